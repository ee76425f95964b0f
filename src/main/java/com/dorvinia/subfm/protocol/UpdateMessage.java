/*
 * Encodes and decodes the update request: a nested PbHead, an int64 update id, three strings
 * describing the device and an int32 version code. bitField marks fields set by the builder or
 * read by mergeFrom, and writeTo sends a marked field even at its default value. The builder has
 * setters only for updateId and versionCode; the strings must be assigned directly and then go out
 * only when non-empty.
 */
package com.dorvinia.subfm.protocol;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.WireFormat;
import java.io.IOException;

/**
 * Request for the client update information (UpdateRequest).
 */
public class UpdateMessage extends ProtoMessage {
    public int bitField;
    public PbHead head;
    public long updateId;
    public String osVersion = "";
    public int versionCode;
    public String model = "";
    public String brand = "";

    public static UpdateMessageBuilder newBuilder() {
        return new UpdateMessageBuilder();
    }

    @Override
    public boolean isInitialized() {
        // Checks only bit 0x1, which mergeFrom sets on reading a head; the builder setters do not
        // set it.
        return (bitField & 1) != 0;
    }

    @Override
    public void writeTo(CodedOutputStream out) throws IOException {
        writeMessage(out, 1, head);
        if ((bitField & 0x2) != 0 || updateId != 0) {
            out.writeInt64(2, updateId);
        }
        if (osVersion != null && ((bitField & 0x4) != 0 || osVersion.length() > 0)) {
            out.writeString(3, osVersion);
        }
        // Example: setVersionCode(0) sets bit 0x8, so a zero version code is written; without the
        // call a zero is left out.
        if ((bitField & 0x8) != 0 || versionCode != 0) {
            out.writeInt32(4, versionCode);
        }
        // A model assigned directly leaves bit 0x10 clear, so an empty model is not written while
        // a non-empty one is.
        if (model != null && ((bitField & 0x10) != 0 || model.length() > 0)) {
            out.writeString(5, model);
        }
        if (brand != null && ((bitField & 0x20) != 0 || brand.length() > 0)) {
            out.writeString(6, brand);
        }
    }

    public static UpdateMessage parseFrom(byte[] data) throws IOException {
        UpdateMessage message = new UpdateMessage();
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
                updateId = in.readInt64();
                bitField |= 0x2;
                break;
            case 3:
                osVersion = in.readString();
                bitField |= 0x4;
                break;
            case 4:
                versionCode = in.readInt32();
                bitField |= 0x8;
                break;
            case 5:
                model = in.readString();
                bitField |= 0x10;
                break;
            case 6:
                brand = in.readString();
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
