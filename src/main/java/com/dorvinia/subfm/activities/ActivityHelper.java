/*
 * Ends the given activity when the user declines a forced upgrade; a null activity is ignored.
 */
package com.dorvinia.subfm.activities;

/**
 * 强制升级时用户选择"以后再说"：离开应用
 */
public final class ActivityHelper {

	public static void forceUpgrade(BaseActivity activity) {
		if (activity != null) {
			activity.finish();
		}
	}
}
