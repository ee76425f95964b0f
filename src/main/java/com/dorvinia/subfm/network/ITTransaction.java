package com.dorvinia.subfm.network;

import android.content.Context;
import android.content.pm.PackageManager;

import com.dorvinia.subfm.App;
import com.dorvinia.subfm.AppIntents;
import com.dorvinia.subfm.Sub.search.RequestHeaders;
import com.dorvinia.subfm.base.log.Logger;
import com.dorvinia.subfm.coreservices.AutoAuthListener;
import com.dorvinia.subfm.coreservices.Callback;
import com.dorvinia.subfm.coreservices.ReqRespStub;
import com.dorvinia.subfm.network.response.ITResponse;
import com.dorvinia.subfm.protocol.SceneResponse;
import com.dorvinia.subfm.request.BaseRequest;

import java.io.IOException;

/**
 * The core service's view of a scene (a ReqResp): hands out the request bytes, parses the server's
 * answer into {@link ITResponse} and reports the end to the scene queue.
 */
public class ITTransaction extends ReqRespStub {
    public final Scene scene;
    public final BaseRequest request;
    public final ITResponse response;
    public final int op;
    public final long timestamp;
    /** the queue that sent it; the end is reported there */
    public SceneQueue queue;
    public int netId = -1;
    public String session;
    public String message = "";

    public ITTransaction(Scene scene, BaseRequest request, int op) {
        this.scene = scene;
        this.request = request;
        this.response = new ITResponse();
        this.op = op;
        this.timestamp = System.currentTimeMillis();
        fillClientInfo(request);
    }

    /** The device id and client version of the request head (BaseRequest leaves them unset). */
    private static void fillClientInfo(BaseRequest request) {
        if (request.deviceId == null) {
            request.deviceId = RequestHeaders.getDeviceId();
        }
        Context context = AppIntents.appContext;
        if (context != null && request.clientVersion == 0) {
            try {
                request.clientVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                Logger.logException(e);
            }
        }
    }

    public BaseRequest getRequest() {
        return request;
    }

    public ITResponse getResponse() {
        return response;
    }

    @Override
    public byte[] getPayload() {
        return request.toBytes();
    }

    /** The server's answer: 0 when it parses, -1 otherwise. */
    @Override
    public int send(byte[] data) {
        try {
            response.result = SceneResponse.parseFrom(data != null ? data : new byte[0]);
            return 0;
        } catch (IOException e) {
            Logger.logException(e, "scene %s: bad response", scene);
            return -1;
        }
    }

    @Override
    public void report(int netId, int errType, int errCode, String errMsg, byte[] extra) {
        this.netId = netId;
        this.message = errMsg != null ? errMsg : "";
        SceneQueue target = queue != null ? queue : App.getSceneQueue();
        target.onEnd(scene, errType, errCode, this.message);
    }

    @Override
    public String getName() {
        return scene != null ? scene.getClass().getSimpleName() : request.getClass().getSimpleName();
    }

    @Override
    public int getVersion() {
        return op;
    }

    /** Bit 0: the request may go out without a core session (RequestSendTask). */
    @Override
    public int getStatus() {
        return 1;
    }

    /**
     * Asked to create a core session (the auto-auth path). Scenes set status bit 0 and are sent
     * without a session, so the core never asks; no sign-in request exists in the tree yet.
     */
    @Override
    public void register(Callback statusCallback, AutoAuthListener autoAuthListener, int notify, int timeout) {
        throw new UnsupportedOperationException("issue #4");
    }

    /** The last error message reported for this transaction ("" when none). */
    @Override
    public String getMessage() {
        return message;
    }

    @Override
    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public void setSession(String sessionId) {
        this.session = sessionId;
    }
}
