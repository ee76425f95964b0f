/*
 * Task that calls onNetworkChanged(true) on the manager's connection if one exists, the
 * counterpart of the false call NetworkStateTask makes on network loss.
 */
package com.dorvinia.subfm.coreservices;

import com.dorvinia.subfm.util.common.SyncTask;

final class SessionStopTask extends SyncTask {
    final AuthManager owner;
    
    SessionStopTask(AuthManager owner) {
        super(1000L, null);
		this.owner =owner;
    }

    @Override
    protected final Object execute() {
        if (owner.connection != null) {
            owner.connection.onNetworkChanged(true);
        }
        return null;
    }
}
