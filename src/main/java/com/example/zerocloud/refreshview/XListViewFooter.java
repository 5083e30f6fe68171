package com.example.zerocloud.refreshview;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.zerocloud.R;

/**
 * Load-more footer of XListView; pulling up raises it by its bottom margin.
 */
public class XListViewFooter extends LinearLayout {

	private final View content;
	private final TextView hintView;
	private final View progress;

	public XListViewFooter(Context context) {
		super(context);
		inflate(context, R.layout.xlistview_footer, this);
		content = findViewById(R.id.xlistview_footer_content);
		hintView = (TextView) findViewById(R.id.xlistview_footer_hint);
		progress = findViewById(R.id.xlistview_footer_progress);
	}

	/** Same states as XListViewHeader. */
	public void setState(int state) {
		boolean loading = state == XListViewHeader.STATE_REFRESHING;
		progress.setVisibility(loading ? View.VISIBLE : View.INVISIBLE);
		hintView.setVisibility(loading ? View.INVISIBLE : View.VISIBLE);
		hintView.setText(state == XListViewHeader.STATE_READY ? "松开载入更多" : "查看更多");
	}

	public void setBottomMargin(int height) {
		LayoutParams lp = (LayoutParams) content.getLayoutParams();
		lp.bottomMargin = Math.max(height, 0);
		content.setLayoutParams(lp);
	}

	public int getBottomMargin() {
		return ((LayoutParams) content.getLayoutParams()).bottomMargin;
	}
}
