/*
 * Holds a report made of one head message and a list of data items, and converts it to and from
 * protobuf wire bytes. parseFrom creates an empty message and merges the tagged fields it reads:
 * field 1 becomes the head, each field 2 appends one item, and bitField records which of them were
 * seen. writeTo emits the head as field 1, then the items in list order as field 2.
 */
package com.dorvinia.subfm.protocol;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.WireFormat;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Statistics report: a list of watcher records (WatcherReportRequest).
 */
public class WatcherReportMessage extends ProtoMessage {
    /**
     * Bit 0x1 is set once a head has been parsed and 0x2 once at least one item has; isInitialized
     * checks only 0x1.
     */
    public int bitField;
    public PbHead head;
    public List<WatcherDataItem> items = new ArrayList<WatcherDataItem>();

    public static WatcherReportMessageBuilder newBuilder() {
        return new WatcherReportMessageBuilder();
    }

    @Override
    public boolean isInitialized() {
        return (bitField & 1) != 0;
    }

    @Override
    public void writeTo(CodedOutputStream out) throws IOException {
        writeMessage(out, 1, head);
        for (int i = 0; i < items.size(); i++) {
            writeMessage(out, 2, items.get(i));
        }
    }

    public static WatcherReportMessage parseFrom(byte[] data) throws IOException {
        WatcherReportMessage message = new WatcherReportMessage();
        message.mergeFrom(CodedInputStream.newInstance(data));
        return message;
    }

    void mergeFrom(CodedInputStream in) throws IOException {
        while (true) {
            int tag = in.readTag();
            // A tag of 0 marks the end of the input.
            if (tag == 0) {
                return;
            }
            switch (WireFormat.getTagFieldNumber(tag)) {
            case 1:
                head = PbHead.parseFrom(in.readByteArray());
                bitField |= 0x1;
                break;
            case 2:
                items.add(WatcherDataItem.parseFrom(in.readByteArray()));
                bitField |= 0x2;
                break;
            default:
                // Unknown fields are skipped, and when skipField returns false (an end-group tag)
                // the merge stops.
                if (!in.skipField(tag)) {
                    return;
                }
                break;
            }
        }
    }
}
