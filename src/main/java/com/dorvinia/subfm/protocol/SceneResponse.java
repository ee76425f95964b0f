/*
 * Encodes and decodes the server's answer to a scene request. rcode is written on every call to
 * writeTo, even when zero, while the optional radio, lists, session, session key and server time
 * are written only when present or non-empty. mergeFrom appends each user, tag and program entry
 * to its list and sets one bitField bit per field read, which hasRcode checks for the result code.
 */
package com.dorvinia.subfm.protocol;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.WireFormat;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Answer of the FM server to a scene request: result code, and what the scene asked for (radio, its users and tags, programs);
 * the answer to the device sign-in (op 1) carries the core session, its key and the server time.
 */
public class SceneResponse extends ProtoMessage {
    public int bitField;
    public int rcode;
    public RadioProto radio;
    public List<ProtoUser> users = new ArrayList<ProtoUser>();
    public List<TagProto> tags = new ArrayList<TagProto>();
    public List<ProgramProto> programs = new ArrayList<ProgramProto>();
    public String session = "";
    public byte[] sessionKey = new byte[0];
    public long serverTime;

    /**
     * True after setRcode or after an rcode field was parsed; a response without field 1 reads
     * false here while rcode stays 0.
     */
    public boolean hasRcode() {
        return (bitField & 1) != 0;
    }

    public SceneResponse setRcode(int value) {
        rcode = value;
        bitField |= 1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputStream out) throws IOException {
        // No presence check: a default rcode of 0 is still put on the wire as field 1.
        out.writeInt32(1, rcode);
        writeMessage(out, 2, radio);
        for (int i = 0; i < users.size(); i++) {
            writeMessage(out, 3, users.get(i));
        }
        for (int i = 0; i < tags.size(); i++) {
            writeMessage(out, 4, tags.get(i));
        }
        for (int i = 0; i < programs.size(); i++) {
            writeMessage(out, 5, programs.get(i));
        }
        if (session != null && session.length() > 0) {
            out.writeString(6, session);
        }
        // sessionKey starts as an empty array, so it is written only once it holds bytes.
        if (sessionKey != null && sessionKey.length > 0) {
            out.writeByteArray(7, sessionKey);
        }
        if (serverTime != 0) {
            out.writeInt64(8, serverTime);
        }
    }

    public static SceneResponse parseFrom(byte[] data) throws IOException {
        SceneResponse message = new SceneResponse();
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
                rcode = in.readInt32();
                bitField |= 0x1;
                break;
            case 2:
                radio = RadioProto.parseFrom(in.readByteArray());
                bitField |= 0x2;
                break;
            case 3:
                // Each field 3 entry is parsed on its own and appended, keeping the server's
                // order; two entries give a list of two users.
                users.add(ProtoUser.parseFrom(in.readByteArray()));
                bitField |= 0x4;
                break;
            case 4:
                tags.add(TagProto.parseFrom(in.readByteArray()));
                bitField |= 0x8;
                break;
            case 5:
                programs.add(ProgramProto.parseFrom(in.readByteArray()));
                bitField |= 0x10;
                break;
            case 6:
                session = in.readString();
                bitField |= 0x20;
                break;
            case 7:
                // The key replaces the default empty array with the bytes read.
                sessionKey = in.readByteArray();
                bitField |= 0x40;
                break;
            case 8:
                serverTime = in.readInt64();
                bitField |= 0x80;
                break;
            default:
                // skipField returns false at an end-group tag, ending the loop with what was read.
                if (!in.skipField(tag)) {
                    return;
                }
                break;
            }
        }
    }
}
