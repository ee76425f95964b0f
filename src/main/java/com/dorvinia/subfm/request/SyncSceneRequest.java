/*
 * Serializes a sync request carrying an optional scene id, the session's stored sync key, one
 * key-value item for each entry in pendingKeys, and the common header. toBytes also writes the
 * decoded key into the syncKey field, so a value set there beforehand is never sent.
 */
package com.dorvinia.subfm.request;

import android.util.SparseArray;

import com.google.protobuf.ByteString;
import com.google.protobuf.UninitializedMessageException;
import com.dorvinia.subfm.App;
import com.dorvinia.subfm.base.log.Logger;
import com.dorvinia.subfm.protocol.PbHead;
import com.dorvinia.subfm.protocol.SyncItemMessage;
import com.dorvinia.subfm.protocol.SyncItemMessageBuilder;
import com.dorvinia.subfm.protocol.SyncSceneMessage;
import com.dorvinia.subfm.protocol.SyncSceneMessageBuilder;
import com.dorvinia.subfm.util.Base64Utils;
import com.dorvinia.subfm.util.StringUtils;
import com.dorvinia.subfm.util.database.SessionStore;

import java.util.Collections;
import java.util.List;

public final class SyncSceneRequest extends BaseRequest {
    public long syncSceneId;
    /**
     * Maps int keys to byte arrays; each value must be a byte[], or the cast in toBytes fails.
     */
    public SparseArray pendingKeys = new SparseArray();
    public byte[] syncKey;

    @Override
    public final byte[] toBytes() {
        Logger.debug("write sync scene");
        SyncSceneMessageBuilder syncSceneMessageBuilder = SyncSceneMessage.newBuilder();
        // Only positive ids are sent; 0 or a negative id leaves the field unset.
        if (syncSceneId > 0L) {
            syncSceneMessageBuilder.setSyncSceneId(syncSceneId);
        }
        SessionStore sessionStore = App.getDataCenter().session;
        if (sessionStore.isUidSet()) {
            // The session keeps the key as Base64 text, and a null decode result skips the field.
            syncKey = Base64Utils.decode((String) sessionStore.get(13));
            if (syncKey != null) {
                Logger.info("request sync key=%s", StringUtils.toHexString(syncKey));
                syncSceneMessageBuilder.setSyncKey(ByteString.copyFrom(syncKey));
            }
        }

        // SparseArray keeps its keys in ascending order, so items go out in key order: keys 5 and
        // 2 are sent as 2, then 5.
        int count = pendingKeys.size();
        for (int i = 0; i < count; i++) {
            SyncItemMessageBuilder itemBuilder = SyncItemMessage.newBuilder().setKey(pendingKeys.keyAt(i))
                    .setValue(ByteString.copyFrom((byte[]) pendingKeys.valueAt(i)));
            syncSceneMessageBuilder.ensureItemsIsMutable();
            List items = syncSceneMessageBuilder.items;
            SyncItemMessage item = itemBuilder.build();
            if (!item.isInitialized()) {
                throw new UninitializedMessageException(Collections.<String>emptyList());
            }
            items.add(item);
        }
        PbHead head = buildPbHead();
        if (head == null) {
            throw new NullPointerException();
        }
        syncSceneMessageBuilder.head = head;
        syncSceneMessageBuilder.bitField |= 1;
        SyncSceneMessage message = syncSceneMessageBuilder.build();
        if (!message.isInitialized()) {
            throw new UninitializedMessageException(Collections.<String>emptyList());
        }
        return message.toByteArray();
    }

}
