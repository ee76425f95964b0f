/*
 * Footer built in code from one centered hint text; setState picks the hint, and show and hide
 * toggle only that text view, not the footer itself.
 */
package com.dorvinia.subfm.views;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvinia.subfm.R;

/**
 * 上拉加载更多的列表尾：点击或上拉时加载更多，不能加载时隐藏
 */
public class ListViewFooter extends LinearLayout {
	public static final int STATE_NORMAL = 0;
	public static final int STATE_READY = 1;

	final TextView hintText;

	public ListViewFooter(Context context) {
		super(context);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		// 12 dp in pixels, rounded: at density 2.0, 12 × 2 + 0.5 = 24.5, which is cast to 24.
		int pad = (int) (12 * getResources().getDisplayMetrics().density + 0.5f);
		hintText = new TextView(context);
		hintText.setGravity(Gravity.CENTER);
		hintText.setPadding(pad, pad, pad, pad);
		hintText.setText(R.string.xlistview_footer_hint_normal);
		addView(hintText, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public final void setState(int state) {
		// Any value other than STATE_READY shows the normal hint.
		hintText.setText(state == STATE_READY ? R.string.xlistview_footer_hint_ready : R.string.xlistview_footer_hint_normal);
	}

	public final void show() {
		hintText.setVisibility(VISIBLE);
	}

	public final void hide() {
		hintText.setVisibility(GONE);
	}
}
