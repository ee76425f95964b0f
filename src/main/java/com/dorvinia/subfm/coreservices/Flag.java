/*
 * Mutable holder for one public boolean that starts as false.
 */
package com.dorvinia.subfm.coreservices;

public final class Flag
{

	public boolean enabled = false;

}
