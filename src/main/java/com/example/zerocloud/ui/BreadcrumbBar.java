/*
 * Draws a row of overlapping breadcrumb buttons, one per TransferRecord, inside a horizontal
 * scroll view, and trims the trail when a crumb is clicked or the last one is dropped. Crumbs are
 * posted to a BreadcrumbHandler, which builds each button and then scrolls to the newest. The
 * items list and the container's children hold the same buttons and are changed together.
 */
package com.example.zerocloud.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;

import com.example.zerocloud.R;
import com.example.zerocloud.model.TransferRecord;

import java.util.ArrayList;
import java.util.List;

public class BreadcrumbBar implements View.OnClickListener {

	Handler handler = null;
	private List data = null;
	
	HorizontalScrollView scrollView = null;

	private ViewGroup container = null;

	private Context context = null;

	List items = new ArrayList();

	public boolean enabled = true;

	private OnCrumbClickListener listener = null;

	public BreadcrumbBar(Context context, ViewGroup container,
			HorizontalScrollView scrollView, List items) {
		handler = new BreadcrumbHandler(this);
		this.context = context;
		this.container = container;
		container.removeAllViews();

		this.scrollView = scrollView;
		this.data = items;
		for (int i = 0; i < items.size(); i++) {
			Message msg = new Message();
			msg.obj = items.get(i);
			msg.what = i;
			// Crumb i is posted i × 50 ms later, e.g. three records at 0, 50 and 100 ms, so each
			// previous button can be laid out before the next one reads its right edge.
			handler.sendMessageDelayed(msg, i * 50);
		}
	}

	/**
	 * 增加一个新的节点链接
	 */
	public void addCrumbAsync(TransferRecord crumb) {
		Message msg = new Message();
		msg.obj = crumb;
		msg.what = 1;
		handler.sendMessage(msg);
	}

	/**
	 * 增加一个新的节点链接
	 */
	final void addCrumb(TransferRecord crumb) {

		String path = crumb.getPath();
		if (path.equals("云盘")) {
			path = "云盘";
		}
		Button btn = createCrumbButton(path);
		btn.setOnClickListener(this);
		layoutCrumb(btn);

		items.add(btn);
		btn.setTag(crumb);
	}

	private void layoutCrumb(Button btn) {
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, 3);
		if (items.size() == 0) {
			lp.leftMargin = -32;
		} else {
			// Each crumb starts 32 pixels left of the previous button's right edge, so neighbours
			// overlap; the first crumb gets -32 as well.
			int left = ((Button) items.get(items.size() - 1)).getRight() - 32;
			lp.leftMargin = left;
		}

		btn.setLayoutParams(lp);

		// Index 0 puts the new button first in drawing order, beneath the crumbs already shown.
		container.addView(btn, 0);
	}

	@SuppressLint("ResourceAsColor")
	private Button createCrumbButton(String text) {
		Button btn = new Button(context);

		btn.setGravity(Gravity.CENTER);
		btn.setSingleLine();
		btn.setTextColor(R.color.black);
		btn.setPadding(18, 0, 0, 0);
		// Labels over 7 characters are cut, e.g. a 10-character name shows its first 7 followed by
		// "...".
		if (text.length() > 7) {
			btn.setText(text.substring(0, 7) + "...");
		} else {
			btn.setText(text);
		}

		btn
				.setBackgroundResource(R.drawable.location_btn_last);
		return btn;
	}

	public void onClick(View view) {
		TransferRecord tag = ((TransferRecord) view.getTag());

		if (listener != null) {
			listener.onCrumbClicked(tag);
		}

		// The loop keeps the last matching index; if the view is not in items, target stays -1 and
		// every crumb is removed.
		int target = -1;
		for (int i = 0; i < items.size(); i++) {
			if (view == items.get(i)) {
				target = i;
			}
		}
		// Removal goes through a copy so the indexes being walked do not shift; clicking crumb 1
		// of 4 removes crumbs 2 and 3.
		List tmpItems = new ArrayList();
		for (int i = target + 1; i < items.size(); i++) {
			tmpItems.add(items.get(i));
		}

		for (int j = 0; j < tmpItems.size(); j++) {
			items.remove(tmpItems.get(j));
			container.removeView((View) tmpItems.get(j));
		}
	}

	public void removeLastCrumbs() {
		// Starting the removal at size - 2 + 1 drops just the last crumb, e.g. with 3 crumbs only
		// the third goes.
		int target = items.size() - 2;
		List tmpItems = new ArrayList();
		for (int i = target + 1; i < items.size(); i++) {
			tmpItems.add(items.get(i));
		}

		for (int j = 0; j < tmpItems.size(); j++) {
			items.remove(tmpItems.get(j));
			container.removeView((View) tmpItems.get(j));
		}
	}

	public void setOnCrumbClickListener(OnCrumbClickListener l) {
		listener = l;
	}

}
