/*
 * Builds a drop-down menu: a ListView of text items inside a PopupWindow. The window's width comes
 * from the popmenu_width dimension and its height wraps the content. Callers add items and a click
 * listener, then show the menu under an anchor view and close it with dismiss. The adapter reads
 * the items list held here.
 */
package com.example.zerocloud.fragment;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.example.zerocloud.R;

import java.util.ArrayList;

public class GroupPopupMenu
{
	private PopupWindow popupWindow;
	private ListView listView;
	ArrayList items;
	Context context;

	public GroupPopupMenu(Context context)
	{
		this.context = context;
		// The initial capacity is 5; the list grows past it as needed.
		this.items = new ArrayList(5);
		View localView = View.inflate(context, R.layout.group_popmenu, null);
		listView = (ListView) localView.findViewById(R.id.listView);
		listView.setAdapter(new GroupPopupAdapter(this));
		listView.setFocusableInTouchMode(true);
		listView.setFocusable(true);
		popupWindow = new PopupWindow(localView, context.getResources().getDimensionPixelSize(R.dimen.popmenu_width), ViewGroup.LayoutParams.WRAP_CONTENT);
		// The background drawable is set here so that the outside-touchable setting in showAt can
		// close the window on taps outside it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
	}

	public void setItemClickListener(AdapterView.OnItemClickListener itemClickListener)
	{// 设置监听
		listView.setOnItemClickListener(itemClickListener);
	}

	public void addItems(String[] items)
	{// 添加菜单项
		for (String item : items)
			this.items.add(item);
	}

	public void showAt(View anchor)
	{
		// The window is shown popmenu_yoff pixels below the anchor. Focus and outside touch are
		// set after showing, and update() applies them to the window already on screen.
		popupWindow.showAsDropDown(anchor, 0, context.getResources().getDimensionPixelSize(R.dimen.popmenu_yoff));
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.update();
	}

	public void dismiss()
	{// 关闭菜单
		popupWindow.dismiss();
	}
}
