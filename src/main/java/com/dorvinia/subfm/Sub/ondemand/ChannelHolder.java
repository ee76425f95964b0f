/*
 * Empty final class with no fields or methods, so it holds no state.
 */
package com.dorvinia.subfm.Sub.ondemand;

public final class ChannelHolder {
}
