package com.example.zerocloud.refreshview;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.zerocloud.R;

/**
 * Pull-down header of XListView and XExpandableListView; its visible height follows the finger.
 */
public class XListViewHeader extends LinearLayout {

	public static final int STATE_NORMAL = 0;
	public static final int STATE_READY = 1;
	public static final int STATE_REFRESHING = 2;

	private final View content;
	private final TextView hintView;
	private final TextView timeView;
	private final View progress;
	private int state = STATE_NORMAL;

	public XListViewHeader(Context context) {
		super(context);
		inflate(context, R.layout.xlistview_header, this);
		content = findViewById(R.id.xlistview_header_content);
		hintView = (TextView) findViewById(R.id.xlistview_header_hint);
		timeView = (TextView) findViewById(R.id.xlistview_header_time);
		progress = findViewById(R.id.xlistview_header_progress);
		setVisibleHeight(0);
	}

	/** Height of the content when fully shown: pulling past it makes the header ready. */
	public int getContentHeight() {
		return content.getLayoutParams().height;
	}

	public void setState(int state) {
		if (state == this.state)
			return;
		progress.setVisibility(state == STATE_REFRESHING ? View.VISIBLE : View.INVISIBLE);
		hintView.setText(state == STATE_READY ? "松开刷新数据" : state == STATE_REFRESHING ? "正在加载..." : "下拉刷新");
		this.state = state;
	}

	public int getState() {
		return state;
	}

	public void setTime(String time) {
		timeView.setText(time);
	}

	public void setVisibleHeight(int height) {
		LayoutParams lp = (LayoutParams) getChildAt(0).getLayoutParams();
		lp.height = Math.max(height, 0);
		getChildAt(0).setLayoutParams(lp);
	}

	public int getVisibleHeight() {
		return getChildAt(0).getLayoutParams().height;
	}
}
