/*
 * Fills a PbHead in place. Each setter stores its value and sets the field's bit, so writeTo sends
 * the field even when it is zero or empty, and returns the same object for chaining. The string
 * setters throw NullPointerException on null before changing anything. build returns the same
 * instance, so later setter calls still change a head already built.
 */
package com.dorvinia.subfm.protocol;

/**
 * Builder of {@link PbHead}; it is the message itself, {@link #build()} hands it back.
 */
public final class PbHeadBuilder extends PbHead {
    public PbHeadBuilder setClientVersion(int value) {
        this.clientVersion = value;
        bitField |= 0x1;
        return this;
    }

    public PbHeadBuilder setDeviceId(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        this.deviceId = value;
        bitField |= 0x2;
        return this;
    }

    public PbHeadBuilder setUserId(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        this.userId = value;
        bitField |= 0x4;
        return this;
    }

    public PbHeadBuilder setChannelId(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        this.channelId = value;
        bitField |= 0x8;
        return this;
    }

    public PbHeadBuilder setMaxCount(int value) {
        this.maxCount = value;
        bitField |= 0x10;
        return this;
    }

    public PbHeadBuilder setUid(long value) {
        this.uid = value;
        bitField |= 0x20;
        return this;
    }

    public PbHeadBuilder setSessionKey(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        this.sessionKey = value;
        bitField |= 0x40;
        return this;
    }

    public PbHead build() {
        return this;
    }
}
