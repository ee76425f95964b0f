package com.dorvinia.subfm.protocol;

import com.google.protobuf.ByteString;

/**
 * Builder of {@link SyncItemMessage}; it is the message itself, {@link #build()} hands it back.
 */
public final class SyncItemMessageBuilder extends SyncItemMessage {
    public SyncItemMessageBuilder setKey(int value) {
        this.key = value;
        // The bit makes writeTo send key 0 when 0 is set explicitly.
        bitField |= 0x1;
        return this;
    }

    public SyncItemMessageBuilder setValue(ByteString value) {
        // A null value is refused, so the value set here is never null.
        if (value == null) {
            throw new NullPointerException();
        }
        this.value = value;
        bitField |= 0x2;
        return this;
    }

    public SyncItemMessage build() {
        return this;
    }
}
