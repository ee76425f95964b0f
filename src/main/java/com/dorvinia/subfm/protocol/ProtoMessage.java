package com.dorvinia.subfm.protocol;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.WireFormat;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * Base of the hand-written protobuf messages of the FM server protocol. Each message has public
 * fields, writes them with {@link CodedOutputStream} and reads them back with {@link CodedInputStream}
 * (a static {@code parseFrom(byte[])} in every message). The bytes are the protobuf wire format.
 */
public abstract class ProtoMessage {

    public abstract void writeTo(CodedOutputStream out) throws IOException;

    /**
     * Messages that need a head override this; all other messages always count as initialized.
     */
    public boolean isInitialized() {
        return true;
    }

    public byte[] toByteArray() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            CodedOutputStream out = CodedOutputStream.newInstance(bytes);
            writeTo(out);
            // CodedOutputStream buffers internally. Without this flush, the last bytes would be
            // missing from the array.
            out.flush();
            return bytes.toByteArray();
        } catch (IOException e) {
            // ByteArrayOutputStream throws no IOException itself, so a failure comes from writeTo
            // and is rethrown unchecked.
            throw new RuntimeException("Serializing " + getClass().getSimpleName() + " to a byte array threw an IOException", e);
        }
    }

    /** An embedded message: length-delimited field holding the message's bytes. */
    static void writeMessage(CodedOutputStream out, int field, ProtoMessage message) throws IOException {
        if (message != null) {
            // The child is encoded first to learn its length. A 3-byte child in field 4 costs 1
            // tag byte, 1 length byte and 3 data bytes, 5 in all.
            out.writeByteArray(field, message.toByteArray());
        }
    }

    /** A repeated int64 field, packed or not. */
    static void readLongs(CodedInputStream in, int tag, List<Long> values) throws IOException {
        // The packed form is one length-delimited run of varints. For example, ids 1 and 300 give
        // a length of 3.
        if (WireFormat.getTagWireType(tag) == WireFormat.WIRETYPE_LENGTH_DELIMITED) {
            // pushLimit keeps the reads inside the run, and popLimit restores the outer limit.
            int limit = in.pushLimit(in.readRawVarint32());
            while (in.getBytesUntilLimit() > 0) {
                values.add(Long.valueOf(in.readInt64()));
            }
            in.popLimit(limit);
        } else {
            values.add(Long.valueOf(in.readInt64()));
        }
    }

    @Override
    public String toString() {
        // The whole message is encoded just to count its bytes.
        return getClass().getSimpleName() + "(" + toByteArray().length + " bytes)";
    }
}
