/*
 * Process-wide wrapper around one reusable MediaPlayer. play creates or resets it and prepares the
 * url asynchronously, onPrepared starts playback, and the other MediaPlayer callbacks move state
 * among the five STATE_ constants. Fields are guarded by the instance lock, while listeners are
 * called outside the lock from a copy-on-write list, so listener code may call back into this
 * class. When a programme finishes, control passes to PlaybackController to move on.
 */
package com.dorvinia.subfm.audioengine;

import android.media.AudioAttributes;
import android.media.MediaPlayer;

import com.dorvinia.subfm.audioengine.playback.PlaybackController;
import com.dorvinia.subfm.base.log.Logger;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 播放器（android.media.MediaPlayer）：播放一个地址，播放/暂停、定位，并把状态告诉监听者
 */
public final class PlayerManager implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
		MediaPlayer.OnErrorListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnInfoListener {
	public static final int STATE_PREPARING = 0;
	public static final int STATE_STOPPED = 1;
	public static final int STATE_BUFFERING = 2;
	public static final int STATE_PLAYING = 3;
	public static final int STATE_PAUSED = 4;

	private static PlayerManager instance;

	/**
	 * Copy-on-write, so listeners can be added or removed while a notification loop is iterating.
	 */
	private final List<PlayerListener> listeners = new CopyOnWriteArrayList<PlayerListener>();
	private MediaPlayer mediaPlayer;
	private String url;
	private int state = STATE_STOPPED;
	/**
	 * True only between onPrepared and the next play, stop or error. Position, duration, seek,
	 * pause and resume all check it, because MediaPlayer throws IllegalStateException for these
	 * calls in other states.
	 */
	private boolean prepared = false;

	private PlayerManager() {
	}

	public static synchronized PlayerManager getInstance() {
		if (instance == null) {
			instance = new PlayerManager();
		}
		return instance;
	}

	public void addListener(PlayerListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void removeListener(PlayerListener listener) {
		listeners.remove(listener);
	}

	public synchronized int getState() {
		return state;
	}

	public synchronized String getUrl() {
		return url;
	}

	/** 当前位置（毫秒），没有准备好时为 0 */
	public synchronized int getPosition() {
		if (mediaPlayer != null && prepared) {
			try {
				return mediaPlayer.getCurrentPosition();
			} catch (IllegalStateException e) {
				Logger.logException(e);
			}
		}
		return 0;
	}

	/** 时长（毫秒），没有准备好时为 0 */
	public synchronized int getDuration() {
		if (mediaPlayer != null && prepared) {
			try {
				int duration = mediaPlayer.getDuration();
				// MediaPlayer reports -1 when the length is unknown, as for live streams; that
				// becomes 0.
				return duration > 0 ? duration : 0;
			} catch (IllegalStateException e) {
				Logger.logException(e);
			}
		}
		return 0;
	}

	public synchronized void seekTo(int ms) {
		if (mediaPlayer != null && prepared) {
			try {
				mediaPlayer.seekTo(Math.max(0, ms));
			} catch (IllegalStateException e) {
				Logger.logException(e);
			}
		}
	}

	/** 播放一个地址（网络地址或本地文件），从头开始 */
	public void play(String url) {
		synchronized (this) {
			this.url = url;
			// Cleared first, so readers see position 0 until the new source is prepared.
			this.prepared = false;
			try {
				if (mediaPlayer == null) {
					mediaPlayer = new MediaPlayer();
					mediaPlayer.setOnPreparedListener(this);
					mediaPlayer.setOnCompletionListener(this);
					mediaPlayer.setOnErrorListener(this);
					mediaPlayer.setOnBufferingUpdateListener(this);
					mediaPlayer.setOnInfoListener(this);
				} else {
					// reset returns a reused player to the idle state, which setDataSource
					// requires.
					mediaPlayer.reset();
				}
				// Audio attributes must be set before the player is prepared.
				mediaPlayer.setAudioAttributes(new AudioAttributes.Builder()
						.setUsage(AudioAttributes.USAGE_MEDIA)
						.setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).build());
				mediaPlayer.setDataSource(url);
				state = STATE_PREPARING;
				// onPrepared fires later, on the player's callback thread, and starts playback
				// there.
				mediaPlayer.prepareAsync();
			} catch (Exception e) {
				Logger.error(e, "PlayerManager.play %s", url);
				state = STATE_STOPPED;
				notifyError(url, -1);
			}
		}
		// Sent with changed false and reports PREPARING, or STOPPED after a failure.
		notifyState(false);
	}

	/** 播放中则暂停，暂停中则继续，停止时重新播放当前地址 */
	public void playOrPause() {
		// State is read once; the action then works on that snapshot. For example, PREPARING
		// cancels loading through stop, and STOPPED replays the last url.
		int current = getState();
		switch (current) {
		case STATE_PLAYING:
		case STATE_BUFFERING:
			pause();
			break;
		case STATE_PAUSED:
			resume();
			break;
		case STATE_PREPARING:
			stop();
			break;
		default:
			String last = getUrl();
			if (last != null) {
				play(last);
			}
			break;
		}
	}

	public void pause() {
		synchronized (this) {
			// Only a prepared player that is playing or buffering can pause; in any other state
			// the call returns without notifying.
			if (mediaPlayer == null || !prepared || (state != STATE_PLAYING && state != STATE_BUFFERING)) {
				return;
			}
			try {
				mediaPlayer.pause();
			} catch (IllegalStateException e) {
				Logger.logException(e);
			}
			state = STATE_PAUSED;
		}
		notifyState(true);
	}

	public void resume() {
		synchronized (this) {
			if (mediaPlayer == null || !prepared || state != STATE_PAUSED) {
				return;
			}
			try {
				mediaPlayer.start();
			} catch (IllegalStateException e) {
				Logger.logException(e);
			}
			state = STATE_PLAYING;
		}
		notifyState(true);
	}

	public void stop() {
		synchronized (this) {
			if (mediaPlayer != null) {
				try {
					// reset rather than release keeps the instance for the next play.
					mediaPlayer.reset();
				} catch (IllegalStateException e) {
					Logger.logException(e);
				}
			}
			prepared = false;
			state = STATE_STOPPED;
		}
		notifyState(true);
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		synchronized (this) {
			// Ignores callbacks from any player other than the current one.
			if (mp != mediaPlayer) {
				return;
			}
			prepared = true;
			try {
				mp.start();
				state = STATE_PLAYING;
			} catch (IllegalStateException e) {
				Logger.logException(e);
				state = STATE_STOPPED;
			}
		}
		notifyState(true);
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		synchronized (this) {
			state = STATE_STOPPED;
		}
		notifyState(true);
		// Called after listeners have seen STOPPED; PlaybackController may then start the next
		// programme, which calls play again.
		PlaybackController.getInstance().onPlayCompleted();
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		String current;
		synchronized (this) {
			current = url;
			prepared = false;
			state = STATE_STOPPED;
		}
		Logger.error("PlayerManager error what = %s, extra = %s, url = %s", what, extra, current);
		notifyError(current, what);
		notifyState(true);
		// Returning true marks the error as handled, so MediaPlayer does not also call
		// onCompletion.
		return true;
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		String current = getUrl();
		for (PlayerListener listener : listeners) {
			listener.onBufferingEvent(current, percent);
		}
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		boolean changed = false;
		synchronized (this) {
			// Buffering start counts only while playing, and buffering end only while buffering,
			// so these events never change a paused or stopped state.
			if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START && state == STATE_PLAYING) {
				state = STATE_BUFFERING;
				changed = true;
			} else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END && state == STATE_BUFFERING) {
				state = STATE_PLAYING;
				changed = true;
			}
		}
		if (changed) {
			notifyState(true);
		}
		return false;
	}

	private void notifyState(boolean changed) {
		String current;
		int currentState;
		synchronized (this) {
			current = url;
			currentState = state;
		}
		// Position is read after the state snapshot and may be slightly newer than it.
		long position = getPosition();
		for (PlayerListener listener : listeners) {
			listener.onPlayerStateChanged(current, currentState, position, changed);
		}
	}

	private void notifyError(String current, int code) {
		for (PlayerListener listener : listeners) {
			listener.onPlayerError(current, code);
		}
	}
}
