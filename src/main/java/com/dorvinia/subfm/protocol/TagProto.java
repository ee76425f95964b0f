/*
 * Encodes and decodes a radio tag: int32 id, string name, int32 rank and a nested PhotoProto icon.
 * bitField records the fields mergeFrom read, so writeTo re-sends a zero id or rank or an empty
 * name that came from the wire.
 */
package com.dorvinia.subfm.protocol;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.WireFormat;
import java.io.IOException;

/**
 * A radio tag; read by RadioTagDao.saveRadioTags.
 */
public class TagProto extends ProtoMessage {
    public int bitField;
    public int id;
    public String name = "";
    public int rank;
    /**
     * Starts as a new PhotoProto, so writeMessage emits field 4 even for a tag whose icon was
     * never set or read.
     */
    public PhotoProto icon = new PhotoProto();

    public String getName() {
        return name;
    }

    @Override
    public void writeTo(CodedOutputStream out) throws IOException {
        // For a tag filled in code with bitField left at 0, an id of 0 is left out.
        if ((bitField & 0x1) != 0 || id != 0) {
            out.writeInt32(1, id);
        }
        if (name != null && ((bitField & 0x2) != 0 || name.length() > 0)) {
            out.writeString(2, name);
        }
        if ((bitField & 0x4) != 0 || rank != 0) {
            out.writeInt32(3, rank);
        }
        writeMessage(out, 4, icon);
    }

    public static TagProto parseFrom(byte[] data) throws IOException {
        TagProto message = new TagProto();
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
                id = in.readInt32();
                bitField |= 0x1;
                break;
            case 2:
                name = in.readString();
                bitField |= 0x2;
                break;
            case 3:
                rank = in.readInt32();
                bitField |= 0x4;
                break;
            case 4:
                // A parsed icon replaces the default object rather than merging into it.
                icon = PhotoProto.parseFrom(in.readByteArray());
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
