/*
 * Lists recommended apps and awards points when an app whose installer this screen opened shows up
 * as installed. The list is built once in onCreate from AppHelper's package list, joined with the
 * cached reclist JSON. AppButtonClick adds package names to pendingInstalls. Each onResume checks
 * those names, removes the installed ones and starts one points increment per app. It then
 * refreshes the rows so the button labels match the install state.
 */
package com.dorvinia.subfm.Sub.activitis;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import org.json.JSONArray;
import org.json.JSONObject;

import com.dorvinia.subfm.R;
import com.dorvinia.subfm.Sub.ads.AppHelper;
import com.dorvinia.subfm.Sub.ads.SubAppsRepository;
import com.dorvinia.subfm.Sub.views.SubTitleView;
import com.dorvinia.subfm.activities.BaseActivity;
import com.dorvinia.subfm.base.log.Logger;
import com.dorvinia.subfm.model.AppItem;
import com.dorvinia.subfm.util.IntentBuilder;
import com.dorvinia.subfm.util.StringUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 赚积分：推荐应用列表（缓存的 reclist），安装或打开；安装了推荐应用得积分（"installapp"）
 */
public class GainPointsActivity extends BaseActivity {
	GainPointsAdapter adapter;
	/** 已打开安装界面、等待安装完成的包名 */
	final Set<String> pendingInstalls = new HashSet<String>();

	public static Intent createIntent(Context context) {
		return new IntentBuilder(context, GainPointsActivity.class).intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sub_gain_point_activity);
		SubTitleView titleView = (SubTitleView) findViewById(R.id.sub_gain_point_header);
		titleView.setTitle(getString(R.string.gain_points_title));
		titleView.setLeftButtonOnClickListener(new BackClickListener(this));

		adapter = new GainPointsAdapter(this, loadApps());
		ListView listView = (ListView) findViewById(R.id.sub_gain_point_listview);
		listView.setAdapter(adapter);
		// Set once; the list of apps is not rebuilt after onCreate.
		findViewById(R.id.sub_gain_point_empty).setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume runs when the user comes back from the installer, which is when a pending
		// install can have finished.
		checkInstalled();
		adapter.notifyDataSetChanged();
	}

	/** 等待安装的应用已经装上：每个加一次积分 */
	final void checkInstalled() {
		// Iterates over a copy because entries are removed from the set inside the loop; removing
		// them means each package earns points once, even if onResume repeats.
		for (String packageName : new ArrayList<String>(pendingInstalls)) {
			if (AppHelper.isInstalled(packageName)) {
				pendingInstalls.remove(packageName);
				Logger.info("recommended app installed: %s", packageName);
				// Action type 2 is the recommended-app install.
				new PointsIncrementThread(2).start();
			}
		}
	}

	/**
	 * 推荐应用：AppHelper.getRecommendList() 的包名，名称和下载地址取自同一条 reclist 记录
	 * （"name"，"url"）
	 */
	static List<RecommendedApp> loadApps() {
		List<RecommendedApp> apps = new ArrayList<RecommendedApp>();
		List packages = AppHelper.getRecommendList();
		JSONObject cached = SubAppsRepository.loadCachedSubApps();
		JSONArray array = cached != null ? cached.optJSONArray("reclist") : null;
		for (Object element : packages) {
			String packageName = (String) element;
			RecommendedApp app = new RecommendedApp(packageName);
			if (array != null) {
				// Linear search per package, so n packages and m reclist entries cost up to n×m
				// parses; the first entry whose parsed package name matches wins.
				for (int i = 0; i < array.length(); ++i) {
					JSONObject json = array.optJSONObject(i);
					AppItem item = AppItem.parse(json);
					if (item != null && packageName.equals(item.packageName)) {
						// The null fallback leaves name or url null when the key is missing.
						app.name = json.optString("name", null);
						app.url = json.optString("url", null);
						break;
					}
				}
			}
			// Falls back to the package name, so every row has a label.
			if (StringUtils.isEmpty(app.name)) {
				app.name = packageName;
			}
			apps.add(app);
		}
		return apps;
	}
}
