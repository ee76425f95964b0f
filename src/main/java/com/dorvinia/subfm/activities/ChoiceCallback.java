package com.dorvinia.subfm.activities;

/**
 * 列表对话框选中第 which 行
 */
public interface ChoiceCallback {
	/**
	 * which is the zero-based row index.
	 */
	void onChoose(int which);
}
