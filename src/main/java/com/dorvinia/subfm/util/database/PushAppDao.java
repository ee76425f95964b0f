/*
 * Reads push-ad records from the pushapp table and picks the first one whose package AppHelper
 * reports as not installed. findNotInstalledApp loads the whole table on each call, then scans it
 * in cursor order.
 */
package com.dorvinia.subfm.util.database;

import android.database.Cursor;

import com.dorvinia.subfm.Sub.ads.AppHelper;
import com.dorvinia.subfm.base.log.Logger;
import com.dorvinia.subfm.model.PushAd;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class PushAppDao {
	public SafeDatabase database;

	public PushAppDao(SafeDatabase database) {
		this.database = database;
	}

	/**
	 * 查询所有推送应用
	 */
	private List queryPushApps() {
		List pushApps = new ArrayList();
		// A null cursor yields an empty list. A failure partway through is logged, and the rows
		// read so far are returned.
		Cursor cursor = database.query(PushAppTable.TABLE, null, null, null);
		try {
			if (cursor != null) {
				while (cursor.moveToNext()) {
					PushAd pushApp = new PushAd();
					pushApp.packageName = cursor.getString(cursor
							.getColumnIndex("package_name"));
					pushApp.downloadUrl = cursor.getString(cursor
							.getColumnIndex("download_url"));
					pushApp.adImageUrl = cursor.getString(cursor
							.getColumnIndex("ad_image_url"));
					pushApps.add(pushApp);
				}

			}
		} catch (Exception e) {
			Logger.logException(e);
		} finally {
			if (cursor != null)
				cursor.close();
		}

		return pushApps;
	}

	/**
	 * 从数据库中查找一个可推送并且还没有安装的应用
	 * 
	 * @return 返回null表示没有找到这样的应用
	 */
	public final PushAd findNotInstalledApp() {
		List pushApps = queryPushApps();
		if (pushApps.size() != 0) {
			Iterator iterator = pushApps.iterator();
			while (iterator.hasNext()) {
				PushAd pushAd = (PushAd) iterator.next();
				// Returns on the first uninstalled package, so row order decides which ad is
				// chosen.
				if (!AppHelper.isInstalled(pushAd.packageName)) {
					return pushAd;
				}
			}
		}
		return null;
	}
}
