/*
 * Adapter over a fixed list of RecommendedApp rows. It reuses recycled row views and sets each
 * button's label from the current install state. The label is recomputed in every getView, so
 * notifyDataSetChanged after an install updates it.
 */
package com.dorvinia.subfm.Sub.activitis;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.dorvinia.subfm.R;
import com.dorvinia.subfm.Sub.ads.AppHelper;

import java.util.List;

/**
 * 推荐应用的行：名称与按钮（已安装：打开；安装包已下载：安装；否则：下载）
 */
final class GainPointsAdapter extends BaseAdapter {
	final GainPointsActivity activity;
	final List<RecommendedApp> apps;

	GainPointsAdapter(GainPointsActivity activity, List<RecommendedApp> apps) {
		this.activity = activity;
		this.apps = apps;
	}

	@Override
	public int getCount() {
		return apps.size();
	}

	@Override
	public Object getItem(int position) {
		return apps.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			// Inflates only when no recycled view is given; a recycled view is fully rebound
			// below.
			view = LayoutInflater.from(activity).inflate(R.layout.sub_app_item_view, parent, false);
		}
		RecommendedApp app = apps.get(position);
		((TextView) view.findViewById(R.id.sub_app_title)).setText(app.name);
		Button button = (Button) view.findViewById(R.id.sub_app_uninstall_btn);
		if (AppHelper.isInstalled(app.packageName)) {
			button.setText(R.string.gain_points_open);
		} else {
			button.setText(R.string.gain_points_install);
		}
		// A new listener on every bind, so a recycled row acts for the app it now shows.
		button.setOnClickListener(new AppButtonClick(activity, app));
		return view;
	}
}
