package com.dorvinia.subfm.util;

import android.util.Base64;

/**
 * Base64 helpers.
 */
public final class Base64Utils {

    private Base64Utils() {
    }

    /** @return the decoded bytes, or null for null or invalid input */
    public static byte[] decode(String s) {
        if (s == null) {
            return null;
        }
        try {
            // Malformed input makes Base64.decode throw IllegalArgumentException, which is
            // returned as null.
            return Base64.decode(s, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
