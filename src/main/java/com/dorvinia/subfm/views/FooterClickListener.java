/*
 * Click handler for the list footer; a click calls the list's startLoadMore, which does nothing
 * unless loading more is enabled.
 */
package com.dorvinia.subfm.views;

import android.view.View;

/**
 * 点击列表尾：加载更多
 */
final class FooterClickListener implements View.OnClickListener {
	final PullUpRefreshPullDownLoadingListView listView;

	FooterClickListener(PullUpRefreshPullDownLoadingListView listView) {
		this.listView = listView;
	}

	@Override
	public final void onClick(View v) {
		listView.startLoadMore();
	}
}
