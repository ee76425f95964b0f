/*
 * Callback interface that receives an integer value with a byte array.
 */
package com.dorvinia.subfm.coreservices;

public abstract interface DataListener {

	public abstract void onData(int val, byte[] data);
}
