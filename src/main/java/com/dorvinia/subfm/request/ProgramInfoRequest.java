/*
 * Serializes a program list request: a target string taken from the program id or the fm name,
 * paging values, an optional limit and the common header.
 */
package com.dorvinia.subfm.request;

import com.google.protobuf.UninitializedMessageException;
import java.util.Collections;
import com.dorvinia.subfm.protocol.PbHead;
import com.dorvinia.subfm.protocol.ProgramInfoMessage;
import com.dorvinia.subfm.protocol.ProgramInfoMessageBuilder;

public final class ProgramInfoRequest extends BaseRequest {
    public String fmName;
    public int pageIndex;
    public int pageSize;
    public int limit;
    public long programId;

    @Override
    public final byte[] toBytes() {
        ProgramInfoMessageBuilder programInfoRequest = ProgramInfoMessage.newBuilder();
        // A non-negative id becomes the target, so programId 42 gives "42@id"; this takes priority
        // over fmName.
        if (this.programId >= 0L) {
            programInfoRequest.setTarget(new StringBuilder().append(this.programId).append("@id").toString());
        }
        // Page index and size are always sent, even when they are zero.
        programInfoRequest.setPageIndex(this.pageIndex);
        programInfoRequest.setPageSize(this.pageSize);
        // A negative limit leaves the field unset.
        if (this.limit >= 0) {
            programInfoRequest.setLimit(this.limit);
        }
        // the fm name is only used when no target was set by id
        if ((this.fmName != null) && ((programInfoRequest.bitField & 0x20) != 0x20)) {
            // For example, fmName "jazz" yields the target "jazz@fm".
            programInfoRequest.setTarget(new StringBuilder().append(this.fmName).append("@fm").toString());
        }
        PbHead head = buildPbHead();
        if (head == null) {
            throw new NullPointerException();
        }
        programInfoRequest.head = head;
        programInfoRequest.bitField |= 1;
        ProgramInfoMessage message = programInfoRequest.build();
        if (!message.isInitialized()) {
            throw new UninitializedMessageException(Collections.<String>emptyList());
        }
        return message.toByteArray();
    }
}
