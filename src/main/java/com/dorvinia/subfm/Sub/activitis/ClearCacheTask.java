/*
 * Runnable handed to the confirm dialog. The deletion runs on a new thread, and the result toast
 * is posted back to the main thread.
 */
package com.dorvinia.subfm.Sub.activitis;

import android.content.Context;

import com.dorvinia.subfm.LizhiFMApplication;
import com.dorvinia.subfm.R;
import com.dorvinia.subfm.base.log.Logger;
import com.dorvinia.subfm.util.ToastUtils;

import java.io.File;

/**
 * 在后台线程删除下载目录中的所有文件（目录本身保留），完成后提示删除的个数
 */
final class ClearCacheTask implements Runnable {
	final Context context;
	final String path;

	ClearCacheTask(Context context, String path) {
		// Keeps the application context when there is one, so the worker thread does not hold on
		// to the activity.
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		this.path = path;
	}

	@Override
	public final void run() {
		new Thread() {
			@Override
			public void run() {
				int count = clear(path);
				Logger.info("clear cache %s: %s files deleted", path, count);
				LizhiFMApplication.handler.post(new Runnable() {
					@Override
					public void run() {
						ToastUtils.showToast(context, context.getString(R.string.settings_clean_cache_done, count));
					}
				});
			}
		}.start();
	}

	/** 删除目录中的文件与子目录，返回删除的文件数 */
	static int clear(String path) {
		if (path == null) {
			return 0;
		}
		return deleteChildren(new File(path));
	}

	/**
	 * Recursive, and counts only deleted files, not directories; e.g. a/x, a/b/y and a/b/z give 3,
	 * and a/b is removed once it is empty.
	 */
	private static int deleteChildren(File dir) {
		int count = 0;
		File[] children = dir.listFiles();
		// listFiles returns null for a missing or unreadable directory.
		if (children == null) {
			return 0;
		}
		for (File child : children) {
			if (child.isDirectory()) {
				count += deleteChildren(child);
				// A directory can only be deleted once its children are gone; if any child is
				// left, this delete fails without effect on the count.
				child.delete();
			} else if (child.delete()) {
				++count;
			}
		}
		return count;
	}
}
