/*
 * Common base for protocol requests: it holds client identity fields and builds the shared PbHead
 * that each subclass puts into its message before serializing. buildPbHead copies only non-null
 * identity values and adds the configured max count. When the session store has a uid set, it also
 * adds that uid and the session key.
 */
package com.dorvinia.subfm.request;

import com.dorvinia.subfm.App;
import com.dorvinia.subfm.Sub.data.SubConfig;
import com.dorvinia.subfm.base.log.Logger;
import com.dorvinia.subfm.protocol.PbHead;
import com.dorvinia.subfm.protocol.PbHeadBuilder;
import com.dorvinia.subfm.util.StringUtils;
import com.dorvinia.subfm.util.database.SessionStore;

public abstract class BaseRequest {
    public String deviceId = null;
    public String userId = null;
    public String channelId = null;
    public int clientVersion = 0;

    /**
     * The default body is an empty array; subclasses override this to return their serialized
     * message.
     */
    public byte[] toBytes() {
        byte[] data = new byte[0];
        return data;
    }

    public final PbHead buildPbHead() {
        // An empty device id is only logged, and the header is still built.
        if (StringUtils.isEmpty(deviceId)) {
            Logger.debug("ITClient pbHead deviceId is null!");
        }
        PbHeadBuilder headBuilder = PbHead.newBuilder();
        headBuilder.setClientVersion(clientVersion);

        if (deviceId != null) {
            headBuilder.setDeviceId(deviceId);
        }

        if (userId != null) {
            headBuilder.setUserId(userId);
        }

        if (channelId != null) {
            headBuilder.setChannelId(channelId);

        }
        headBuilder.setMaxCount(SubConfig.getMaxCount());

        SessionStore sessionStore = App.getDataCenter().session;
        if (sessionStore.isUidSet()) {
            headBuilder.setUid(sessionStore.uid);
            headBuilder.setSessionKey((String) sessionStore.get(14));
        }
        return headBuilder.build();
    }

}
