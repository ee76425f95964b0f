/*
 * Encodes and decodes the request for one radio's information: a nested PbHead as field 1, an
 * int32 type as field 2 and a string target as field 4. bitField marks fields set by the builder
 * subclass or read by mergeFrom, so writeTo sends a marked value even when it equals the default.
 */
package com.dorvinia.subfm.protocol;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.WireFormat;
import java.io.IOException;

/**
 * Request for one radio's information (ProgramItemRequest, op 54). target is "id@id" or "name@fm".
 */
public class ProgramItemMessage extends ProtoMessage {
    public int bitField;
    public PbHead head;
    public int type;
    public String target = "";

    public static ProgramItemMessageBuilder newBuilder() {
        return new ProgramItemMessageBuilder();
    }

    @Override
    public boolean isInitialized() {
        // Checks only bit 0x1, which mergeFrom sets when it reads field 1; assigning head directly
        // leaves it clear.
        return (bitField & 1) != 0;
    }

    @Override
    public void writeTo(CodedOutputStream out) throws IOException {
        writeMessage(out, 1, head);
        // Example: setType(0) sets bit 0x2, so a zero type is still written; a zero type that was
        // never set is left out.
        if ((bitField & 0x2) != 0 || type != 0) {
            out.writeInt32(2, type);
        }
        if (target != null && ((bitField & 0x8) != 0 || target.length() > 0)) {
            out.writeString(4, target);
        }
    }

    public static ProgramItemMessage parseFrom(byte[] data) throws IOException {
        ProgramItemMessage message = new ProgramItemMessage();
        message.mergeFrom(CodedInputStream.newInstance(data));
        return message;
    }

    void mergeFrom(CodedInputStream in) throws IOException {
        while (true) {
            int tag = in.readTag();
            // readTag gives 0 at the end of the input, which ends the parse.
            if (tag == 0) {
                return;
            }
            switch (WireFormat.getTagFieldNumber(tag)) {
            case 1:
                head = PbHead.parseFrom(in.readByteArray());
                bitField |= 0x1;
                break;
            case 2:
                type = in.readInt32();
                bitField |= 0x2;
                break;
            case 4:
                target = in.readString();
                bitField |= 0x8;
                break;
            default:
                // skipField returns false on an end-group tag, which ends the parse with the
                // fields read so far.
                if (!in.skipField(tag)) {
                    return;
                }
                break;
            }
        }
    }
}
