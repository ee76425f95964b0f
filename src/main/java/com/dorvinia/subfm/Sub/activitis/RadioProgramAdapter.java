/*
 * Adapter that keeps its own copy of the radio page's programs, replaced as a whole by
 * setPrograms. It binds each row to the program's title and its formatted duration.
 */
package com.dorvinia.subfm.Sub.activitis;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorvinia.subfm.R;
import com.dorvinia.subfm.model.ProgramItem;
import com.dorvinia.subfm.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 电台页的节目行：标题与时长
 */
final class RadioProgramAdapter extends BaseAdapter {
	final RadioInfoActivity activity;
	final List<ProgramItem> programs = new ArrayList<ProgramItem>();

	RadioProgramAdapter(RadioInfoActivity activity) {
		this.activity = activity;
	}

	final void setPrograms(List<ProgramItem> list) {
		// Copies into its own list, so later changes to the caller's list do not reach the
		// adapter; a null list clears the rows.
		programs.clear();
		if (list != null) {
			programs.addAll(list);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return programs.size();
	}

	@Override
	public ProgramItem getItem(int position) {
		return programs.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are program ids; ProgramItemClickListener looks items up by position instead.
		return programs.get(position).id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = LayoutInflater.from(activity).inflate(R.layout.radio_info_program_item, parent, false);
		}
		// A null title shows as empty text.
		ProgramItem item = programs.get(position);
		((TextView) view.findViewById(R.id.fm_radioinfo_item_title)).setText(StringUtils.nullToEmpty(item.title));
		((TextView) view.findViewById(R.id.fm_radio_item_subtitle)).setText(StringUtils.formatTime(item.duration));
		return view;
	}
}
