/*
 * Adapts one SDK platform, looked up by its SDK name, to the app's Platform interface. login
 * registers this object as the SDK's action listener and then either shares the given map or
 * authorizes. The SDK answers through onComplete, onError or onCancel, and each of these goes
 * through deliver to the listener set with setListener. Account data lives in the SDK's
 * per-platform store: setAccount writes the token, user id and name, setAppId imports an exported
 * string, and getAccessToken exports one while signed in.
 */
package com.dorvinia.subfm.thirdparty.impl;

import android.os.Handler;
import android.os.Looper;

import com.dorvinia.subfm.activities.BaseActivity;
import com.dorvinia.subfm.base.log.Logger;
import com.dorvinia.subfm.thirdparty.AccountInfo;
import com.dorvinia.subfm.thirdparty.AuthEventListener;
import com.dorvinia.subfm.thirdparty.Platform;
import com.dorvinia.subfm.thirdparty.PlatformObserver;

import java.util.HashMap;

import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

/**
 * One sign-in/share platform over the SDK. login() signs in (or shares, when share parameters are
 * given) and reports exactly one of onSuccess / onFailed / onCancel to the listener, on the main
 * thread. The access token string is the SDK's exported authorization, which setAppId reads back.
 */
public final class SdkPlatform implements Platform, PlatformActionListener {

    private final int id;
    private final String name;
    private final String sdkName;
    private final boolean primary;
    private AuthEventListener listener;
    private PlatformObserver observer;

    public SdkPlatform(int id, String name, String sdkName, boolean primary) {
        this.id = id;
        this.name = name;
        this.sdkName = sdkName;
        this.primary = primary;
    }

    /**
     * The platform is fetched from ShareSDK on every call instead of being kept in a field.
     */
    private cn.sharesdk.framework.Platform sdk() {
        return ShareSDK.getPlatform(sdkName);
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public void setAppId(String appId) {
        sdk().getDb().importData(appId);
    }

    @Override
    public void setAccount(AccountInfo info) {
        // A null account leaves the stored values unchanged.
        if (info == null) {
            return;
        }
        sdk().getDb().putToken(info.accessToken);
        sdk().getDb().putUserId(info.openId);
        sdk().getDb().putUserName(info.nickname);
    }

    @Override
    public void login(BaseActivity activity, HashMap loginInfo) {
        cn.sharesdk.framework.Platform sdk = sdk();
        // The listener must be set before share or authorize, because those calls start the flow
        // that ends in onComplete, onError or onCancel.
        sdk.setPlatformActionListener(this);
        // A non-empty map means a share and is copied into a typed map; a null or empty map means
        // a plain sign-in.
        if (loginInfo != null && !loginInfo.isEmpty()) {
            sdk.share(new HashMap<String, Object>(loginInfo));
        } else {
            sdk.authorize();
        }
    }

    @Override
    public void logout(BaseActivity activity, boolean logout, boolean detachLocal) {
        // Both flags are ignored, so the SDK's stored account is removed in every case.
        sdk().removeAccount();
    }

    @Override
    public void setListener(AuthEventListener listener) {
        this.listener = listener;
    }

    @Override
    public AuthEventListener getListener() {
        return listener;
    }

    @Override
    public void setObserver(PlatformObserver observer) {
        this.observer = observer;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getDescription() {
        return sdkName;
    }

    @Override
    public String getIconUrl() {
        return "";
    }

    @Override
    public boolean isPrimary() {
        return primary;
    }

    @Override
    public boolean isLoggedIn() {
        return sdk().isValid();
    }

    @Override
    public String getAccessToken() {
        // Returns null while the SDK reports no valid session.
        return isLoggedIn() ? sdk().getDb().exportData() : null;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public boolean isBindable() {
        return true;
    }

    @Override
    public String getKey() {
        return name;
    }

    // ---- SDK results, passed on to the listener on the main thread ----

    private void deliver(final int outcome, final String message) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                // The listener is read when the runnable runs, not when the result arrives, so a
                // listener replaced in between receives it; with no listener the result is only
                // logged.
                AuthEventListener l = listener;
                if (l == null) {
                    Logger.warn("platform " + id + ": no listener for the sign-in result");
                    return;
                }
                // Any outcome other than success or cancel is reported as a failure.
                if (outcome == ShareSDK.OUTCOME_SUCCESS) {
                    l.onSuccess(id, message);
                } else if (outcome == ShareSDK.OUTCOME_CANCEL) {
                    l.onCancel(id, message);
                } else {
                    l.onFailed(id, message);
                }
            }
        };
        // On the main thread the listener is called at once; from any other thread the call is
        // posted to the main looper and runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            new Handler(Looper.getMainLooper()).post(r);
        }
    }

    @Override
    public void onComplete(cn.sharesdk.framework.Platform platform, int action, HashMap<String, Object> result) {
        // Set before delivery so that the success handler can tell a share from a sign-in; every
        // completion overwrites it.
        SessionHolder.getInstance().shared = action == cn.sharesdk.framework.Platform.ACTION_SHARE;
        // The message passed on is the user name now stored for the platform.
        deliver(ShareSDK.OUTCOME_SUCCESS, platform.getDb().getUserName());
    }

    @Override
    public void onError(cn.sharesdk.framework.Platform platform, int action, Throwable t) {
        // A null throwable gives a null message.
        deliver(ShareSDK.OUTCOME_FAILURE, t == null ? null : t.getMessage());
    }

    @Override
    public void onCancel(cn.sharesdk.framework.Platform platform, int action) {
        deliver(ShareSDK.OUTCOME_CANCEL, null);
    }
}
