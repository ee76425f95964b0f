package com.dorvinia.subfm.protocol;

import java.util.ArrayList;

/**
 * Builder of {@link WatcherReportMessage}; it is the message itself, {@link #build()} hands it back.
 */
public final class WatcherReportMessageBuilder extends WatcherReportMessage {
    /** Makes {@code items} a list of its own that can take new items. */
    public void ensureItemsIsMutable() {
        // Any other list type is copied into a new ArrayList before items are added; an ArrayList
        // is used as it is.
        if (!(items instanceof ArrayList)) {
            items = new ArrayList(items);
        }
    }

    public WatcherReportMessage build() {
        // No copy is made, so later changes to this builder show in the built message.
        return this;
    }
}
