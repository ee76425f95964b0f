/*
 * Encodes and decodes one sync item: an int32 key as field 1 and a byte string value as field 2.
 * bitField marks a field as set by the builder or by mergeFrom, which makes writeTo send it even
 * when it is zero or empty.
 */
package com.dorvinia.subfm.protocol;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.WireFormat;
import java.io.IOException;

/**
 * One key/value pair of a sync request.
 */
public class SyncItemMessage extends ProtoMessage {
    public int bitField;
    public int key;
    public ByteString value = ByteString.EMPTY;

    public static SyncItemMessageBuilder newBuilder() {
        return new SyncItemMessageBuilder();
    }

    @Override
    public void writeTo(CodedOutputStream out) throws IOException {
        if ((bitField & 0x1) != 0 || key != 0) {
            out.writeInt32(1, key);
        }
        // Example: setValue(ByteString.EMPTY) sets bit 0x2, so an empty value is still written; a
        // null value is never written.
        if (value != null && ((bitField & 0x2) != 0 || !value.isEmpty())) {
            out.writeBytes(2, value);
        }
    }

    public static SyncItemMessage parseFrom(byte[] data) throws IOException {
        SyncItemMessage message = new SyncItemMessage();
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
                key = in.readInt32();
                bitField |= 0x1;
                break;
            case 2:
                // readBytes yields a ByteString, and the bit below is set even for an empty value.
                value = in.readBytes();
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
