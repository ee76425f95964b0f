/*
 * Three playback callbacks. Each one carries a changed flag along with the new program item or
 * program data, and onPlayItemChanged also names the playlist.
 */
package com.dorvinia.subfm.audioengine.playback;

import com.dorvinia.subfm.model.PlayingProgramData;
import com.dorvinia.subfm.model.ProgramItem;

/**
 * 当前播放的节目变化；在主线程回调
 */
public interface PlayerStateListener {
	void onPlayItemChanged(boolean changed, long playlistId, ProgramItem item);

	void onProgramChanged(PlayingProgramData data, boolean changed);

	void updatePlayInfo(boolean changed, ProgramItem item);
}
