package com.example.zerocloud.refreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * ListView with pull-to-refresh. Its header is row 0, so item positions are shifted by one.
 */
public class XListView extends ListView {

	private final PullRefresh pull;

	public XListView(Context context) {
		super(context);
		pull = new PullRefresh(this);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		pull = new PullRefresh(this);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		pull = new PullRefresh(this);
	}

	/** Shows the load-more footer below the last row. */
	public void setPullLoadEnable(boolean enable) {
		pull.setPullLoadEnable(enable);
	}

	public void setXListViewListener(OnRefreshListener listener) {
		pull.setListener(listener);
	}

	public void stopRefresh() {
		pull.stopRefresh();
	}

	public void stopLoadMore() {
		pull.stopLoadMore();
	}

	public void setRefreshTime(String time) {
		pull.setRefreshTime(time);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		pull.onTouchEvent(ev);
		return super.onTouchEvent(ev);
	}

	@Override
	public void computeScroll() {
		if (pull != null && pull.computeScroll())
			postInvalidate();
		super.computeScroll();
	}
}
