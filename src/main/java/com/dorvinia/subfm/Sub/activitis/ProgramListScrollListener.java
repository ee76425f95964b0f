/*
 * Asks the radio page for the next page whenever the last row is visible. onScroll fires
 * repeatedly, so RadioInfoActivity.loadNextPage itself guards against duplicate requests.
 */
package com.dorvinia.subfm.Sub.activitis;

import android.widget.AbsListView;

/**
 * 电台页的节目列表滚到最后一行时请求下一页
 */
final class ProgramListScrollListener implements AbsListView.OnScrollListener {
	final RadioInfoActivity activity;

	ProgramListScrollListener(RadioInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// totalItemCount > 0 keeps an empty list from triggering a load.
		if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
			activity.loadNextPage();
		}
	}
}
