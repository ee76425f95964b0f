package com.dorvinia.subfm.Sub.ads;

import android.util.Base64;

import com.dorvinia.subfm.Sub.data.SubConfig;
import com.dorvinia.subfm.base.log.Logger;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The app-server identity: the app id sent with the app-server calls, and the reversible
 * encryption of the "hash" cookie ("uid@appId@unixSec[@action]") that the server decrypts with
 * {@link #decrypt2(String)} to learn the device, the time and the action.
 * Cipher: AES/CBC/PKCS5Padding with a key shared with the server and a random IV sent in front of
 * the cipher text; the result is URL-safe Base64 without padding, so it fits in a cookie value.
 */
public final class CryptUtils {

    private static final String SHARED_SECRET = "subfm-app-server-hash-v1";
    private static final SecureRandom random = new SecureRandom();

    private CryptUtils() {
    }

    /**
     * AES-128 key from the first 16 bytes of SHA-256 of the shared secret; the server must derive
     * it the same way. Rebuilt on every call.
     */
    private static SecretKeySpec key() throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(SHARED_SECRET.getBytes(StandardCharsets.UTF_8));
        byte[] k = new byte[16];
        System.arraycopy(digest, 0, k, 0, 16);
        return new SecretKeySpec(k, "AES");
    }

    /** @return the app id (the app's id at the app server, from its resources), sent in the User-Agent slot */
    public static String getAppId() {
        try {
            // Returned as a decimal string.
            return String.valueOf(SubConfig.getMaxCount());
        } catch (Exception e) {
            Logger.error(e, "app id not available");
            // Falls back to AdManager.userAgent when the config value cannot be read.
            return AdManager.userAgent;
        }
    }

    /** @return the cookie value for plain, or null when it can not be made (the caller then sends no cookie) */
    public static String encrypt2(String plain) {
        if (plain == null) {
            return null;
        }
        try {
            byte[] iv = new byte[16];
            // A fresh random IV per call, so the same plain text gives a different cookie each
            // time.
            random.nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key(), new IvParameterSpec(iv));
            byte[] body = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
            // Layout is 16-byte IV then cipher text. Example: 20 bytes of plain text pad to 32,
            // giving 48 bytes and 64 Base64 characters.
            byte[] out = new byte[iv.length + body.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(body, 0, out, iv.length, body.length);
            return Base64.encodeToString(out, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
        } catch (Exception e) {
            Logger.error(e, "encrypt2 failed");
            return null;
        }
    }

    /** The reverse of {@link #encrypt2(String)}; @return the plain text, or null for a value it did not make */
    public static String decrypt2(String cookieValue) {
        if (cookieValue == null) {
            return null;
        }
        try {
            // trim drops whitespace around the cookie value before decoding.
            byte[] in = Base64.decode(cookieValue.trim(), Base64.URL_SAFE);
            // Needs the IV plus at least one cipher block, in whole 16-byte blocks; anything else
            // cannot have come from encrypt2.
            if (in.length < 32 || in.length % 16 != 0) {
                return null;
            }
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, key(), new IvParameterSpec(in, 0, 16));
            byte[] plain = cipher.doFinal(in, 16, in.length - 16);
            return new String(plain, StandardCharsets.UTF_8);
        } catch (Exception e) {
            // Any Base64, padding or key failure gives null; unlike encrypt2, nothing is logged.
            return null;
        }
    }
}
