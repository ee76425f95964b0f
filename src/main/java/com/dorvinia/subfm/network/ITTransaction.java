package com.dorvinia.subfm.network;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.RemoteException;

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
import com.dorvinia.subfm.request.UpdateRequest;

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
    public String message = "";
    /** the op of the device sign-in that opens a core session */
    public static final int OP_SIGN_IN = 1;
    /** for the sign-in: where the session of the answer is kept (the core's SessionInfo) */
    Callback sessionHolder;

    public ITTransaction(Scene scene, BaseRequest request, int op) {
        this.scene = scene;
        this.request = request;
        this.response = new ITResponse();
        this.op = op;
        this.timestamp = System.currentTimeMillis();
        // Done in the constructor, so every request, the sign-in included, carries the device id
        // and version before getPayload.
        fillClientInfo(request);
    }

    /** The device id and client version of the request head (BaseRequest leaves them unset). */
    private static void fillClientInfo(BaseRequest request) {
        // Only unset values are filled; an id or version the caller set stays.
        if (request.deviceId == null) {
            request.deviceId = RequestHeaders.getDeviceId();
        }
        Context context = AppIntents.appContext;
        // Without an app context, clientVersion stays 0.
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

    /**
     * The server's answer: 0 when it parses, -1 otherwise. The sign-in keeps the session of its
     * answer in the core and returns the answer's rcode (-1 when it carries no session).
     */
    @Override
    public int onResponse(byte[] data) {
        try {
            // A null answer is parsed as an empty message rather than failing.
            response.result = SceneResponse.parseFrom(data != null ? data : new byte[0]);
        } catch (IOException e) {
            Logger.logException(e, "scene %s: bad response", scene);
            return -1;
        }
        // Only the sign-in looks into the answer; any other op succeeds on any body that parses.
        if (op != OP_SIGN_IN) {
            return 0;
        }
        SceneResponse result = response.result;
        // A nonzero rcode is returned as is; rcode 0 without a session becomes -1, so it does not
        // count as success.
        if (result.rcode != 0 || result.session == null || result.session.length() == 0) {
            return result.rcode != 0 ? result.rcode : -1;
        }
        // sessionHolder is set only on the sign-in built in register.
        if (sessionHolder != null) {
            sessionHolder.setLabel(result.session);
            sessionHolder.setSessionKey(result.sessionKey);
            sessionHolder.setLastTime(result.serverTime);
        }
        return 0;
    }

    @Override
    public void report(int netId, int errType, int errCode, String errMsg, byte[] extra) {
        // Stored before the scene check, so getMessage has the message for the sign-in too.
        this.message = errMsg != null ? errMsg : "";
        if (scene == null) {
            Logger.debug("%s end: errType=%d, errCode=%d, errMsg=%s", getName(), errType, errCode, this.message);
            return;
        }
        // Falls back to the app's scene queue when no queue was set.
        SceneQueue target = queue != null ? queue : App.getSceneQueue();
        target.onEnd(scene, errType, errCode, this.message);
    }

    @Override
    public String getName() {
        // The sign-in has no scene, so it is named by its request class, UpdateRequest.
        return scene != null ? scene.getClass().getSimpleName() : request.getClass().getSimpleName();
    }

    @Override
    public int getOp() {
        return op;
    }

    /**
     * Bit 0: the request may go out without a core session (RequestSendTask). Scenes need one;
     * the sign-in (op 1) never waits for one.
     */
    @Override
    public int getStatus() {
        return 0;
    }

    /**
     * Asked by the core to open a session for this held request: the device sign-in (op 1) goes
     * to the core's auto-auth listener, and its answer's session is kept in {@code statusCallback}.
     */
    @Override
    public void register(Callback statusCallback, AutoAuthListener autoAuthListener, int notify, int timeout) throws RemoteException {
        UpdateRequest device = new UpdateRequest();
        device.brand = Build.BRAND;
        device.model = Build.MODEL;
        device.osVersion = Build.VERSION.RELEASE;
        // The sign-in sends the client version of the held request, which was filled in by its
        // constructor.
        device.versionCode = request.clientVersion;
        // With a null scene, the end of the sign-in is only logged in report and never goes to a
        // scene queue.
        ITTransaction signIn = new ITTransaction(null, device, OP_SIGN_IN);
        signIn.sessionHolder = statusCallback;
        Logger.debug("%s waits for a session: sign-in", getName());
        autoAuthListener.onAutoAuth(signIn, notify, timeout);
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
        // the core keeps the session (SessionInfo); nothing is held per transaction
    }
}
