package com.dorvinia.subfm.protocol;

/**
 * Builder of {@link UpdateMessage}; it is the message itself, {@link #build()} hands it back.
 */
public final class UpdateMessageBuilder extends UpdateMessage {
    public UpdateMessageBuilder setUpdateId(long value) {
        // Setting 0 still marks the bit, so an updateId of 0 is sent.
        this.updateId = value;
        bitField |= 0x2;
        return this;
    }

    public UpdateMessageBuilder setVersionCode(int value) {
        this.versionCode = value;
        bitField |= 0x8;
        return this;
    }

    public UpdateMessage build() {
        return this;
    }
}
