/*
 * Runnable for a dialog's "later" button: with showDialog true it forces an upgrade on the owner's
 * activity, with false it does nothing. UpdateHandler passes false for optional updates and true
 * for forced ones.
 */
package com.dorvinia.subfm.Sub.ads;

import com.dorvinia.subfm.activities.ActivityHelper;

final class ShowDialogRunnable implements Runnable {
	final UpdateChecker owner;
	final boolean showDialog;
	
	ShowDialogRunnable(UpdateChecker owner, boolean showDialog) {
		this.owner = owner;
		this.showDialog = showDialog;
	}
	
	@Override
	public final void run() {
		if ( showDialog ) {
			ActivityHelper.forceUpgrade(owner.activity);
		}
	}	
}
