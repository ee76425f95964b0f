package com.dorvinia.subfm.notification;

import android.content.Context;

/**
 * Observer of named app notifications (registered through the app's notifier).
 */
public interface NotificationObserver {

    /**
     * Runs on the main thread of getObserverContext's context, or on the posting thread when that
     * is null.
     */
    void onNotify(String event, Object data);

    /** @return the context whose thread should receive the notification, or null for any thread */
    Context getObserverContext();
}
