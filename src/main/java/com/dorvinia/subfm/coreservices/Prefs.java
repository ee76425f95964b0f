/*
 * Accessor interface for a stored last-time value and a text label.
 */
package com.dorvinia.subfm.coreservices;

public interface Prefs
{

	long getLastTime();

	String getLabel();

	void setLastTime(long val);

	void setLabel(String value);

}
