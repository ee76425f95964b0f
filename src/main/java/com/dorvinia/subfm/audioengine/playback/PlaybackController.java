/*
 * Singleton that holds the current playlist: the radio's programmes copied from the track store,
 * plus the index of the playing item. play finds the programme, then swaps in the list and index
 * under the lock, after which startCurrent picks the best url and hands it to PlayerManager. skip
 * and onPlayCompleted move the index by one. Listeners learn of each new item on the main thread
 * through ItemChangedTask.
 */
package com.dorvinia.subfm.audioengine.playback;

import android.os.Looper;

import com.dorvinia.subfm.App;
import com.dorvinia.subfm.LizhiFMApplication;
import com.dorvinia.subfm.audioengine.PlayerManager;
import com.dorvinia.subfm.base.log.Logger;
import com.dorvinia.subfm.model.AudioInfo;
import com.dorvinia.subfm.model.PlayingProgramData;
import com.dorvinia.subfm.model.ProgramItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 播放列表：一个电台的节目（节目库 App.getDataCenter().trackStore），当前节目，上一个/下一个
 */
public final class PlaybackController {
	/** 播放列表类型：一个电台的节目 */
	public static final int TYPE_RADIO = 0;

	private static PlaybackController instance;

	private final List<PlayerStateListener> listeners = new CopyOnWriteArrayList<PlayerStateListener>();
	private long playlistId;
	private List<ProgramItem> programs = new ArrayList<ProgramItem>();
	/**
	 * -1 means nothing is selected; otherwise it is a valid position in programs.
	 */
	private int index = -1;

	private PlaybackController() {
	}

	public static synchronized PlaybackController getInstance() {
		if (instance == null) {
			instance = new PlaybackController();
		}
		return instance;
	}

	public synchronized long getPlaylistId() {
		return playlistId;
	}

	public synchronized ProgramItem getCurrentProgram() {
		return index >= 0 && index < programs.size() ? programs.get(index) : null;
	}

	/** 播放列表 playlistId（type 0：电台 id）中的节目 programId */
	public static void play(int type, long playlistId, long programId) {
		getInstance().playProgram(type, playlistId, programId);
	}

	/** 下一个（true）或上一个（false） */
	public static void skip(boolean next) {
		getInstance().skipProgram(next);
	}

	public static boolean canSkip(boolean next) {
		PlaybackController controller = getInstance();
		synchronized (controller) {
			if (controller.index < 0 || controller.programs.isEmpty()) {
				return false;
			}
			// Example: with 3 programmes, next is allowed at index 0 or 1, and previous at index 1
			// or 2.
			return next ? controller.index + 1 < controller.programs.size() : controller.index > 0;
		}
	}

	public static void addListener(PlayerStateListener listener) {
		PlaybackController controller = getInstance();
		if (listener != null && !controller.listeners.contains(listener)) {
			controller.listeners.add(listener);
		}
	}

	public static void removeListener(PlayerStateListener listener) {
		getInstance().listeners.remove(listener);
	}

	final void playProgram(int type, long playlistId, long programId) {
		// Store lookups and the search happen without holding the lock; only the final swap is
		// synchronized.
		List<ProgramItem> list = loadPlaylist(type, playlistId);
		int found = -1;
		for (int i = 0; i < list.size(); ++i) {
			if (list.get(i).id == programId) {
				found = i;
				break;
			}
		}
		if (found < 0) {
			// A programme missing from the radio's list is fetched on its own and appended to a
			// copy, so it plays as the last item and next is unavailable.
			ProgramItem single = App.getDataCenter().trackStore.getProgram(programId);
			if (single == null) {
				Logger.error("PlaybackController.play: program %s of list %s not found", programId, playlistId);
				return;
			}
			list = new ArrayList<ProgramItem>(list);
			list.add(single);
			found = list.size() - 1;
		}
		synchronized (this) {
			this.playlistId = playlistId;
			this.programs = list;
			this.index = found;
		}
		startCurrent();
	}

	final void skipProgram(boolean next) {
		synchronized (this) {
			// Target and bounds are checked under the same lock as the update, so two quick skips
			// cannot move past either end.
			int target = next ? index + 1 : index - 1;
			if (index < 0 || target < 0 || target >= programs.size()) {
				return;
			}
			index = target;
		}
		startCurrent();
	}

	/** 当前节目播放完：有下一个就播放下一个 */
	public final void onPlayCompleted() {
		if (canSkip(true)) {
			skipProgram(true);
		}
	}

	private List<ProgramItem> loadPlaylist(int type, long playlistId) {
		List<ProgramItem> list = null;
		if (type == TYPE_RADIO) {
			list = App.getDataCenter().trackStore.getPrograms(playlistId);
		}
		// Returns a fresh mutable list, empty for an unknown type or missing data, so the
		// controller never holds the store's own list object.
		return list != null ? new ArrayList<ProgramItem>(list) : new ArrayList<ProgramItem>();
	}

	private void startCurrent() {
		ProgramItem item = getCurrentProgram();
		long listId = getPlaylistId();
		if (item == null) {
			return;
		}
		String url = getPlayUrl(item);
		Logger.info("PlaybackController play program %s (%s) of list %s: %s", item.id, item.title, listId, url);
		// With no playable url the player is stopped, but listeners are still told that the item
		// changed.
		if (url != null) {
			PlayerManager.getInstance().play(url);
		} else {
			PlayerManager.getInstance().stop();
		}
		notifyItemChanged(listId, item);
	}

	/** 节目的播放地址：已下载的本地文件优先，然后高音质、低音质 */
	static String getPlayUrl(ProgramItem item) {
		if (item.audio == null) {
			return null;
		}
		AudioInfo[] bands = { item.audio.highBand, item.audio.lowBand };
		for (AudioInfo band : bands) {
			// First pass looks for an existing downloaded file, high band before low, so a
			// downloaded low band wins over a high band that is only remote.
			if (band != null && band.download != null && band.download.length() > 0 && new File(band.download).isFile()) {
				return band.download;
			}
		}
		for (AudioInfo band : bands) {
			if (band != null && band.file != null && band.file.length() > 0) {
				return band.file;
			}
		}
		return null;
	}

	private void notifyItemChanged(long listId, ProgramItem item) {
		Runnable task = new ItemChangedTask(this, listId, item);
		// On the main thread the task runs at once instead of being posted.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			task.run();
		} else {
			LizhiFMApplication.handler.post(task);
		}
	}

	final void dispatchItemChanged(long listId, ProgramItem item) {
		// A new PlayingProgramData is created for each dispatch, and the same instance goes to
		// every listener.
		PlayingProgramData data = new PlayingProgramData();
		for (PlayerStateListener listener : listeners) {
			listener.onPlayItemChanged(true, listId, item);
			listener.onProgramChanged(data, true);
		}
	}
}
