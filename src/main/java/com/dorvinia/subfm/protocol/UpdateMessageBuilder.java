package com.dorvinia.subfm.protocol;

/**
 * Builder of {@link UpdateMessage}; it is the message itself, {@link #build()} hands it back.
 */
public final class UpdateMessageBuilder extends UpdateMessage {
    public UpdateMessageBuilder setHead(PbHead value) {
        if (value == null) {
            throw new NullPointerException();
        }
        this.head = value;
        bitField |= 0x1;
        return this;
    }

    public UpdateMessageBuilder setUpdateId(long value) {
        this.updateId = value;
        bitField |= 0x2;
        return this;
    }

    public UpdateMessageBuilder setOsVersion(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        this.osVersion = value;
        bitField |= 0x4;
        return this;
    }

    public UpdateMessageBuilder setVersionCode(int value) {
        this.versionCode = value;
        bitField |= 0x8;
        return this;
    }

    public UpdateMessageBuilder setModel(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        this.model = value;
        bitField |= 0x10;
        return this;
    }

    public UpdateMessageBuilder setBrand(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        this.brand = value;
        bitField |= 0x20;
        return this;
    }

    public UpdateMessage build() {
        return this;
    }
}
