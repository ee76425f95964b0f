/*
 * Encodes and decodes a picture entry: its url as a string in field 1, and the image and thumbnail
 * as nested ImageProto messages in fields 2 and 3. Nested fields are read as byte arrays and
 * parsed separately, so a repeated nested field replaces the earlier one rather than merging with
 * it. The bits record which fields were parsed, but writeTo consults only the url bit.
 */
package com.dorvinia.subfm.protocol;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.WireFormat;
import java.io.IOException;

/**
 * A picture: base url, the original image and its thumbnail. Full address = url + image.file.
 */
public class PhotoProto extends ProtoMessage {
    public int bitField;
    public String url = "";
    public ImageProto image;
    public ImageProto thumb;

    public String getUrl() {
        return url;
    }

    /**
     * hasImage tests the reference, not bit 0x2, so an image assigned directly also counts.
     */
    public boolean hasImage() {
        return image != null;
    }

    @Override
    public void writeTo(CodedOutputStream out) throws IOException {
        if (url != null && ((bitField & 0x1) != 0 || url.length() > 0)) {
            out.writeString(1, url);
        }
        writeMessage(out, 2, image);
        writeMessage(out, 3, thumb);
    }

    public static PhotoProto parseFrom(byte[] data) throws IOException {
        PhotoProto message = new PhotoProto();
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
                url = in.readString();
                bitField |= 0x1;
                break;
            case 2:
                image = ImageProto.parseFrom(in.readByteArray());
                bitField |= 0x2;
                break;
            case 3:
                thumb = ImageProto.parseFrom(in.readByteArray());
                bitField |= 0x4;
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
