/*
 * Encodes and decodes a program record: scalar and string fields in numbers 1 to 10 and two nested
 * AudioProto messages in 11 and 12. It keeps no presence bits, so writeTo leaves out every zero
 * number, empty or null string and null band, and a value of zero cannot be told apart from one
 * that was never sent. mergeFrom is reached through parseFrom on a fresh object.
 */
package com.dorvinia.subfm.protocol;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.WireFormat;
import java.io.IOException;

/**
 * A program of a radio as the FM server describes it (answer to RadioSyncScene).
 */
public class ProgramProto extends ProtoMessage {
    public long id;
    public long radioId;
    public String title = "";
    public int duration;
    public int playCount;
    public int shareCount;
    public int updateTime;
    public long ownerId;
    public String shareUrl = "";
    public String imageUrl = "";
    public AudioProto highBand;
    public AudioProto lowBand;

    @Override
    public void writeTo(CodedOutputStream out) throws IOException {
        // Zero-valued scalars are skipped; e.g. a program with duration 0 produces no field 4 at
        // all, and reading it back leaves duration at its default 0.
        if (id != 0) {
            out.writeInt64(1, id);
        }
        if (radioId != 0) {
            out.writeInt64(2, radioId);
        }
        if (title != null && title.length() > 0) {
            out.writeString(3, title);
        }
        if (duration != 0) {
            out.writeInt32(4, duration);
        }
        if (playCount != 0) {
            out.writeInt32(5, playCount);
        }
        if (shareCount != 0) {
            out.writeInt32(6, shareCount);
        }
        if (updateTime != 0) {
            out.writeInt32(7, updateTime);
        }
        if (ownerId != 0) {
            out.writeInt64(8, ownerId);
        }
        if (shareUrl != null && shareUrl.length() > 0) {
            out.writeString(9, shareUrl);
        }
        if (imageUrl != null && imageUrl.length() > 0) {
            out.writeString(10, imageUrl);
        }
        // writeMessage writes nothing for a null band, and otherwise nests the band's full
        // encoding as length-delimited bytes.
        writeMessage(out, 11, highBand);
        writeMessage(out, 12, lowBand);
    }

    public static ProgramProto parseFrom(byte[] data) throws IOException {
        ProgramProto message = new ProgramProto();
        message.mergeFrom(CodedInputStream.newInstance(data));
        return message;
    }

    void mergeFrom(CodedInputStream in) throws IOException {
        while (true) {
            int tag = in.readTag();
            if (tag == 0) {
                return;
            }
            // A field number seen twice keeps the last value read, as protobuf expects for
            // singular fields.
            switch (WireFormat.getTagFieldNumber(tag)) {
            case 1:
                id = in.readInt64();
                break;
            case 2:
                radioId = in.readInt64();
                break;
            case 3:
                title = in.readString();
                break;
            case 4:
                duration = in.readInt32();
                break;
            case 5:
                playCount = in.readInt32();
                break;
            case 6:
                shareCount = in.readInt32();
                break;
            case 7:
                updateTime = in.readInt32();
                break;
            case 8:
                ownerId = in.readInt64();
                break;
            case 9:
                shareUrl = in.readString();
                break;
            case 10:
                imageUrl = in.readString();
                break;
            case 11:
                // The band's bytes are cut out first and parsed as their own message, replacing
                // any band read earlier.
                highBand = AudioProto.parseFrom(in.readByteArray());
                break;
            case 12:
                lowBand = AudioProto.parseFrom(in.readByteArray());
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
