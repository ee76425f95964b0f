/*
 * Mutable pair of a timestamp and a retry counter, starting at 0 and 3.
 */
package com.dorvinia.subfm.coreservices;

public final class TimedOpState {
    public int retryCount;
    public long timestamp;

    public TimedOpState() {
        this.timestamp = 0;
        this.retryCount = 3;
    }
}
