/*
 * Marker interface with no methods; PlatformRegistry implements it and hands itself to every
 * platform through setObserver.
 */
package com.dorvinia.subfm.thirdparty;

public interface PlatformObserver {
}
