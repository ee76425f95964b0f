/*
 * Horizontal progress bar for the current programme that polls the player once a second while
 * attached to a window. Attaching starts a refresher that reposts itself, and detaching removes
 * it. Progress uses a 0–1000 scale, giving finer steps than percent.
 */
package com.dorvinia.subfm.Sub.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.dorvinia.subfm.App;

/**
 * 播放进度条：显示当前节目的播放进度，附着在窗口上时每秒刷新
 */
public class SubPlayProgressView extends FrameLayout {
	static final long REFRESH_MS = 1000L;

	final ProgressBar progressBar;
	private final Runnable refresher = new Runnable() {
		@Override
		public void run() {
			refresh();
			postDelayed(this, REFRESH_MS);
		}
	};

	public SubPlayProgressView(Context context) {
		this(context, null);
	}

	public SubPlayProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		progressBar.setMax(1000);
		addView(progressBar, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** 按播放器当前位置与时长更新进度 */
	public final void refresh() {
		int duration = App.getPlayer().getDuration();
		int position = App.getPlayer().getPosition();
		// Per-mille of position over duration: for example, 90000 ms of 360000 ms gives 250. A
		// duration of 0, which the player reports before it is prepared, shows 0.
		progressBar.setProgress(duration > 0 ? (int) (1000L * position / duration) : 0);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Removing first keeps at most one refresher chain queued.
		removeCallbacks(refresher);
		post(refresher);
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(refresher);
		super.onDetachedFromWindow();
	}
}
