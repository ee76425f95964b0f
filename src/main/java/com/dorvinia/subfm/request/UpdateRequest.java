/*
 * Serializes an update check that carries the update id, the version code, optional device strings
 * and the common header.
 */
package com.dorvinia.subfm.request;

import com.google.protobuf.UninitializedMessageException;
import java.util.Collections;
import com.dorvinia.subfm.protocol.PbHead;
import com.dorvinia.subfm.protocol.UpdateMessage;
import com.dorvinia.subfm.protocol.UpdateMessageBuilder;
import com.dorvinia.subfm.util.StringUtils;

public final class UpdateRequest extends BaseRequest {
    public String brand;
    public String model;
    public String osVersion;
    public int versionCode;
    public long updateId;

    @Override
    public final byte[] toBytes() {
        UpdateMessageBuilder updateRequest = UpdateMessage.newBuilder();
        // Update id and version code are always sent, while the three strings are sent only when
        // they are non-empty.
        updateRequest.setUpdateId(this.updateId);
        if (!StringUtils.isEmpty(this.osVersion)) {
            String osVersion = this.osVersion;
            if (osVersion == null) {
                throw new NullPointerException();
            }
            // Each string is assigned directly and sets its own presence bit: 4 for osVersion, 16
            // for model, 32 for brand, and 1 for the head below. Each bit pairs with its field and
            // must not be reused.
            updateRequest.bitField |= 4;
            updateRequest.osVersion = osVersion;
        }
        updateRequest.setVersionCode(this.versionCode);

        if (!StringUtils.isEmpty(this.model)) {
            String model = this.model;
            if (model == null) {
                throw new NullPointerException();
            }
            updateRequest.bitField |= 16;
            updateRequest.model = model;
        }
        if (!StringUtils.isEmpty(this.brand)) {
            String brand = this.brand;
            if (brand == null) {
                throw new NullPointerException();
            }
            updateRequest.bitField |= 32;
            updateRequest.brand = brand;
        }
        // The header is built after the body fields, but protobuf writes fields by field number,
        // not by call order.
        PbHead head = buildPbHead();
        if (head == null) {
            throw new NullPointerException();
        }
        updateRequest.head = head;
        updateRequest.bitField |= 1;
        UpdateMessage message = updateRequest.build();
        if (!message.isInitialized()) {
            throw new UninitializedMessageException(Collections.<String>emptyList());
        }
        return message.toByteArray();
    }
}
