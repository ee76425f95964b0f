/*
 * Picks the app's storage root once at startup, preferring the external files directory, and
 * creates its download and data subdirectories.
 */
package com.dorvinia.subfm;

import android.content.Context;

import java.io.File;

/**
 * 应用在存储上的根目录
 */
public final class AppPaths
{
	/** 应用根目录（外部存储优先），以 "/" 结尾；默认下载目录为 storageRoot + "download/" */
	public static String storageRoot;
	/** 各用户数据目录的根，以 "/" 结尾 */
	public static String dataRoot;

	private AppPaths()
	{
	}

	public static void init(Context context)
	{
		File root = context.getExternalFilesDir(null);
		// getExternalFilesDir returns null when shared storage is unavailable, so internal storage
		// is used instead.
		if (root == null)
			root = context.getFilesDir();
		storageRoot = root.getAbsolutePath() + "/";
		dataRoot = storageRoot + "data/";
		// Both directories are created up front, together with any missing parents.
		new File(storageRoot + "download/").mkdirs();
		new File(dataRoot).mkdirs();
	}
}
