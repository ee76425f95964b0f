/*
 * Serializes a batch message whose header comes from buildPbHead and whose items are the raw list
 * that the caller supplies.
 */
package com.dorvinia.subfm.request;

import com.google.protobuf.UninitializedMessageException;
import com.dorvinia.subfm.protocol.BatchMessage;
import com.dorvinia.subfm.protocol.BatchMessageBuilder;
import com.dorvinia.subfm.protocol.PbHead;

import java.util.Collections;
import java.util.List;

public final class BatchRequest extends BaseRequest {
    /**
     * Elements are added to the message as they are, and a null list sends no items.
     */
    public List items;

    @Override
    public final byte[] toBytes() {
        BatchMessageBuilder batchProtocolRequest = BatchMessage.newBuilder();
        PbHead head = buildPbHead();
        if (head == null) {
            throw new NullPointerException();
        }
        batchProtocolRequest.head = head;
        // The head is assigned directly, so its presence bit is set by hand alongside it.
        batchProtocolRequest.bitField |= 1;

        if (this.items != null) {
            batchProtocolRequest.ensureItemsIsMutable();
            batchProtocolRequest.items.addAll(this.items);
        }
        BatchMessage message = batchProtocolRequest.build();
        if (!message.isInitialized()) {
            throw new UninitializedMessageException(Collections.<String>emptyList());
        }
        return message.toByteArray();
    }
}
