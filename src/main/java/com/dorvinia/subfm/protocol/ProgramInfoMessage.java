/*
 * Request for a page of a radio's programs, made of a head, page index and size, a limit and a
 * target string, encoded in fields 1 to 4 and 6. Field number 5 is neither written nor read, and
 * the target's presence bit is 0x20, so 0x10 is unused here. Each scalar is written when its bit
 * is set or its value is nonzero. The target is written when its bit is set or it is non-empty,
 * and never when it is null. isInitialized checks only the head bit.
 */
package com.dorvinia.subfm.protocol;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.WireFormat;
import java.io.IOException;

/**
 * Request for a page of a radio's programs (ProgramInfoRequest, op 55). target is "id@id" or "name@fm".
 */
public class ProgramInfoMessage extends ProtoMessage {
    public int bitField;
    public PbHead head;
    public int pageIndex;
    public int pageSize;
    public int limit;
    public String target = "";

    public static ProgramInfoMessageBuilder newBuilder() {
        return new ProgramInfoMessageBuilder();
    }

    @Override
    public boolean isInitialized() {
        return (bitField & 1) != 0;
    }

    @Override
    public void writeTo(CodedOutputStream out) throws IOException {
        writeMessage(out, 1, head);
        if ((bitField & 0x2) != 0 || pageIndex != 0) {
            out.writeInt32(2, pageIndex);
        }
        if ((bitField & 0x4) != 0 || pageSize != 0) {
            out.writeInt32(3, pageSize);
        }
        if ((bitField & 0x8) != 0 || limit != 0) {
            out.writeInt32(4, limit);
        }
        // With bit 0x20 set, an empty target is still written as an empty field 6; without the
        // bit, an empty target is omitted.
        if (target != null && ((bitField & 0x20) != 0 || target.length() > 0)) {
            out.writeString(6, target);
        }
    }

    public static ProgramInfoMessage parseFrom(byte[] data) throws IOException {
        ProgramInfoMessage message = new ProgramInfoMessage();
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
                pageIndex = in.readInt32();
                bitField |= 0x2;
                break;
            case 3:
                pageSize = in.readInt32();
                bitField |= 0x4;
                break;
            case 4:
                limit = in.readInt32();
                bitField |= 0x8;
                break;
            // Field 6 sets bit 0x20, matching the check in writeTo, so a parsed target is written
            // back even when it is empty.
            case 6:
                target = in.readString();
                bitField |= 0x20;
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
