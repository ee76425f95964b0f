/*
 * Callback interface that receives a single boolean value.
 */
package com.dorvinia.subfm.coreservices;

public abstract interface FlagListener
{

	public abstract void onFlagChanged(boolean paramBoolean);

}
