/*
 * Encodes and decodes a radio record: scalars and strings, a nested PhotoProto cover and a
 * repeated list of jockey ids. There are no presence bits, so writeTo drops each zero number,
 * empty or null string and null cover, and mergeFrom only overwrites defaults with what it reads.
 * parseFrom starts from a fresh object, so the jockeys list holds only ids from that input.
 */
package com.dorvinia.subfm.protocol;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.WireFormat;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A radio as the FM server describes it; model.Album.copyFrom reads its fields.
 */
public class RadioProto extends ProtoMessage {
    public long id;
    public String name = "";
    public String intro = "";
    public String waveband = "";
    public PhotoProto cover;
    /**
     * Ids in wire order; readLongs fills it from packed and unpacked field 6 entries alike.
     */
    public List<Long> jockeys = new ArrayList<Long>();
    public int listeners;
    public int programs;
    public int radioStamp;
    public int programStamp;
    public String quality = "";
    public int flag;
    public int type;
    public String nickName = "";

    @Override
    public void writeTo(CodedOutputStream out) throws IOException {
        if (id != 0) {
            out.writeInt64(1, id);
        }
        if (name != null && name.length() > 0) {
            out.writeString(2, name);
        }
        if (intro != null && intro.length() > 0) {
            out.writeString(3, intro);
        }
        if (waveband != null && waveband.length() > 0) {
            out.writeString(4, waveband);
        }
        // A null cover is skipped; a present one is nested as its own length-delimited encoding.
        writeMessage(out, 5, cover);
        // Each id gets its own field 6 tag, so an empty list writes nothing and a list of two ids
        // writes two entries.
        for (int i = 0; i < jockeys.size(); i++) {
            out.writeInt64(6, jockeys.get(i).longValue());
        }
        if (listeners != 0) {
            out.writeInt32(7, listeners);
        }
        if (programs != 0) {
            out.writeInt32(8, programs);
        }
        if (radioStamp != 0) {
            out.writeInt32(9, radioStamp);
        }
        if (programStamp != 0) {
            out.writeInt32(10, programStamp);
        }
        if (quality != null && quality.length() > 0) {
            out.writeString(11, quality);
        }
        if (flag != 0) {
            out.writeInt32(12, flag);
        }
        if (type != 0) {
            out.writeInt32(13, type);
        }
        if (nickName != null && nickName.length() > 0) {
            out.writeString(14, nickName);
        }
    }

    public static RadioProto parseFrom(byte[] data) throws IOException {
        RadioProto message = new RadioProto();
        message.mergeFrom(CodedInputStream.newInstance(data));
        return message;
    }

    void mergeFrom(CodedInputStream in) throws IOException {
        while (true) {
            int tag = in.readTag();
            if (tag == 0) {
                return;
            }
            // Unknown field numbers reach default and are skipped, so inputs with fields above 14
            // still parse.
            switch (WireFormat.getTagFieldNumber(tag)) {
            case 1:
                id = in.readInt64();
                break;
            case 2:
                name = in.readString();
                break;
            case 3:
                intro = in.readString();
                break;
            case 4:
                waveband = in.readString();
                break;
            case 5:
                cover = PhotoProto.parseFrom(in.readByteArray());
                break;
            case 6:
                // The tag is passed on so readLongs can check the wire type: length-delimited
                // means a packed run, anything else one varint.
                readLongs(in, tag, jockeys);
                break;
            case 7:
                listeners = in.readInt32();
                break;
            case 8:
                programs = in.readInt32();
                break;
            case 9:
                radioStamp = in.readInt32();
                break;
            case 10:
                programStamp = in.readInt32();
                break;
            case 11:
                quality = in.readString();
                break;
            case 12:
                flag = in.readInt32();
                break;
            case 13:
                // A negative int32 such as type -1 is sent by writeInt32 as a ten-byte varint and
                // read back here as -1.
                type = in.readInt32();
                break;
            case 14:
                nickName = in.readString();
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
