package com.example.zerocloud.xexpandablelistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ExpandableListView;

import com.example.zerocloud.refreshview.OnRefreshListener;
import com.example.zerocloud.refreshview.PullRefresh;

/**
 * ExpandableListView with the same pull-to-refresh header as XListView.
 */
public class XExpandableListView extends ExpandableListView {

	private final PullRefresh pull;

	public XExpandableListView(Context context) {
		super(context);
		pull = new PullRefresh(this);
	}

	public XExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		pull = new PullRefresh(this);
	}

	public XExpandableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		pull = new PullRefresh(this);
	}

	public void setExpandableListViewListener(OnRefreshListener listener) {
		pull.setListener(listener);
	}

	public void stopRefresh() {
		pull.stopRefresh();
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
