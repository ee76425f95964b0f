package com.dorvinia.subfm.protocol;

/**
 * Builder of {@link ConfigMessage}; it is the message itself, {@link #build()} hands it back.
 */
public final class ConfigMessageBuilder extends ConfigMessage {
    public ConfigMessageBuilder setConfigId(long value) {
        this.configId = value;
        // Setting the bit makes writeTo send the value even when it is 0.
        bitField |= 0x2;
        return this;
    }

    public ConfigMessageBuilder setVersion(int value) {
        this.version = value;
        bitField |= 0x4;
        return this;
    }

    /**
     * Returns this same object, not a copy.
     */
    public ConfigMessage build() {
        return this;
    }
}
