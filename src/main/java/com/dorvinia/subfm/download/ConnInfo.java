/*
 * A binder interface with no methods of its own.
 */
package com.dorvinia.subfm.download;

import android.os.IInterface;

public interface ConnInfo extends IInterface {
}
