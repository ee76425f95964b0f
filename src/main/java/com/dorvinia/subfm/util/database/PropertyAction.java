/*
 * Single-method callback applied to a Properties set; the implementations shown return true when
 * they changed an entry.
 */
package com.dorvinia.subfm.util.database;

import java.util.Properties;

public interface PropertyAction
{
    boolean apply(Properties properties);
}
