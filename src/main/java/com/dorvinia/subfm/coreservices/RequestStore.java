/*
 * Maps int ids to ResultCallback objects through register and lookup.
 */
package com.dorvinia.subfm.coreservices;

import com.dorvinia.subfm.net.connection.ResultCallback;

public interface RequestStore {
    int register(ResultCallback resultCallback, int i);

    ResultCallback lookup(int i);
}
