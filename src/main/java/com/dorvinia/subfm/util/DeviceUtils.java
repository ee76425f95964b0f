package com.dorvinia.subfm.util;

/**
 * Device/edition properties.
 */
public final class DeviceUtils {

    /** true on an ad-free edition: the ad label of the timer dialog is then left out */
    private static volatile boolean adFree = false;

    private DeviceUtils() {
    }

    public static boolean isAdFree() {
        // The field is volatile, so readers on any thread see the latest value.
        return adFree;
    }
}
