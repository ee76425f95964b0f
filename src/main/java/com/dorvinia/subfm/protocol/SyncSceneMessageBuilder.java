package com.dorvinia.subfm.protocol;

import com.google.protobuf.ByteString;

import java.util.ArrayList;

/**
 * Builder of {@link SyncSceneMessage}; it is the message itself, {@link #build()} hands it back.
 */
public final class SyncSceneMessageBuilder extends SyncSceneMessage {
    public SyncSceneMessageBuilder setSyncSceneId(long value) {
        this.syncSceneId = value;
        bitField |= 0x2;
        return this;
    }

    public SyncSceneMessageBuilder setSyncKey(ByteString value) {
        // A null key is refused, so a key set through here keeps writeTo's null test passing.
        if (value == null) {
            throw new NullPointerException();
        }
        this.syncKey = value;
        bitField |= 0x4;
        return this;
    }

    /** Makes {@code items} a list of its own that can take new items. */
    public void ensureItemsIsMutable() {
        // items starts as an ArrayList, so a copy is made only after items was replaced by another
        // List type. The copy holds the same entries.
        if (!(items instanceof ArrayList)) {
            items = new ArrayList(items);
        }
    }

    public SyncSceneMessage build() {
        return this;
    }
}
