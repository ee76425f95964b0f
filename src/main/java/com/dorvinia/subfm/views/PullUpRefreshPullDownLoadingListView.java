/*
 * Both the header and the footer are driven from onTouchEvent. Dragging down at the top grows the
 * header, and on release it either starts a refresh or collapses; dragging up at the end adds up a
 * damped distance that, past a threshold, loads more on release. The owner receives requests
 * through ListRefreshListener and reports back through stopRefresh, setRefreshTime and
 * setPullLoadEnable.
 */
package com.dorvinia.subfm.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 下拉刷新、上拉加载更多的列表（XListView 式）。构造时加入唯一的列表头，
 * 所以适配器的位置是列表位置减一；列表尾在 setAdapter 时加入
 */
public class PullUpRefreshPullDownLoadingListView extends ListView {
	/** 下拉距离的阻尼 */
	static final float OFFSET_RADIO = 1.8f;
	/** 上拉超过这个距离（像素）松手时加载更多 */
	static final int PULL_LOAD_MORE_DELTA = 50;

	final ListViewHeader header;
	final ListViewFooter footer;
	private ListRefreshListener listener;
	private boolean footerAdded = false;
	private boolean pullLoadEnable = false;
	private boolean refreshing = false;
	private float lastY = -1;
	private float pullUpDistance = 0;

	public PullUpRefreshPullDownLoadingListView(Context context) {
		this(context, null);
	}

	public PullUpRefreshPullDownLoadingListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		header = new ListViewHeader(context);
		addHeaderView(header, null, false);
		footer = new ListViewFooter(context);
		footer.hide();
		footer.setOnClickListener(new FooterClickListener(this));
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (!footerAdded) {
			footerAdded = true;
			// Added only on the first setAdapter, so replacing the adapter never adds a second
			// footer.
			addFooterView(footer, null, false);
		}
		super.setAdapter(adapter);
	}

	public void setXListViewListener(ListRefreshListener listener) {
		this.listener = listener;
	}

	public void setPullLoadEnable(boolean enable) {
		this.pullLoadEnable = enable;
		if (enable) {
			footer.show();
			footer.setState(ListViewFooter.STATE_NORMAL);
		} else {
			footer.hide();
		}
	}

	/** 显示刷新中的列表头并调用 onRefresh() */
	public void startRefresh() {
		// A refresh in progress is not restarted, so onRefresh fires only once until stopRefresh.
		if (refreshing) {
			return;
		}
		refreshing = true;
		header.setState(ListViewHeader.STATE_REFRESHING);
		header.setVisibleHeight(header.getContentHeight());
		if (listener != null) {
			listener.onRefresh();
		}
	}

	/** 结束刷新：收起列表头 */
	public void stopRefresh() {
		if (refreshing) {
			refreshing = false;
		}
		header.setState(ListViewHeader.STATE_NORMAL);
		header.setVisibleHeight(0);
	}

	public void setRefreshTime(String time) {
		header.setRefreshTime(time);
	}

	/** 加载更多（只在允许时） */
	final void startLoadMore() {
		if (pullLoadEnable && listener != null) {
			footer.setState(ListViewFooter.STATE_NORMAL);
			listener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// -1 means no last position is known, as after a gesture has ended or when a move arrives
		// without a down seen here.
		if (lastY == -1) {
			lastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			pullUpDistance = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			// Example at density 2.0, where contentHeight is 120 px: a 90 px downward drag adds
			// 50, and the header turns ready once the total drag passes about 216 px.
			if (getFirstVisiblePosition() == 0 && (header.getVisibleHeight() > 0 || deltaY > 0) && !refreshing) {
				int height = header.getVisibleHeight() + (int) (deltaY / OFFSET_RADIO);
				header.setVisibleHeight(height);
				header.setState(height > header.getContentHeight() ? ListViewHeader.STATE_READY : ListViewHeader.STATE_NORMAL);
				setSelection(0);
			} else if (getLastVisiblePosition() == getCount() - 1 && deltaY < 0) {
				// Upward drag is damped the same way: 100 px adds about 55.6, past the 50 px
				// threshold, so the footer shows its ready hint.
				pullUpDistance -= deltaY / OFFSET_RADIO;
				if (pullLoadEnable) {
					footer.setState(pullUpDistance > PULL_LOAD_MORE_DELTA ? ListViewFooter.STATE_READY : ListViewFooter.STATE_NORMAL);
				}
			}
			break;
		default:
			lastY = -1;
			// An open header wins over a pull-up: past its content height it starts a refresh,
			// otherwise it closes.
			if (!refreshing && header.getVisibleHeight() > 0) {
				if (header.getVisibleHeight() > header.getContentHeight()) {
					startRefresh();
				} else {
					header.setVisibleHeight(0);
				}
			} else if (pullUpDistance > PULL_LOAD_MORE_DELTA) {
				startLoadMore();
			}
			pullUpDistance = 0;
			break;
		}
		// ListView still gets the event, so ordinary scrolling goes on alongside the pull
		// handling.
		return super.onTouchEvent(ev);
	}
}
