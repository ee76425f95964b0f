/*
 * Encodes and decodes a user record, including a nested PhotoProto portrait, repeated RadioProto
 * radios and repeated radio ids. mergeFrom sets one bit in flags for each field it reads, and
 * writeTo consults bits 0x1, 0x2, 0x4 and 0x10 so a scalar that arrived as zero is written back as
 * zero. The lists are only appended to, so each occurrence of field 6 or 7 adds entries.
 */
package com.dorvinia.subfm.protocol;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.WireFormat;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A user (radio jockey) as the FM server describes it; read by UserCache.saveUsers.
 */
public class ProtoUser extends ProtoMessage {
    public int flags;
    public long id;
    public String name = "";
    public int gender;
    public PhotoProto portrait;
    public int userStamp;
    public List<RadioProto> radios = new ArrayList<RadioProto>();
    public List<Long> radioIds = new ArrayList<Long>();

    public String getName() {
        return name;
    }

    @Override
    public void writeTo(CodedOutputStream out) throws IOException {
        // Written when present in the parsed input or non-zero; e.g. an id of 0 read from the wire
        // sets bit 0x1 and is re-sent as 0.
        if ((flags & 0x1) != 0 || id != 0) {
            out.writeInt64(1, id);
        }
        if (name != null && ((flags & 0x2) != 0 || name.length() > 0)) {
            out.writeString(2, name);
        }
        if ((flags & 0x4) != 0 || gender != 0) {
            out.writeInt32(3, gender);
        }
        writeMessage(out, 4, portrait);
        if ((flags & 0x10) != 0 || userStamp != 0) {
            out.writeInt32(5, userStamp);
        }
        for (int i = 0; i < radios.size(); i++) {
            writeMessage(out, 6, radios.get(i));
        }
        // Ids go out unpacked, one tag per id, while readLongs reads them packed or unpacked;
        // three ids produce three field-7 entries.
        for (int i = 0; i < radioIds.size(); i++) {
            out.writeInt64(7, radioIds.get(i).longValue());
        }
    }

    public static ProtoUser parseFrom(byte[] data) throws IOException {
        ProtoUser message = new ProtoUser();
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
                id = in.readInt64();
                flags |= 0x1;
                break;
            case 2:
                name = in.readString();
                flags |= 0x2;
                break;
            case 3:
                gender = in.readInt32();
                flags |= 0x4;
                break;
            case 4:
                portrait = PhotoProto.parseFrom(in.readByteArray());
                flags |= 0x8;
                break;
            case 5:
                userStamp = in.readInt32();
                flags |= 0x10;
                break;
            case 6:
                radios.add(RadioProto.parseFrom(in.readByteArray()));
                flags |= 0x20;
                break;
            case 7:
                // A packed field 7 holding three varints adds three ids in one step, and flags bit
                // 0x40 is set once.
                readLongs(in, tag, radioIds);
                flags |= 0x40;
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
