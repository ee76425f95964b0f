package com.dorvinia.subfm.config;

/**
 * Build-wide constants.
 */
public final class Constants {

    /** version of the app's HTTP client protocol, part of {@code AdManager.userAgent} */
    public static String httpVersion = "1.1";

    /**
     * Not instantiable; holds static fields only.
     */
    private Constants() {
    }
}
