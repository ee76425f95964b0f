package com.dorvinia.subfm.protocol;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.WireFormat;
import java.io.IOException;

/**
 * A bound third-party account as the server sends it (read by thirdparty.AccountInfo). The four text
 * fields hold a ByteString when parsed; AccountInfo replaces each by its String once decoded.
 */
public class AccountPacket extends ProtoMessage {
    public int bits;
    public int type;
    public Object nickname = "";
    public Object openId = "";
    public Object accessToken = "";
    public Object refreshToken = "";
    public int expiresIn;
    public int flags;
    public long timestamp;

    @Override
    public void writeTo(CodedOutputStream out) throws IOException {
        if ((bits & 0x1) != 0 || type != 0) {
            out.writeInt32(1, type);
        }
        writeText(out, 2, nickname, (bits & 0x2) != 0);
        writeText(out, 3, openId, (bits & 0x4) != 0);
        writeText(out, 4, accessToken, (bits & 0x8) != 0);
        writeText(out, 5, refreshToken, (bits & 0x10) != 0);
        if ((bits & 0x20) != 0) {
            out.writeInt32(6, expiresIn);
        }
        if ((bits & 0x40) != 0 || flags != 0) {
            out.writeInt32(7, flags);
        }
        if ((bits & 0x80) != 0 || timestamp != 0) {
            out.writeInt64(8, timestamp);
        }
    }

    private static void writeText(CodedOutputStream out, int field, Object value, boolean has) throws IOException {
        if (value instanceof String) {
            if (has || ((String) value).length() > 0) {
                out.writeString(field, (String) value);
            }
        } else if (value instanceof ByteString) {
            if (has || !((ByteString) value).isEmpty()) {
                out.writeBytes(field, (ByteString) value);
            }
        }
    }

    public static AccountPacket parseFrom(byte[] data) throws IOException {
        AccountPacket message = new AccountPacket();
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
                type = in.readInt32();
                bits |= 0x1;
                break;
            case 2:
                nickname = in.readBytes();
                bits |= 0x2;
                break;
            case 3:
                openId = in.readBytes();
                bits |= 0x4;
                break;
            case 4:
                accessToken = in.readBytes();
                bits |= 0x8;
                break;
            case 5:
                refreshToken = in.readBytes();
                bits |= 0x10;
                break;
            case 6:
                expiresIn = in.readInt32();
                bits |= 0x20;
                break;
            case 7:
                flags = in.readInt32();
                bits |= 0x40;
                break;
            case 8:
                timestamp = in.readInt64();
                bits |= 0x80;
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
