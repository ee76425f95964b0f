/*
 * Request for a configuration entry by id and version, sent with a request head. bitField records
 * which fields were set, either by the builder or by parsing. writeTo writes a scalar when its bit
 * is set or its value is nonzero, so a field set explicitly to 0 still goes on the wire.
 * isInitialized checks only the head bit.
 */
package com.dorvinia.subfm.protocol;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.WireFormat;
import java.io.IOException;

/**
 * Request for one server configuration entry (ConfigRequest).
 */
public class ConfigMessage extends ProtoMessage {
    public int bitField;
    public PbHead head;
    public long configId;
    public int version;

    public static ConfigMessageBuilder newBuilder() {
        return new ConfigMessageBuilder();
    }

    @Override
    public boolean isInitialized() {
        return (bitField & 1) != 0;
    }

    @Override
    public void writeTo(CodedOutputStream out) throws IOException {
        writeMessage(out, 1, head);
        // For example, setConfigId(0) sets bit 0x2, so field 2 is written as 0, while a message
        // with configId 0 and no bit omits field 2.
        if ((bitField & 0x2) != 0 || configId != 0) {
            out.writeInt64(2, configId);
        }
        if ((bitField & 0x4) != 0 || version != 0) {
            out.writeInt32(3, version);
        }
    }

    public static ConfigMessage parseFrom(byte[] data) throws IOException {
        ConfigMessage message = new ConfigMessage();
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
                configId = in.readInt64();
                bitField |= 0x2;
                break;
            case 3:
                version = in.readInt32();
                bitField |= 0x4;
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
