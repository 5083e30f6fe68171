/*
 * Draws a row of small colored bars, one per TransferRecord, inside a scrollable container. Every
 * bar is added through the handler, and each add queues a what=-1 message that scrolls to the
 * newest bar. Clicking a bar passes its record to the listener and drops every bar after it, while
 * removeLastItem drops only the final bar. count is read only to pick colors.
 */
package com.example.zerocloud.util2;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;

import com.example.zerocloud.R;
import com.example.zerocloud.model.TransferRecord;

import java.util.ArrayList;
import java.util.List;

public class ItemStrip implements View.OnClickListener {

	List items = new ArrayList();

	private Context context = null;
	private ViewGroup container = null;
	HorizontalScrollView scroller = null;

	public boolean enabled = true;

	public ItemStrip(Context context, ViewGroup container,
			HorizontalScrollView hs, List ls) {
		this.context = context;
		this.container = container;
		this.container.removeAllViews();
		this.scroller = hs;
		this.list = ls;

		for (int i = 0; i < ls.size(); i++) {
			Message msg = new Message();
			msg.obj = ls.get(i);
			msg.what = i;
			// handler is created by its field initializer before this body runs. Each record is
			// delayed 50 ms more than the one before, and what holds the index, which is never -1,
			// so each message adds a bar.
			int delay = i * 50;
			handler.sendMessageDelayed(msg, delay);
		}
	}

	public void postItem(TransferRecord i) {

		Message msg = new Message();
		msg.obj = i;
		msg.what = 1;

		handler.sendMessage(msg);

	}

	final void addItem(TransferRecord i) {
		View itemView = createItemView();
		itemView.setOnClickListener(this);
		layoutView(itemView);
		items.add(itemView);
		itemView.setTag(i);
		count++;
	}

	int[] colors = new int[] { R.color.c1, R.color.c2, R.color.c3, R.color.c4,
			R.color.c5, R.color.c6, R.color.c7, R.color.c8, R.color.c9,
			R.color.c10 };

	int count = 0;

	private View createItemView() {
		View rect = new View(context);
		if (count >= 10) {
			// Colors repeat every ten bars, so a count of 12 uses colors[2].
			rect.setBackgroundResource(colors[count % 10]);
		} else {
			rect.setBackgroundResource(colors[count]);
		}
		return rect;
	}

	private void layoutView(View v) {
		ViewGroup.LayoutParams params = new FrameLayout.LayoutParams(80, 10);

		if (items.size() == 0) {
			((FrameLayout.LayoutParams) params).leftMargin = 0;
		} else {
			((FrameLayout.LayoutParams) params).leftMargin = ((View) items
					.get(items.size() - 1)).getRight() + 2;
		}

		v.setLayoutParams(params);
		// Index 0 puts each new bar first among the container's children, the reverse of the items
		// order. Position comes only from leftMargin.
		container.addView(v, 0);
	}

	Handler handler = new ItemStripHandler(this);
	private ItemClickListener listener = null;

	@Override
	public void onClick(View v) {
		TransferRecord item = (TransferRecord) v.getTag();

		if(listener!=null){
			listener.onItemClick(item);
		}

		int index = -1;
		for (int i = 0; i < items.size(); i++) {
			if (v == items.get(i)) {
				index = i;
			}
		}

		List remove = new ArrayList();
		// Later bars are gathered first and then removed, so items isn't changed while it is being
		// indexed. If v were not in items, index would stay -1 and every bar would go.
		for (int i = index + 1; i < items.size(); i++) {
			remove.add(items.get(i));
		}

		for (int i = 0; i < remove.size(); i++) {
			items.remove(remove.get(i));
			container.removeView((View) remove.get(i));
		}
	}

	public void removeLastItem() {
		int index = items.size() - 2;
		List remove = new ArrayList();
		for (int i = index + 1; i < items.size(); i++) {
			remove.add(items.get(i));
		}

		for (int i = 0; i < remove.size(); i++) {
			items.remove(remove.get(i));
			container.removeView((View) remove.get(i));
		}
		count--;
	}

	private List list = null;

	public void setListener(ItemClickListener i) {
		listener = i;
	}

}
