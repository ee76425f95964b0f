/*
 * Plays the tapped program from the radio page, after checking that the position lies inside the
 * adapter's rows, so out-of-range positions are ignored.
 */
package com.dorvinia.subfm.Sub.activitis;

import android.view.View;
import android.widget.AdapterView;

/**
 * 点击电台页的节目：播放它
 */
final class ProgramItemClickListener implements AdapterView.OnItemClickListener {
	final RadioInfoActivity activity;

	ProgramItemClickListener(RadioInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (position >= 0 && position < activity.adapter.getCount()) {
			activity.playProgram(activity.adapter.getItem(position));
		}
	}
}
