package com.dorvinia.subfm.thirdparty.impl;

import com.dorvinia.subfm.thirdparty.LoginCallback;

/**
 * The login in progress: its callback, and whether a follow-up server login owns the callback's
 * finish(). No such follow-up exists, so the registry finishes the callback right after the result.
 */
public final class SessionHolder {

    private static SessionHolder instance;

    public LoginCallback loginCallback;
    /** whether the last successful result was a share made (not a plain sign-in) */
    public boolean shared;

    private SessionHolder() {
    }

    /**
     * Synchronized so two threads cannot each create a holder.
     */
    public static synchronized SessionHolder getInstance() {
        if (instance == null) {
            instance = new SessionHolder();
        }
        return instance;
    }

    public LoginCallback getLoginCallback() {
        return loginCallback;
    }

    public boolean isActive() {
        // A constant false: callers never wait for a follow-up login.
        return false;
    }
}
