/*
 * Serializes a configuration request with the common header, sending configId and version only
 * when they are non-negative.
 */
package com.dorvinia.subfm.request;

import com.google.protobuf.UninitializedMessageException;
import java.util.Collections;
import com.dorvinia.subfm.protocol.ConfigMessage;
import com.dorvinia.subfm.protocol.ConfigMessageBuilder;
import com.dorvinia.subfm.protocol.PbHead;

public final class ConfigRequest extends BaseRequest {
    public int version;
    public long configId;

    @Override
    public final byte[] toBytes() {
        ConfigMessageBuilder configReq = ConfigMessage.newBuilder();
        // A negative value leaves the field unset, so -1 omits it while zero is still sent.
        if (this.configId >= 0L) {
            configReq.setConfigId(this.configId);
        }
        if (this.version >= 0) {
            configReq.setVersion(this.version);
        }
        PbHead head = buildPbHead();
        if (head == null) {
            throw new NullPointerException();
        }
        configReq.head = head;
        // The head is assigned directly rather than through a setter, so its presence bit is set
        // by hand.
        configReq.bitField |= 1;
        ConfigMessage message = configReq.build();
        if (!message.isInitialized()) {
            throw new UninitializedMessageException(Collections.<String>emptyList());
        }
        return message.toByteArray();
    }
}
