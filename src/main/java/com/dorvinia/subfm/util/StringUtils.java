/*
 * Null-tolerant string checks, lowercase hex encoding of bytes and a minutes-and-seconds time
 * format.
 */
package com.dorvinia.subfm.util;

/**
 * String helpers.
 */
public final class StringUtils {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    private StringUtils() {
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isBlank(String s) {
        // trim drops leading and trailing characters up to the space code, so tabs and newlines
        // alone also count as blank.
        return s == null || s.trim().length() == 0;
    }

    public static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }

    public static String toHexString(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // The shift keeps the sign, hence the mask: byte 0xAF (-81) shifts to -6, which masks
            // to 10, so the byte becomes "af".
            out[i * 2] = HEX[(bytes[i] >> 4) & 0x0f];
            out[i * 2 + 1] = HEX[bytes[i] & 0x0f];
        }
        return new String(out);
    }

    /** @param sec a duration in seconds; @return "mm:ss" (minutes may exceed 59) */
    public static String formatTime(long sec) {
        if (sec < 0) {
            sec = 0;
        }
        // Minutes are not wrapped at 60: 3725 seconds gives "62:05".
        return String.format("%02d:%02d", sec / 60, sec % 60);
    }
}
