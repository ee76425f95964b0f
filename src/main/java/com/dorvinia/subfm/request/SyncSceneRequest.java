package com.dorvinia.subfm.request;

import android.util.SparseArray;

import com.b.a.x;
import com.dorvinia.subfm.App;
import com.dorvinia.subfm.common.log.Logger;
import com.dorvinia.subfm.protocol.PbHead;
import com.dorvinia.subfm.protocol.SyncItemMessage;
import com.dorvinia.subfm.protocol.SyncItemMessageBuilder;
import com.dorvinia.subfm.protocol.SyncSceneMessage;
import com.dorvinia.subfm.protocol.SyncSceneMessageBuilder;
import com.dorvinia.subfm.util.Base64Utils;
import com.dorvinia.subfm.util.StringUtils;
import com.dorvinia.subfm.util.database.SessionStore;

import java.util.List;

public final class SyncSceneRequest extends BaseRequest {
    public long syncSceneId;
    public SparseArray pendingKeys = new SparseArray();
    public byte[] syncKey;

    @Override
    public final byte[] toBytes() {
        Logger.debug("write sync scene");
        SyncSceneMessageBuilder syncSceneMessageBuilder = SyncSceneMessage.newBuilder();
        if (syncSceneId > 0L) {
            syncSceneMessageBuilder.setSyncSceneId(syncSceneId);
        }
        SessionStore sessionStore = App.getInstance().sessionStore;
        if (sessionStore.isUidSet()) {
            syncKey = Base64Utils.decode((String) sessionStore.get(13));
            if (syncKey != null) {
                Logger.info("request sync key=%s", StringUtils.toHexString(syncKey));
                syncSceneMessageBuilder.setSyncKey(com.b.a.d.a(syncKey));
            }
        }

        int count = pendingKeys.size();
        for (int i = 0; i < count; i++) {
            SyncItemMessageBuilder itemBuilder = SyncItemMessage.newBuilder().setKey(pendingKeys.keyAt(i))
                    .setValue(com.b.a.d.a((byte[]) pendingKeys.valueAt(i)));
            syncSceneMessageBuilder.ensureItemsIsMutable();
            List items = syncSceneMessageBuilder.items;
            SyncItemMessage item = itemBuilder.build();
            if (!item.isInitialized()) {
                throw new x();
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
            throw new x();
        }
        return message.toByteArray();
    }

}
