package com.dorvinia.subfm.common.util;

/**
 * Called by {@link ProgressTimer} when it fires.
 */
public interface ProgressCallback {

    /** @return true to fire again after the same delay (only if the timer was built looping) */
    boolean onTimerExpired();
}
