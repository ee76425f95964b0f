/*
 * Static helpers for installed apps and APK files. They build notification and install Intents,
 * list recommended package names from the cached sub-app list, check and launch installed
 * packages, and manage APKs under the download path. openMainApp and the update handler both rely
 * on isInstalled to decide between launching the main package and showing the in-app main page.
 */
package com.dorvinia.subfm.Sub.ads;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.dorvinia.subfm.App;
import com.dorvinia.subfm.AppIntents;
import com.dorvinia.subfm.Sub.data.SubConfig;
import com.dorvinia.subfm.activities.BaseActivity;
import com.dorvinia.subfm.activities.EntryPointActivity;
import com.dorvinia.subfm.base.log.Logger;
import com.dorvinia.subfm.model.AppItem;
import com.dorvinia.subfm.util.FileUtils;
import com.dorvinia.subfm.util.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AppHelper {
	
	/**
	 * CLEAR_TOP with SINGLE_TOP lets an existing EntryPointActivity on top receive the extras
	 * instead of a new copy being stacked. NEW_TASK allows the Intent to be started from a
	 * non-activity context.
	 */
	public static Intent createUpdateIntent(Context context, int updateType) {
		Intent intent = new Intent(context, EntryPointActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra("nofification_type", "update_nofification");
		intent.putExtra("update_type", updateType);
		return intent;
	}
	
	/**
	 * Returns package names (Strings), not AppItem objects. Items that parse to null or have an
	 * empty package name are skipped. If parsing throws partway, the names collected so far are
	 * still returned, and a null cache gives an empty list.
	 */
	public static List getRecommendList() {
		List list = new ArrayList();
		JSONObject response = SubAppsRepository.loadCachedSubApps();
		if ( response != null ) {
			try {
				JSONArray array = response.getJSONArray("reclist");
				for ( int i = 0; i < array.length(); ++i ) {
					AppItem item = AppItem.parse(array.getJSONObject(i));
					if ( item != null ) {
						if ( !StringUtils.isEmpty(item.packageName) ) {
							list.add(item.packageName);
						}
					}
				}
			} catch ( Exception e ) {
				Logger.logError(e);
			}
		}
		return list;
	}
	
	//是否在设备上安装了Packetage
    public final static boolean isInstalled(String packageName) {
		if ( !StringUtils.isEmpty(packageName) ) {
			PackageManager pm = AppIntents.appContext.getPackageManager();
	        // Scans every installed package each call, so the cost grows with the number of apps
	        // on the device. An empty or null name returns false without querying.
	        List<PackageInfo> packageList = pm.getInstalledPackages(0);
	        for ( PackageInfo info : packageList ) {
	        	if ( packageName.equals(info.packageName) ) {
	        		return true;
	        	}
	        }		
		}
       	return false;
    }
    
    public final static void launchApp(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        context.startActivity(intent);
        
    }
    
	public final static boolean isApkReady(String appName) {
		File apkFile = getApkFile(appName);
		// Both checks must pass; an existing file that FileUtils.isFileValid rejects counts as not
		// ready.
		return apkFile.exists() && FileUtils.isFileValid(apkFile);
		
	}
    
    public final static void downloadApk(String apkUrl, String appName) {
    	// The download starts only when the stored config value is not a valid URL; otherwise the
    	// call does nothing.
    	if ( !FileUtils.isValidUrl(SubConfig.getConfigValue()) ) {
    		ApkDownloadThread downloadThread = new ApkDownloadThread(appName, apkUrl);
    		downloadThread.start();
    	}
    	
    }
    
	
	public final static void openMainApp(BaseActivity activity) {
		// Hands off to the installed main package when present, and otherwise falls back to the
		// activity's own main page.
		if ( isInstalled("com.dorvinia.lizhifm") ) {
			launchApp(activity, "com.dorvinia.lizhifm");
		} else {
			activity.showMainPage();
		}
	}
	
	public final static String getApkPath(String appName) {
		// Plain concatenation with no separator added, so the download path must already end with
		// one. For example, "/data/dl/" with "Foo" gives "/data/dl/Foo.apk".
		return App.getDataCenter().getDownloadPath() + appName + ".apk";
	}
	
	public final static File getApkFile(String appName) {
		return new File(getApkPath(appName));
	}


	public final static Intent createInstallIntent(String apkPath) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		Uri uri = Uri.fromFile(new File(apkPath));
		intent.setData(uri);
		// The package-archive MIME type is what routes this ACTION_VIEW Intent to the system
		// installer. setDataAndType replaces the data set just above.
		intent.setDataAndType(Uri.fromFile(new File(apkPath)),
                "application/vnd.android.package-archive");
		return intent;
	}


}
