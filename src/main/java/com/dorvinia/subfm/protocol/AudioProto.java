/*
 * Reads and writes one audio file entry in protobuf wire format, with fields 1 to 6 in the order
 * of its members. writeTo writes only values that differ from their defaults (a null or empty
 * string, zero, false), so a fresh message encodes to no bytes. Parsing reads tags until the input
 * ends, and a field that appears twice keeps its last value.
 */
package com.dorvinia.subfm.protocol;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.WireFormat;
import java.io.IOException;

/**
 * One audio file of a program (one band).
 */
public class AudioProto extends ProtoMessage {
    public String file = "";
    public String format = "";
    public int sampleRate;
    public int bitRate;
    public boolean stereo;
    public int size;

    @Override
    public void writeTo(CodedOutputStream out) throws IOException {
        if (file != null && file.length() > 0) {
            out.writeString(1, file);
        }
        if (format != null && format.length() > 0) {
            out.writeString(2, format);
        }
        if (sampleRate != 0) {
            out.writeInt32(3, sampleRate);
        }
        if (bitRate != 0) {
            out.writeInt32(4, bitRate);
        }
        if (stereo) {
            out.writeBool(5, stereo);
        }
        if (size != 0) {
            out.writeInt32(6, size);
        }
    }

    public static AudioProto parseFrom(byte[] data) throws IOException {
        AudioProto message = new AudioProto();
        message.mergeFrom(CodedInputStream.newInstance(data));
        return message;
    }

    void mergeFrom(CodedInputStream in) throws IOException {
        while (true) {
            int tag = in.readTag();
            // readTag returns 0 at the end of the input, which ends the loop.
            if (tag == 0) {
                return;
            }
            switch (WireFormat.getTagFieldNumber(tag)) {
            case 1:
                file = in.readString();
                break;
            case 2:
                format = in.readString();
                break;
            case 3:
                sampleRate = in.readInt32();
                break;
            case 4:
                bitRate = in.readInt32();
                break;
            case 5:
                stereo = in.readBool();
                break;
            case 6:
                size = in.readInt32();
                break;
            default:
                // Unknown fields are skipped; skipField returns false on an end-group tag, which
                // ends the parse with the fields read so far.
                if (!in.skipField(tag)) {
                    return;
                }
                break;
            }
        }
    }
}
