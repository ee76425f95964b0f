/*
 * Horizontal title bar built in code. A back button stays hidden until a click listener is set,
 * followed by a single-line centred title that takes the remaining width. Child views declared in
 * XML are inflated after the constructor adds these two, so they sit on the right.
 */
package com.dorvinia.subfm.Sub.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 标题栏：左边是返回按钮（设置了点击监听才显示），中间是标题；布局中写在它里面的子视图排在右边
 */
public class SubTitleView extends LinearLayout {
	private final Button leftButton;
	private final TextView titleText;

	public SubTitleView(Context context) {
		this(context, null);
	}

	public SubTitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);

		leftButton = new Button(context);
		leftButton.setText("<");
		leftButton.setVisibility(View.GONE);
		addView(leftButton, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));

		titleText = new TextView(context);
		titleText.setGravity(Gravity.CENTER);
		titleText.setSingleLine(true);
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		// Width 0 with weight 1 makes the title fill whatever space the button and any extra
		// children leave.
		addView(titleText, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f));
	}

	public void setTitle(String title) {
		titleText.setText(title);
	}

	public void setLeftButtonOnClickListener(View.OnClickListener listener) {
		leftButton.setOnClickListener(listener);
		// Passing a null listener hides the button again.
		leftButton.setVisibility(listener != null ? View.VISIBLE : View.GONE);
	}

	public Button getLeftButton() {
		return leftButton;
	}
}
