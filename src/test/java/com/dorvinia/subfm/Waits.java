/*
 * Polls a condition for up to 15 seconds, sleeping 20 ms between checks, and fails the test on
 * timeout.
 */
package com.dorvinia.subfm;

import static org.junit.Assert.fail;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import org.robolectric.Shadows;

/** Waits for real background threads while running the paused main looper. */
public final class Waits {
	private Waits() {
	}

	public static void until(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			// Idling before each check runs work that background threads posted to the paused main
			// looper.
			Shadows.shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
