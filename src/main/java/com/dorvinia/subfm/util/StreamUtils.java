/*
 * Reads a whole input stream into memory and decodes it as UTF-8, closing the stream whether
 * reading succeeds or throws.
 */
package com.dorvinia.subfm.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stream helpers.
 */
public final class StreamUtils {

    private StreamUtils() {
    }

    /** Reads the stream to its end as UTF-8 text, then closes it. */
    public static String readString(InputStream in) throws IOException {
        if (in == null) {
            throw new IOException("no input stream");
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Copies in 4096-byte chunks until read returns -1; an empty stream gives "".
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return new String(out.toByteArray(), "UTF-8");
        } finally {
            // A close failure is swallowed so it cannot replace the text or the read's own
            // exception.
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
    }
}
