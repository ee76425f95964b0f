package com.dorvinia.subfm.protocol;

/**
 * A bound third-party account as the server sends it (read by thirdparty.AccountInfo). The four text
 * fields hold a ByteString when parsed; AccountInfo replaces each by its String once decoded.
 */
public class AccountPacket {
    public int bits;
    public int type;
    /**
     * Declared Object so the same field can hold the parsed ByteString and, later, the decoded
     * String.
     */
    public Object nickname = "";
    public Object openId = "";
    public Object accessToken = "";
    public Object refreshToken = "";
    public int expiresIn;
    public int flags;
    public long timestamp;
}
