/*
 * A RelativeLayout built in code: the title sits on the left, an arrow on the right, a
 * right-aligned value just left of the arrow, and a single-line middle text between the title and
 * the value. create finds the row in an activity's layout and applies a style, and applyStyle
 * installs a pressed or normal background. The setters and getters pass straight through to the
 * text views.
 */
package com.dorvinia.subfm.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 设置页的一行：左边标题，标题右边的中间文字，右边的值和箭头
 */
public class SettingsButton extends RelativeLayout {
	final TextView titleText;
	final TextView middleText;
	final TextView valueText;
	final TextView arrow;

	public SettingsButton(Context context) {
		this(context, null);
	}

	public SettingsButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		int pad = dp(12);
		setPadding(pad, pad, pad, pad);
		setMinimumHeight(dp(48));
		setClickable(true);

		titleText = new TextView(context);
		// Each id is generated so that sibling rules can name it, since RelativeLayout positions
		// children by the ids in their rules.
		titleText.setId(View.generateViewId());
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.addRule(ALIGN_PARENT_LEFT);
		lp.addRule(CENTER_VERTICAL);
		addView(titleText, lp);

		arrow = new TextView(context);
		arrow.setId(View.generateViewId());
		arrow.setText(">");
		lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.addRule(ALIGN_PARENT_RIGHT);
		lp.addRule(CENTER_VERTICAL);
		addView(arrow, lp);

		valueText = new TextView(context);
		valueText.setId(View.generateViewId());
		valueText.setGravity(Gravity.RIGHT);
		lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.addRule(LEFT_OF, arrow.getId());
		lp.addRule(CENTER_VERTICAL);
		lp.rightMargin = dp(8);
		addView(valueText, lp);

		middleText = new TextView(context);
		// Kept to one line between the title and the value, so long text is cut at the value's
		// edge instead of wrapping.
		middleText.setSingleLine(true);
		middleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.addRule(RIGHT_OF, titleText.getId());
		lp.addRule(LEFT_OF, valueText.getId());
		lp.addRule(CENTER_VERTICAL);
		lp.leftMargin = dp(8);
		addView(middleText, lp);

		// Starts as PRIMARY; create replaces this with the requested style.
		applyStyle(ButtonStyle.PRIMARY);
	}

	/** 找到布局中的这一行并设置外观 */
	public static SettingsButton create(Activity activity, int viewId, ButtonStyle style) {
		// Returns null when no view has this id; a view of another type throws ClassCastException.
		SettingsButton button = (SettingsButton) activity.findViewById(viewId);
		if (button != null) {
			button.applyStyle(style);
		}
		return button;
	}

	/** 背景：按下时一种颜色，平时按样式取色 */
	public final void applyStyle(ButtonStyle style) {
		StateListDrawable background = new StateListDrawable();
		// A StateListDrawable uses the first entry whose states match, and the empty set matches
		// any state, so the pressed entry has to come first.
		background.addState(new int[] { android.R.attr.state_pressed }, new ColorDrawable(Color.rgb(0xc8, 0xdc, 0xf0)));
		// SECONDARY gets a grey default color, and any other style gets white.
		background.addState(new int[0], new ColorDrawable(style == ButtonStyle.SECONDARY ? Color.rgb(0xf4, 0xf4, 0xf4) : Color.WHITE));
		setBackgroundDrawable(background);
	}

	public void setButtonTitle(int stringRes) {
		titleText.setText(stringRes);
	}

	public void setButtonText(String text) {
		valueText.setText(text);
	}

	public void setMiddleText(String text) {
		middleText.setText(text);
	}

	public final CharSequence getButtonText() {
		return valueText.getText();
	}

	public final CharSequence getMiddleText() {
		return middleText.getText();
	}

	private int dp(float value) {
		// For example, 48 dp at density 3.0 gives 144.5, which is cast to 144 px.
		return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
	}
}
