/*
 * Empty final class with no fields or methods, so it holds no state.
 */
package com.dorvinia.subfm.Sub.search;

public final class TrackHolder {
}
