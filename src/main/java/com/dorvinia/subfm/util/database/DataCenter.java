package com.dorvinia.subfm.util.database;

import com.dorvinia.subfm.App;
import com.dorvinia.subfm.AppIntents;
import com.dorvinia.subfm.AppPaths;
import com.dorvinia.subfm.common.util.TimeUtils;

import java.util.HashMap;

public final class DataCenter
{
	public SafeDatabase database;
	public SessionStore player;
	public RadioDao albumCache;
	public ProgramCache trackStore;
	public UserCache userCache;
	public NetworkState networkState;
	public FileCache fileCache;
	public OpLogStore uploadStore;
	public TagClassDao tagClassDao;
	public TagInfoQuery settingsStore;
	public RadioTagDao searchStore;
	public DownloadDao cacheStore;
	public NotificationStore syncStore;
	public UploadDao uploadDb;
	public PlaylistStore playlistStore;
	public NoticeStore notificationStore;
	public CollectProgramsDao collectProgramsDao;
	public PackageInstallStore pluginStore;
	public DownloadHistoryDao lockStore;
	public KeyValueStore messageStore;
	public PlatSearchStore installStore;
	public ShareProgramChecker statStore;
	public PushAppDao userStore;
	public HashMap modules;
	public String userDir;

	/**
	 * 构造函数
	 */
	public DataCenter(String dbPath)
	{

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
		return AppIntents.appContext.getSharedPreferences(AppIntents.getPreferencesName(), 0).getString(
				"download_path", AppPaths.storageRoot + "download/");
	}

	public final String getUploadPath()
	{
		return this.userDir + "upload/";
	}

	public final void closeDatabase()
	{
		if (this.database != null)
		{
			this.database.close();
			this.database = null;
		}
	}

	public final boolean ensureStorageReady()
	{
		boolean flag = true;
		if (TimeUtils.isStorageAvailable())
		{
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
