/*
 * Encodes and decodes one statistics record of fifteen scalar and string fields. No presence bits
 * are kept: writeTo leaves out every zero number and every empty or null string, and mergeFrom
 * overwrites a field's default with the last value read for its number. A record with all fields
 * at their defaults encodes to zero bytes and parses back with all defaults.
 */
package com.dorvinia.subfm.protocol;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.WireFormat;
import java.io.IOException;

/**
 * One statistics record of a watcher report (network, upload and player data).
 */
public class WatcherDataItem extends ProtoMessage {
    public int actionId;
    /**
     * time, uploadSize and id are int64 and go through writeInt64 and readInt64; the other numbers
     * are int32.
     */
    public long time;
    public int netType;
    public int errType;
    public int errCode;
    public int op;
    public String ip = "";
    public int port;
    public int success;
    public int cost;
    /**
     * Being int64, a size above the int32 range such as 3,000,000,000 is written intact by
     * writeInt64.
     */
    public long uploadSize;
    public int speed;
    public long id;
    public int interruptCount;
    public String material = "";

    @Override
    public void writeTo(CodedOutputStream out) throws IOException {
        if (actionId != 0) {
            out.writeInt32(1, actionId);
        }
        if (time != 0) {
            out.writeInt64(2, time);
        }
        if (netType != 0) {
            out.writeInt32(3, netType);
        }
        if (errType != 0) {
            out.writeInt32(4, errType);
        }
        // writeInt32 sign-extends negatives, so an errCode of -1 takes ten bytes of varint;
        // readInt32 turns them back into -1.
        if (errCode != 0) {
            out.writeInt32(5, errCode);
        }
        if (op != 0) {
            out.writeInt32(6, op);
        }
        if (ip != null && ip.length() > 0) {
            out.writeString(7, ip);
        }
        if (port != 0) {
            out.writeInt32(8, port);
        }
        if (success != 0) {
            // A success of 0 is not written and reads back as 0, the same as an absent field.
            out.writeInt32(9, success);
        }
        if (cost != 0) {
            out.writeInt32(10, cost);
        }
        if (uploadSize != 0) {
            out.writeInt64(11, uploadSize);
        }
        if (speed != 0) {
            out.writeInt32(12, speed);
        }
        if (id != 0) {
            out.writeInt64(13, id);
        }
        if (interruptCount != 0) {
            out.writeInt32(14, interruptCount);
        }
        if (material != null && material.length() > 0) {
            out.writeString(15, material);
        }
    }

    public static WatcherDataItem parseFrom(byte[] data) throws IOException {
        WatcherDataItem message = new WatcherDataItem();
        message.mergeFrom(CodedInputStream.newInstance(data));
        return message;
    }

    void mergeFrom(CodedInputStream in) throws IOException {
        while (true) {
            int tag = in.readTag();
            if (tag == 0) {
                return;
            }
            // Field numbers match the write order 1 to 15; any other number is skipped by
            // skipField.
            switch (WireFormat.getTagFieldNumber(tag)) {
            case 1:
                actionId = in.readInt32();
                break;
            case 2:
                time = in.readInt64();
                break;
            case 3:
                netType = in.readInt32();
                break;
            case 4:
                errType = in.readInt32();
                break;
            case 5:
                errCode = in.readInt32();
                break;
            case 6:
                op = in.readInt32();
                break;
            case 7:
                ip = in.readString();
                break;
            case 8:
                port = in.readInt32();
                break;
            case 9:
                success = in.readInt32();
                break;
            case 10:
                cost = in.readInt32();
                break;
            case 11:
                uploadSize = in.readInt64();
                break;
            case 12:
                speed = in.readInt32();
                break;
            case 13:
                id = in.readInt64();
                break;
            case 14:
                interruptCount = in.readInt32();
                break;
            case 15:
                material = in.readString();
                break;
            default:
                // skipField returns false at an end-group tag, and the record keeps what was read
                // up to there.
                if (!in.skipField(tag)) {
                    return;
                }
                break;
            }
        }
    }
}
