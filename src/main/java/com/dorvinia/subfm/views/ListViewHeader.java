/*
 * An outer layout, whose own height is the part shown, holds a fixed-height row containing a
 * spinner and two text lines. The list view drives it by setting the visible height as the finger
 * moves and by switching among three states; each state sets its own hint text and spinner
 * visibility.
 */
package com.dorvinia.subfm.views;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorvinia.subfm.R;

/**
 * 下拉刷新的列表头：提示文字、上次刷新时间和进度圈；可见高度随下拉改变
 */
public class ListViewHeader extends LinearLayout {
	public static final int STATE_NORMAL = 0;
	public static final int STATE_READY = 1;
	public static final int STATE_REFRESHING = 2;

	final LinearLayout content;
	final TextView hintText;
	final TextView timeText;
	final ProgressBar progressBar;
	private int state = STATE_NORMAL;
	private final int contentHeight;

	public ListViewHeader(Context context) {
		super(context);
		setOrientation(VERTICAL);
		// Bottom gravity pins the content row to the lower edge, so a partly open header shows the
		// bottom of the row first, and a header pulled taller than the row gains its extra space
		// above it.
		setGravity(Gravity.BOTTOM);
		// 60 dp in pixels, rounded: at density 1.5, 90.5 is cast to 90, and the spinner gets half
		// of that, 45 px square.
		contentHeight = (int) (60 * getResources().getDisplayMetrics().density + 0.5f);

		content = new LinearLayout(context);
		content.setOrientation(HORIZONTAL);
		content.setGravity(Gravity.CENTER);
		progressBar = new ProgressBar(context);
		progressBar.setVisibility(GONE);
		content.addView(progressBar, new LinearLayout.LayoutParams(contentHeight / 2, contentHeight / 2));
		LinearLayout texts = new LinearLayout(context);
		texts.setOrientation(VERTICAL);
		texts.setGravity(Gravity.CENTER);
		hintText = new TextView(context);
		hintText.setText(R.string.xlistview_header_hint_normal);
		texts.addView(hintText);
		timeText = new TextView(context);
		texts.addView(timeText);
		content.addView(texts);
		addView(content, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, contentHeight));

		// 初始时不可见
		setLayoutParams(new android.widget.AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, 0));
	}

	public final int getContentHeight() {
		return contentHeight;
	}

	public final void setState(int state) {
		// Skips the view updates when nothing changed, as on most move events of a drag.
		if (this.state == state) {
			return;
		}
		this.state = state;
		switch (state) {
		case STATE_READY:
			progressBar.setVisibility(GONE);
			hintText.setText(R.string.xlistview_header_hint_ready);
			break;
		case STATE_REFRESHING:
			progressBar.setVisibility(VISIBLE);
			hintText.setText(R.string.xlistview_header_hint_loading);
			break;
		default:
			progressBar.setVisibility(GONE);
			hintText.setText(R.string.xlistview_header_hint_normal);
			break;
		}
	}

	public final void setRefreshTime(String time) {
		timeText.setText(getResources().getString(R.string.xlistview_header_last_time) + " " + time);
	}

	public final CharSequence getRefreshTime() {
		return timeText.getText();
	}

	/** 可见高度（像素） */
	public final void setVisibleHeight(int height) {
		// A negative height, from dragging back up, is clamped to 0, which hides the header.
		if (height < 0) {
			height = 0;
		}
		android.view.ViewGroup.LayoutParams lp = getLayoutParams();
		if (lp == null) {
			lp = new android.widget.AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, height);
		}
		lp.height = height;
		setLayoutParams(lp);
	}

	public final int getVisibleHeight() {
		android.view.ViewGroup.LayoutParams lp = getLayoutParams();
		return lp != null ? lp.height : 0;
	}
}
