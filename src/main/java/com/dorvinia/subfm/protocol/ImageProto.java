/*
 * Encodes and decodes an image entry (file name, width and height in fields 1 to 3) in protobuf
 * wire format. Only values that differ from their defaults are written, so an image with an empty
 * file and zero size writes nothing. With no presence flag, an explicit zero cannot be told from
 * an absent field.
 */
package com.dorvinia.subfm.protocol;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.WireFormat;
import java.io.IOException;

/**
 * One picture file and its size.
 */
public class ImageProto extends ProtoMessage {
    public String file = "";
    public int width;
    public int height;

    public String getFile() {
        return file;
    }

    @Override
    public void writeTo(CodedOutputStream out) throws IOException {
        if (file != null && file.length() > 0) {
            out.writeString(1, file);
        }
        if (width != 0) {
            out.writeInt32(2, width);
        }
        if (height != 0) {
            out.writeInt32(3, height);
        }
    }

    public static ImageProto parseFrom(byte[] data) throws IOException {
        ImageProto message = new ImageProto();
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
                file = in.readString();
                break;
            case 2:
                width = in.readInt32();
                break;
            case 3:
                height = in.readInt32();
                break;
            default:
                // An end-group tag stops the parse early and keeps the fields read so far; other
                // unknown fields are skipped.
                if (!in.skipField(tag)) {
                    return;
                }
                break;
            }
        }
    }
}
