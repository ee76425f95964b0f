/*
 * Runnable that does nothing; UpdateChecker passes it to showLoading.
 */
package com.dorvinia.subfm.Sub.ads;

final class EmptyRunnable implements Runnable {
	final UpdateChecker owner;

	EmptyRunnable(UpdateChecker owner) {
		this.owner = owner;
	}
	
	@Override
	public final void run() {
	}
}
