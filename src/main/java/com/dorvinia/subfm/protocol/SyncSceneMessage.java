/*
 * Encodes and decodes a sync request: a nested PbHead, an int64 id, a byte string sync key and a
 * repeated list of SyncItemMessage entries. The builder subclass sets the id and key bits in
 * bitField so writeTo sends them even at their defaults, and each item is nested as its own field
 * 4 entry in list order.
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
 * Sync request: the sync key and the pending key/value items (SyncSceneRequest).
 */
public class SyncSceneMessage extends ProtoMessage {
    public int bitField;
    public PbHead head;
    public long syncSceneId;
    public ByteString syncKey = ByteString.EMPTY;
    public List<SyncItemMessage> items = new ArrayList<SyncItemMessage>();

    public static SyncSceneMessageBuilder newBuilder() {
        return new SyncSceneMessageBuilder();
    }

    @Override
    public boolean isInitialized() {
        // Checks only bit 0x1, which mergeFrom sets when a head is read; setting head directly
        // leaves it clear.
        return (bitField & 1) != 0;
    }

    @Override
    public void writeTo(CodedOutputStream out) throws IOException {
        writeMessage(out, 1, head);
        if ((bitField & 0x2) != 0 || syncSceneId != 0) {
            out.writeInt64(2, syncSceneId);
        }
        // A sync key set to ByteString.EMPTY through the builder is still written, since bit 0x4
        // is set; a null key is never written.
        if (syncKey != null && ((bitField & 0x4) != 0 || !syncKey.isEmpty())) {
            out.writeBytes(3, syncKey);
        }
        for (int i = 0; i < items.size(); i++) {
            writeMessage(out, 4, items.get(i));
        }
    }

    public static SyncSceneMessage parseFrom(byte[] data) throws IOException {
        SyncSceneMessage message = new SyncSceneMessage();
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
                syncSceneId = in.readInt64();
                bitField |= 0x2;
                break;
            case 3:
                syncKey = in.readBytes();
                bitField |= 0x4;
                break;
            case 4:
                // Items are appended, so three field 4 entries give a list of three in wire order.
                items.add(SyncItemMessage.parseFrom(in.readByteArray()));
                bitField |= 0x8;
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
