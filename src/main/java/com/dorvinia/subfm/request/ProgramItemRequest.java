/*
 * Serializes a request for one program item, targeted by item id or, failing that, by fm name,
 * together with an optional type and the common header.
 */
package com.dorvinia.subfm.request;

import com.google.protobuf.UninitializedMessageException;
import java.util.Collections;
import com.dorvinia.subfm.protocol.PbHead;
import com.dorvinia.subfm.protocol.ProgramItemMessage;
import com.dorvinia.subfm.protocol.ProgramItemMessageBuilder;

public final class ProgramItemRequest extends BaseRequest {
    public String fmName;
    public int type;
    public long itemId;

    @Override
    public final byte[] toBytes() {
        ProgramItemMessageBuilder itemReq = ProgramItemMessage.newBuilder();
        // Item id 7 gives the target "7@id"; a negative id leaves the target to fmName.
        if (this.itemId >= 0L) {
            itemReq.setTarget(new StringBuilder().append(this.itemId).append("@id").toString());
        }
        // A negative type leaves the field unset.
        if (this.type >= 0) {
            itemReq.setType(this.type);
        }
        // the fm name is only used when no target was set by id
        if ((fmName != null) && ((itemReq.bitField & 8) != 8)) {
            itemReq.setTarget(new StringBuilder().append(this.fmName).append("@fm").toString());
        }

        PbHead head = buildPbHead();
        if (head == null) {
            throw new NullPointerException();
        }
        itemReq.head = head;
        // The head is assigned directly, so its presence bit is set by hand.
        itemReq.bitField |= 1;
        ProgramItemMessage message = itemReq.build();
        if (!message.isInitialized()) {
            throw new UninitializedMessageException(Collections.<String>emptyList());
        }
        return message.toByteArray();
    }
}
