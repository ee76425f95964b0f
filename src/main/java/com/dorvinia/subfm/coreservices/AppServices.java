/*
 * Process-wide holder of shared services, created lazily by getInstance. Its public fields are
 * assigned by callers, so each stays null until something sets it.
 */
package com.dorvinia.subfm.coreservices;

import android.os.Handler;
import android.os.Looper;

import com.dorvinia.subfm.net.connection.EventDispatcher;

public final class AppServices {
    private static AppServices instance;
    public Flag contextService;
    public EventDispatcher dispatcher;
    public Handler handler;

    public FlagListener sessionService;

    public Looper looper;

    public NetworkMonitor authService;

    private AppServices() {
    }

    public static AppServices getInstance() {
        if (instance == null) {
            instance = new AppServices();
        }
        return instance;
    }
}
