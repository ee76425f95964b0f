/*
 * Encodes and decodes the request head in protobuf wire format, with fields 1 to 7 in the order of
 * its members. bitField has one bit per field, 0x1 for field 1 up to 0x40 for field 7, set by the
 * builder's setters and by parsing. A field is written when its bit is set or its value is not the
 * default, so an explicit zero or empty string set through the builder is still sent.
 */
package com.dorvinia.subfm.protocol;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.WireFormat;
import java.io.IOException;

/**
 * Head of every request: client, device, user and session of the sender.
 */
public class PbHead extends ProtoMessage {
    public int bitField;
    public int clientVersion;
    public String deviceId = "";
    public String userId = "";
    public String channelId = "";
    public int maxCount;
    public long uid;
    public String sessionKey = "";

    public static PbHeadBuilder newBuilder() {
        return new PbHeadBuilder();
    }

    @Override
    public void writeTo(CodedOutputStream out) throws IOException {
        if ((bitField & 0x1) != 0 || clientVersion != 0) {
            out.writeInt32(1, clientVersion);
        }
        // A null string is never written, even with its bit set; the builder's string setters
        // reject null, but the public fields can still hold it.
        if (deviceId != null && ((bitField & 0x2) != 0 || deviceId.length() > 0)) {
            out.writeString(2, deviceId);
        }
        if (userId != null && ((bitField & 0x4) != 0 || userId.length() > 0)) {
            out.writeString(3, userId);
        }
        if (channelId != null && ((bitField & 0x8) != 0 || channelId.length() > 0)) {
            out.writeString(4, channelId);
        }
        if ((bitField & 0x10) != 0 || maxCount != 0) {
            out.writeInt32(5, maxCount);
        }
        // For example, uid 0 with bit 0x20 set by setUid(0) writes field 6 as 0, while uid 0
        // without the bit is omitted.
        if ((bitField & 0x20) != 0 || uid != 0) {
            out.writeInt64(6, uid);
        }
        if (sessionKey != null && ((bitField & 0x40) != 0 || sessionKey.length() > 0)) {
            out.writeString(7, sessionKey);
        }
    }

    public static PbHead parseFrom(byte[] data) throws IOException {
        PbHead message = new PbHead();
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
                clientVersion = in.readInt32();
                bitField |= 0x1;
                break;
            case 2:
                deviceId = in.readString();
                bitField |= 0x2;
                break;
            case 3:
                userId = in.readString();
                bitField |= 0x4;
                break;
            case 4:
                channelId = in.readString();
                bitField |= 0x8;
                break;
            case 5:
                maxCount = in.readInt32();
                bitField |= 0x10;
                break;
            case 6:
                uid = in.readInt64();
                bitField |= 0x20;
                break;
            case 7:
                sessionKey = in.readString();
                bitField |= 0x40;
                break;
            default:
                // On an end-group tag parsing stops, and the head keeps what it had read.
                if (!in.skipField(tag)) {
                    return;
                }
                break;
            }
        }
    }
}
