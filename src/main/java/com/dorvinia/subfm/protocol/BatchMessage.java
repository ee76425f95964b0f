/*
 * Encodes a request head plus any number of already encoded requests as repeated byte fields, and
 * parses them back. isInitialized holds only once the head bit is set, which parsing does when
 * field 1 arrives. Items are written in list order, and each one must be a ByteString or the cast
 * in writeTo fails.
 */
package com.dorvinia.subfm.protocol;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.WireFormat;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Batch request: several encoded requests in one (BatchRequest). Items are ByteString.
 */
public class BatchMessage extends ProtoMessage {
    /**
     * Bit 1 marks a parsed head and bit 2 marks that at least one item arrived; writeTo reads
     * neither bit.
     */
    public int bitField;
    public PbHead head;
    public List items = new ArrayList();

    public static BatchMessageBuilder newBuilder() {
        return new BatchMessageBuilder();
    }

    @Override
    public boolean isInitialized() {
        return (bitField & 1) != 0;
    }

    @Override
    public void writeTo(CodedOutputStream out) throws IOException {
        writeMessage(out, 1, head);
        for (int i = 0; i < items.size(); i++) {
            out.writeBytes(2, (ByteString) items.get(i));
        }
    }

    public static BatchMessage parseFrom(byte[] data) throws IOException {
        BatchMessage message = new BatchMessage();
        message.mergeFrom(CodedInputStream.newInstance(data));
        return message;
    }

    void mergeFrom(CodedInputStream in) throws IOException {
        while (true) {
            int tag = in.readTag();
            if (tag == 0) {
                return;
            }
            switch (WireFormat.getTagFieldNumber(tag)) {
            case 1:
                head = PbHead.parseFrom(in.readByteArray());
                bitField |= 0x1;
                break;
            case 2:
                // Each field 2 appends, so items keep their wire order and duplicates stay.
                items.add(in.readBytes());
                bitField |= 0x2;
                break;
            default:
                if (!in.skipField(tag)) {
                    return;
                }
                break;
            }
        }
    }
}
