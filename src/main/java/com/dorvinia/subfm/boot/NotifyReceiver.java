/*
 * Applies download-service broadcasts through the DownloadDao of App's DataCenter. A per-program
 * result updates that program's row. A full-storage or thread-failure notice pauses all downloads.
 * Broadcasts of another option type, or those that arrive before the data center exists, are
 * ignored.
 */
package com.dorvinia.subfm.boot;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dorvinia.subfm.App;
import com.dorvinia.subfm.base.log.Logger;
import com.dorvinia.subfm.model.Download;
import com.dorvinia.subfm.util.database.DataCenter;
import com.dorvinia.subfm.util.database.DownloadDao;

/**
 * Takes the results of the download service and writes them to the downloads table
 * (whose listeners then hear of it).
 * Extras: notify_option_type 3 (download), type 1 = result of one program ("program_id", "download",
 * "exception"), 2 = the storage is full, 3 = the download thread failed.
 */
public class NotifyReceiver extends BroadcastReceiver {
	public static final int OPTION_DOWNLOAD = 3;
	public static final int TYPE_RESULT = 1;
	public static final int TYPE_NO_SPACE = 2;
	public static final int TYPE_FAILED = 3;

	@Override
	public void onReceive(Context context, Intent intent) {
		// A missing option extra reads as 0, so such intents are ignored.
		if (intent == null || intent.getIntExtra("notify_option_type", 0) != OPTION_DOWNLOAD) {
			return;
		}
		DataCenter dc = App.getDataCenter();
		if (dc == null || dc.downloadDao == null) {
			Logger.error("download result dropped: no data center");
			return;
		}
		DownloadDao dao = dc.downloadDao;
		int type = intent.getIntExtra("type", 0);
		switch (type) {
			case TYPE_RESULT: {
				Download download = (Download) intent.getParcelableExtra("download");
				boolean failed = intent.getBooleanExtra("exception", false);
				// The explicit program_id extra wins. Without it, the id falls back to the
				// parceled download's programId, or -1 when there is no parcel. The id is only
				// used for the reload below.
				long programId = intent.getLongExtra("program_id", download != null ? download.programId : -1L);
				if (download == null) {
					// With no parcel, the stored row is reloaded. An unknown id, such as -1, ends
					// the broadcast silently.
					download = dao.getDownload(programId);
					if (download == null) {
						return;
					}
				}
				// A failure marks the row paused (4) unless it is already done (8), so a late
				// failure never demotes a finished download.
				if (failed && download.downloadStatus != 8) {
					download.downloadStatus = 4;
				}
				download.lastModifyTime = System.currentTimeMillis();
				Logger.debug("download result program=%d status=%d %d/%d", Long.valueOf(download.programId),
						Integer.valueOf(download.downloadStatus), Integer.valueOf(download.currentSize), Integer.valueOf(download.size));
				// The whole object is written back, including currentSize and status as sent by
				// the service.
				dao.updateDownload(download);
				break;
			}
			case TYPE_NO_SPACE:
				Logger.error("download stopped: no space left on device");
				dao.pauseAll();
				break;
			case TYPE_FAILED:
				Logger.error("download stopped: download failed");
				dao.pauseAll();
				break;
			default:
				break;
		}
	}
}
