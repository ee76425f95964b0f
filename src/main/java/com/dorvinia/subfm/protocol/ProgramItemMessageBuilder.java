package com.dorvinia.subfm.protocol;

/**
 * Builder of {@link ProgramItemMessage}; it is the message itself, {@link #build()} hands it back.
 */
public final class ProgramItemMessageBuilder extends ProgramItemMessage {
    public ProgramItemMessageBuilder setType(int value) {
        this.type = value;
        bitField |= 0x2;
        return this;
    }

    public ProgramItemMessageBuilder setTarget(String value) {
        // A null target is refused, so the target that writeTo tests stays non-null.
        if (value == null) {
            throw new NullPointerException();
        }
        this.target = value;
        // Bit 0x8 makes writeTo send the target even when it is empty.
        bitField |= 0x8;
        return this;
    }

    public ProgramItemMessage build() {
        return this;
    }
}
