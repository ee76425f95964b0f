/*
 * Stores and reads the last timer state in the app's shared preferences. Three values are kept: a
 * last time, a time left and a position. Each getter returns 0 when nothing has been saved.
 */
package com.dorvinia.subfm.util.database;

import android.content.SharedPreferences;

import com.dorvinia.subfm.AppIntents;

public final class TimerPrefs
{
	public static void saveTimer(long lastTime, long leftTime, int position)
	{
		// All three values go into one editor, and commit writes them synchronously, so they are
		// saved together.
		SharedPreferences.Editor editor = getPrefs().edit();
		editor.putLong("timer_last_time", lastTime);
		editor.putInt("timer_last_position", position);
		editor.putLong("timer_left_time", leftTime);
		editor.commit();
	}

	public static long getTimerLastTime()
	{
		return getPrefs().getLong("timer_last_time", 0);
	}

	public static int getTimerLastPosition()
	{
		return getPrefs().getInt("timer_last_position", 0);
	}

	public static long getTimerLeftTime()
	{
		return getPrefs().getLong("timer_left_time", 0);
	}

	private static SharedPreferences getPrefs()
	{
		// Mode 0 opens the preferences file privately under the name given by AppIntents.
		return AppIntents.appContext.getSharedPreferences(AppIntents.getPreferencesName(), 0);
	}
}
