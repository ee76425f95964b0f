/*
 * Central holder of the app's storage. The constructor registers one TableSchema per table, keyed
 * by table name. openDatabase then opens a SafeDatabase file with those schemas and builds every
 * store and DAO on that one connection. Callers reach the stores through public fields, so these
 * are null until openDatabase has run and share one database afterwards. userDir is the base
 * directory for the database file, the upload folder and the operation log, and ensureStorageReady
 * may redirect it.
 */
package com.dorvinia.subfm.util.database;

import com.dorvinia.subfm.App;
import com.dorvinia.subfm.AppIntents;
import com.dorvinia.subfm.AppPaths;
import com.dorvinia.subfm.common.util.TimeUtils;

import java.io.File;
import java.util.HashMap;

public final class DataCenter
{
	/**
	 * This name is joined directly to userDir, which therefore needs a trailing separator.
	 */
	public static final String DB_NAME = "subfm.db";
	public SafeDatabase database;
	public SessionStore session;
	public RadioDao albumCache;
	public ProgramCache trackStore;
	public UserCache userCache;
	public NetworkState networkState;
	public FileCache fileCache;
	public OpLogStore opLogStore;
	public TagClassDao tagClassDao;
	public TagInfoQuery tagInfoQuery;
	public RadioTagDao radioTagDao;
	public DownloadDao downloadDao;
	public NotificationStore notificationStore;
	public UploadDao uploadDb;
	public PlaylistStore playlistStore;
	public NoticeStore noticeStore;
	public CollectProgramsDao collectProgramsDao;
	public PackageInstallStore packageInstallStore;
	public DownloadHistoryDao downloadHistoryDao;
	public KeyValueStore keyValueStore;
	public PlatSearchStore platSearchStore;
	public ShareProgramChecker shareProgramChecker;
	public PushAppDao pushAppDao;
	public HashMap modules;
	public String userDir;

	/**
	 * 构造函数
	 */
	public DataCenter(String dbPath)
	{

		// Keys are table names, so a second schema with the same name would replace the first.
		this.modules = new HashMap();
		this.userDir = dbPath;
		TableSchema tableSchema = new SessionTable();
		this.modules.put(tableSchema.getTableName(), tableSchema);
		tableSchema = new RadioTable();
		this.modules.put(tableSchema.getTableName(), tableSchema);
		tableSchema = new ProgramTable();
		this.modules.put(tableSchema.getTableName(), tableSchema);
		tableSchema = new UserTable();
		this.modules.put(tableSchema.getTableName(), tableSchema);
		tableSchema = new NetworkStateTable();
		this.modules.put(tableSchema.getTableName(), tableSchema);
		tableSchema = new FileCacheTable();
		this.modules.put(tableSchema.getTableName(), tableSchema);
		tableSchema = new TagClassTable();
		this.modules.put(tableSchema.getTableName(), tableSchema);
		tableSchema = new TagInfoTable();
		this.modules.put(tableSchema.getTableName(), tableSchema);
		tableSchema = new RadioTagTable();
		this.modules.put(tableSchema.getTableName(), tableSchema);
		tableSchema = new DownloadTable();
		this.modules.put(tableSchema.getTableName(), tableSchema);
		tableSchema = new NotificationTableSchema();
		this.modules.put(tableSchema.getTableName(), tableSchema);
		tableSchema = new UploadTable();
		this.modules.put(tableSchema.getTableName(), tableSchema);
		tableSchema = new PlaylistTable();
		this.modules.put(tableSchema.getTableName(), tableSchema);
		tableSchema = new NoticeTable();
		this.modules.put(tableSchema.getTableName(), tableSchema);
		tableSchema = new CollectProgramsTable();
		this.modules.put(tableSchema.getTableName(), tableSchema);
		tableSchema = new PackageInstallTableSchema();
		this.modules.put(tableSchema.getTableName(), tableSchema);
		tableSchema = new DownloadHistoryTable();
		this.modules.put(tableSchema.getTableName(), tableSchema);
		tableSchema = new KeyValueTable();
		this.modules.put(tableSchema.getTableName(), tableSchema);
		tableSchema = new PlatSearchTableSchema();
		this.modules.put(tableSchema.getTableName(), tableSchema);
		tableSchema = new ShareProgramTable();
		this.modules.put(tableSchema.getTableName(), tableSchema);
		tableSchema = new PushAppTable();
		this.modules.put(tableSchema.getTableName(), tableSchema);
	}

	public static String getDownloadPath()
	{
		// Read from the app's shared preferences, falling back to a download folder under the
		// storage root when none was chosen.
		return AppIntents.appContext.getSharedPreferences(AppIntents.getPreferencesName(), 0).getString(
				"download_path", AppPaths.storageRoot + "download/");
	}

	public final String getUploadPath()
	{
		return this.userDir + "upload/";
	}

	public final boolean openDatabase()
	{
		// Runs first so that a redirected userDir is used alike for the directory, the database
		// file and the operation log.
		ensureStorageReady();
		new File(this.userDir).mkdirs();
		this.database = new SafeDatabase();
		// The stores are created even if opening fails; only the session uid lookup depends on
		// success.
		boolean opened = this.database.open(this.userDir + DB_NAME, this.modules);
		this.session = new SessionStore(this.database);
		this.albumCache = new RadioDao(this.database);
		this.trackStore = new ProgramCache(this.database);
		this.userCache = new UserCache(this.database);
		this.tagInfoQuery = new TagInfoQuery(this.database);
		this.radioTagDao = new RadioTagDao(this.database);
		this.downloadDao = new DownloadDao(this.database);
		this.notificationStore = new NotificationStore(this.database);
		this.uploadDb = new UploadDao(this.database);
		this.packageInstallStore = new PackageInstallStore(this.database);
		this.downloadHistoryDao = new DownloadHistoryDao(this.database);
		this.keyValueStore = new KeyValueStore(this.database);
		this.platSearchStore = new PlatSearchStore(this.database);
		this.shareProgramChecker = new ShareProgramChecker(this.database);
		this.pushAppDao = new PushAppDao(this.database);
		// Unlike the others, the operation log works on files in userDir rather than on the
		// database.
		this.opLogStore = new OpLogStore(this.userDir);
		this.networkState = new NetworkState(this.database);
		this.fileCache = new FileCache(this.database);
		this.tagClassDao = new TagClassDao(this.database);
		this.playlistStore = new PlaylistStore(this.database);
		this.noticeStore = new NoticeStore(this.database);
		this.collectProgramsDao = new CollectProgramsDao(this.database);
		if (opened)
			this.session.uid = this.session.queryUid();
		return opened;
	}

	public final void closeDatabase()
	{
		// Calling this again after a close does nothing, since the field is cleared.
		if (this.database != null)
		{
			this.database.close();
			this.database = null;
		}
	}

	public final boolean ensureStorageReady()
	{
		boolean flag = true;
		// Returns false when storage is unavailable, leaving userDir unchanged in that case.
		if (TimeUtils.isStorageAvailable())
		{
			// A path outside dataRoot is replaced by the current user data path; one differing
			// only in letter case is kept as is.
			if (!this.userDir.startsWith(AppPaths.dataRoot))
			{
				String s = App.getUserDataPath();
				if (!s.equalsIgnoreCase(userDir))
				{
					userDir = s;
				}
			}
		}
		else
			flag = false;
		return flag;
	}
}
