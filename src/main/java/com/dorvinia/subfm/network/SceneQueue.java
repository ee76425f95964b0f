/*
 * Sends each scene's transaction through the core dispatcher and moves every end onto the main
 * looper. An end can arrive later through onEnd, or at once when send catches a RemoteException.
 * On the main thread, deliver first lets the scene store its answer and then calls the listeners
 * registered for the scene's type. The listener map is shared between threads, so every read and
 * write locks it, and deliver calls the listeners on a copy taken under that lock.
 */
package com.dorvinia.subfm.network;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import com.dorvinia.subfm.base.log.Logger;
import com.dorvinia.subfm.coreservices.CoreDispatcher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Sends scenes through the core service and hands their ends to the listeners of each scene type,
 * on the main thread.
 */
public class SceneQueue {
    private final CoreDispatcher dispatcher;
    private final Handler handler;
    private final HashMap<Integer, List<SceneListener>> listeners = new HashMap<Integer, List<SceneListener>>();

    public SceneQueue(CoreDispatcher dispatcher) {
        this.dispatcher = dispatcher;
        this.handler = new Handler(Looper.getMainLooper());
    }

    public CoreDispatcher getDispatcher() {
        return dispatcher;
    }

    /**
     * Queues the scene's transaction in the core service. Its end comes back through
     * {@link #onEnd} (the core reports failures to send as errType 3).
     */
    public void send(Scene scene) {
        ITTransaction transaction = scene.transaction;
        transaction.queue = this;
        try {
            int netId = dispatcher.send(transaction);
            Logger.debug("scene %s sent, netId=%d", scene, netId);
        } catch (RemoteException e) {
            Logger.logException(e);
            // A failed dispatch is reported like any other end: it is posted rather than delivered
            // directly, with errCode -1 and an empty message when the exception has none.
            onEnd(scene, 3, -1, e.getMessage() != null ? e.getMessage() : "");
        }
    }

    public void addListener(int type, SceneListener listener) {
        if (listener == null) {
            return;
        }
        synchronized (listeners) {
            List<SceneListener> list = listeners.get(Integer.valueOf(type));
            if (list == null) {
                list = new ArrayList<SceneListener>();
                listeners.put(Integer.valueOf(type), list);
            }
            // Adding the same listener twice for a type keeps one entry, so it is called once per
            // end.
            if (!list.contains(listener)) {
                list.add(listener);
            }
        }
    }

    public void removeListener(int type, SceneListener listener) {
        synchronized (listeners) {
            List<SceneListener> list = listeners.get(Integer.valueOf(type));
            if (list != null) {
                list.remove(listener);
                // A type's list is dropped once its last listener is gone, so the map never keeps
                // an empty list.
                if (list.isEmpty()) {
                    listeners.remove(Integer.valueOf(type));
                }
            }
        }
    }

    /** The scene's exchange ended (any thread): store its data, then tell the listeners, on the main thread. */
    public void onEnd(Scene scene, int errType, int errCode, String errMsg) {
        handler.post(new SceneEndRunnable(this, scene, errType, errCode, errMsg));
    }

    final void deliver(Scene scene, int errType, int errCode, String errMsg) {
        Logger.debug("scene %s end: errType=%d, errCode=%d, errMsg=%s", scene, errType, errCode, errMsg);
        try {
            // A runtime exception from the scene's own store step is logged and swallowed, so the
            // listeners are still told of the end.
            scene.onResult(errType, errCode, errMsg);
        } catch (RuntimeException e) {
            Logger.logException(e);
        }
        List<SceneListener> targets;
        synchronized (listeners) {
            List<SceneListener> list = listeners.get(Integer.valueOf(scene.getType()));
            // The copy lets a listener add or remove listeners while it is being called without
            // disturbing this loop; a type with no listeners gets an empty list.
            targets = list != null ? new ArrayList<SceneListener>(list) : new ArrayList<SceneListener>();
        }
        for (SceneListener listener : targets) {
            listener.onSceneResult(errType, errCode, errMsg, scene);
        }
    }
}
