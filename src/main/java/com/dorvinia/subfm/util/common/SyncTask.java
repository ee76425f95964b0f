/*
 * The caller blocks on a shared lock until the posted runnable stores the result and signals, or
 * until a deadline based on the wall clock passes.
 */
package com.dorvinia.subfm.util.common;

import android.os.Handler;
import android.os.Looper;

import com.dorvinia.subfm.base.log.Logger;

/**
 * A task run on another thread's Handler while the caller waits for its result,
 * at most timeoutMs; on timeout the default result is returned.
 */
public abstract class SyncTask {

    private final long timeoutMs;
    private final Object defaultResult;
    private final Object lock = new Object();
    private Object result;
    private boolean done;

    protected SyncTask(long timeoutMs, Object defaultResult) {
        this.timeoutMs = timeoutMs;
        this.defaultResult = defaultResult;
        this.result = defaultResult;
    }

    protected abstract Object execute();

    public Object submit(Handler runner) {
        // Posting to the caller's own looper and then waiting would block the very thread that
        // must run the task, so the task runs inline.
        if (runner == null || runner.getLooper() == Looper.myLooper()) {
            return execute();
        }
        synchronized (lock) {
            // Reset first, so a result left by an earlier submit is not read as this one's.
            done = false;
            result = defaultResult;
        }
        boolean posted = runner.post(new Runnable() {
            @Override
            public void run() {
                Object r = execute();
                synchronized (lock) {
                    result = r;
                    done = true;
                    lock.notifyAll();
                }
            }
        });
        // post returns false when the target looper is quitting; nothing would run, so the default
        // is returned at once.
        if (!posted) {
            return defaultResult;
        }
        long deadline = System.currentTimeMillis() + timeoutMs;
        synchronized (lock) {
            // Looping on done survives early wake-ups, and each wait uses only the time left: with
            // timeoutMs 500, a wake at 200 ms waits 300 more.
            while (!done) {
                long left = deadline - System.currentTimeMillis();
                if (left <= 0) {
                    Logger.debug("SyncTask %s timed out after %d ms", getClass().getSimpleName(), timeoutMs);
                    return defaultResult;
                }
                try {
                    lock.wait(left);
                } catch (InterruptedException e) {
                    // Restores the interrupt flag for the caller before returning the default.
                    Thread.currentThread().interrupt();
                    return defaultResult;
                }
            }
            return result;
        }
    }
}
