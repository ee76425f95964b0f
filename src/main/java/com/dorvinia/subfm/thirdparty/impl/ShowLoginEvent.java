package com.dorvinia.subfm.thirdparty.impl;

import com.dorvinia.subfm.App;
import com.dorvinia.subfm.R;
import com.dorvinia.subfm.Sub.ads.PointManager;
import com.dorvinia.subfm.activities.BaseActivity;
import com.dorvinia.subfm.base.log.Logger;
import com.dorvinia.subfm.thirdparty.AuthCallback;
import com.dorvinia.subfm.thirdparty.LoginCallback;
import com.dorvinia.subfm.thirdparty.Platform;
import com.dorvinia.subfm.thirdparty.PlatformManagerHolder;
import com.dorvinia.subfm.util.ToastUtils;
import com.dorvinia.subfm.util.database.AuthorizationManager;
import com.dorvinia.subfm.util.database.PropertyWriter;

/**
 * Shows the outcome of a platform sign-in/share on its activity. On success it stores the
 * platform's authorization (when the account feature is on) and, only for a share that was made
 * (not a plain sign-in), says so and earns the share points ("forwardprog") at the app server,
 * off the UI thread.
 */
public final class ShowLoginEvent implements AuthCallback {

    final BaseActivity activity;

    public ShowLoginEvent(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAuthSuccess(int platformId, LoginCallback loginCallback, String msg) {
        Logger.info("auth success: platform = %d, msg = %s", platformId, msg);
        // Authorization is stored only when the account feature is on; the toast and points below
        // do not depend on it.
        if (App.getConfig().accountConfig.isAccountEnabled()) {
            Platform platform = PlatformManagerHolder.getManager().getPlatform(platformId);
            AuthorizationManager.updateAuthorization(new PropertyWriter(AuthorizationManager.getInstance(), platform), null);
        }
        // The flag belongs to the latest success, because onComplete sets it each time.
        if (SessionHolder.getInstance().shared) {
            ToastUtils.showToast(activity, activity.getString(R.string.share_done));
            // The points are earned at the app server, so the call runs on its own thread, off the
            // UI thread.
            new Thread("share-points") {
                @Override
                public void run() {
                    PointManager.incrementPoints(1);
                }
            }.start();
        }
    }

    @Override
    public void onAuthFailed(int platformId, LoginCallback loginCallback, String msg) {
        Logger.info("auth failed: platform = %d, msg = %s", platformId, msg);
        String failed = activity.getString(R.string.share_failed);
        // Without a message, only the base text shows; otherwise the message follows it after a
        // colon.
        ToastUtils.showToast(activity, msg == null ? failed : failed + ": " + msg);
    }

    @Override
    public void onAuthCancel(int platformId, LoginCallback loginCallback, String msg) {
        Logger.info("auth cancelled: platform = %d", platformId);
        ToastUtils.showToast(activity, activity.getString(R.string.share_cancelled));
    }
}
