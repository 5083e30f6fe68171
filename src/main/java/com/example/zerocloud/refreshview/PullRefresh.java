package com.example.zerocloud.refreshview;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ListView;
import android.widget.Scroller;

/**
 * Pull-to-refresh of a ListView (XListView, XExpandableListView): one header row at position 0,
 * an optional load-more footer. The list passes its touch events and computeScroll here.
 */
public class PullRefresh implements View.OnClickListener {

	private static final float OFFSET_RATIO = 1.8f;
	private static final int PULL_LOAD_MORE_DELTA = 50;

	private final ListView list;
	private final XListViewHeader header;
	private XListViewFooter footer;
	private final Scroller scroller;
	private boolean scrollingHeader;
	private float lastY = -1;
	private boolean refreshing, loading;
	OnRefreshListener listener;

	public PullRefresh(ListView list) {
		this.list = list;
		scroller = new Scroller(list.getContext(), new DecelerateInterpolator());
		header = new XListViewHeader(list.getContext());
		list.addHeaderView(header, null, false);
	}

	public void setListener(OnRefreshListener listener) {
		this.listener = listener;
	}

	public void setRefreshTime(String time) {
		header.setTime(time);
	}

	public void setPullLoadEnable(boolean enable) {
		if (enable && footer == null) {
			footer = new XListViewFooter(list.getContext());
			footer.setOnClickListener(this);
			list.addFooterView(footer, null, false);
		} else if (!enable && footer != null) {
			list.removeFooterView(footer);
			footer = null;
			loading = false;
		}
	}

	public void stopRefresh() {
		if (refreshing) {
			refreshing = false;
			header.setState(XListViewHeader.STATE_NORMAL);
			resetHeaderHeight();
		}
	}

	public void stopLoadMore() {
		if (loading) {
			loading = false;
			if (footer != null)
				footer.setState(XListViewHeader.STATE_NORMAL);
		}
	}

	@Override
	public void onClick(View v) {
		startLoadMore();
	}

	private void startLoadMore() {
		if (loading || footer == null)
			return;
		loading = true;
		footer.setState(XListViewHeader.STATE_REFRESHING);
		if (listener != null)
			listener.onLoadMore();
	}

	private boolean atEnd() {
		return footer != null && list.getLastVisiblePosition() == list.getCount() - 1;
	}

	public void onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (lastY == -1)
				lastY = ev.getRawY();
			float dy = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			if (list.getFirstVisiblePosition() == 0 && (header.getVisibleHeight() > 0 || dy > 0)) {
				header.setVisibleHeight(header.getVisibleHeight() + (int) (dy / OFFSET_RATIO));
				if (!refreshing)
					header.setState(header.getVisibleHeight() > header.getContentHeight()
							? XListViewHeader.STATE_READY : XListViewHeader.STATE_NORMAL);
				list.setSelection(0);
			} else if (atEnd() && (footer.getBottomMargin() > 0 || dy < 0)) {
				int margin = footer.getBottomMargin() - (int) (dy / OFFSET_RATIO);
				if (!loading)
					footer.setState(margin > PULL_LOAD_MORE_DELTA
							? XListViewHeader.STATE_READY : XListViewHeader.STATE_NORMAL);
				footer.setBottomMargin(margin);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			lastY = -1;
			if (list.getFirstVisiblePosition() == 0) {
				if (!refreshing && header.getVisibleHeight() > header.getContentHeight()) {
					refreshing = true;
					header.setState(XListViewHeader.STATE_REFRESHING);
					if (listener != null)
						listener.onRefresh();
				}
				resetHeaderHeight();
			}
			if (atEnd()) {
				if (footer.getBottomMargin() > PULL_LOAD_MORE_DELTA)
					startLoadMore();
				resetFooterHeight();
			}
			break;
		}
	}

	/** While refreshing the header stays fully shown, else it slides back to nothing. */
	private void resetHeaderHeight() {
		int height = header.getVisibleHeight();
		if (height == 0 || (refreshing && height <= header.getContentHeight()))
			return;
		int finalHeight = refreshing ? header.getContentHeight() : 0;
		scrollingHeader = true;
		scroller.startScroll(0, height, 0, finalHeight - height, 400);
		list.invalidate();
	}

	private void resetFooterHeight() {
		int margin = footer.getBottomMargin();
		if (margin > 0) {
			scrollingHeader = false;
			scroller.startScroll(0, margin, 0, -margin, 400);
			list.invalidate();
		}
	}

	/** Steps a running slide-back; true while it runs. */
	public boolean computeScroll() {
		if (!scroller.computeScrollOffset())
			return false;
		if (scrollingHeader)
			header.setVisibleHeight(scroller.getCurrY());
		else if (footer != null)
			footer.setBottomMargin(scroller.getCurrY());
		return true;
	}
}
