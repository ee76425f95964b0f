/*
 * Task that applies a network up or down change to the manager's connection. It records the flag
 * and dispatches event 10003 for up or 10004 for down. On down it also stamps the stop time, calls
 * clearAll(0, true) and then onNetworkChanged(false). A null connection makes it do nothing.
 */
package com.dorvinia.subfm.coreservices;

import com.dorvinia.subfm.base.log.Logger;
import com.dorvinia.subfm.util.common.SyncTask;
import com.dorvinia.subfm.common.util.TimeUtils;

final class NetworkStateTask extends SyncTask {
    final boolean networkUp;
	final AuthManager owner;
    NetworkStateTask(AuthManager owner, boolean z) {
        super(1000L, null);
        this.owner = owner;
		this.networkUp = z;
    }

    @Override
    protected final Object execute() {
        if (owner.connection != null) {
			ConnectionManager connection = owner.connection;
            boolean active = this.networkUp;
            Logger.info(active ? "network activated" : "network deactivated");
            connection.networkActive = active;
            if (active) {
                AppServices.getInstance().dispatcher.dispatch(10003, 0, null, null);
            } else {
                AppServices.getInstance().dispatcher.dispatch(10004, 0, null, null);
                connection.stopTime = TimeUtils.now();
                connection.clearAll(0, true);
            }
            // This repeats the down check, so onNetworkChanged(false) runs only after clearAll has
            // finished.
            if (!active) {
                connection.onNetworkChanged(false);
            }
        }
        return null;
    }
}
