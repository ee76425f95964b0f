/*
 * Callbacks the pull list fires when a refresh or a load-more begins.
 */
package com.dorvinia.subfm.views;

/**
 * 下拉刷新 / 上拉加载更多
 */
public interface ListRefreshListener {
	void onRefresh();

	void onLoadMore();
}
