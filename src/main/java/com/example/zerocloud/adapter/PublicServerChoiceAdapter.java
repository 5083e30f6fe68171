/*
 * Supplies list rows for public ConnectionConfig entries. It uses the same row layout and styling
 * rules as the private server list, but shows a fixed public marker and lets the list be supplied
 * after construction. getView keeps child views in a PublicServerChoiceViewHolder on the row's tag
 * and rebinds each row fully. secure chooses the registration label, isAutoRetry chooses the cloud
 * icon and the blue or grey colours, getMaxRetries chooses the outer ring, and the timeout band
 * chooses the inner ring.
 */
package com.example.zerocloud.adapter;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.zerocloud.R;
import com.example.zerocloud.cloud.model.ConnectionConfig;
import com.example.zerocloud.ui.BaseActivity;

import java.util.List;

public class PublicServerChoiceAdapter extends BaseAdapter {

	/**
	 * 外圈图标
	 */
	int[] outerCircleIcons = { R.drawable.circle5, R.drawable.circle,
			R.drawable.circle2, R.drawable.circle3, R.drawable.circle4 };
	/**
	 * 内圈图标
	 */
	int[] innerCircleIcons = { R.drawable.circle_inner,
			R.drawable.circle_inner2, R.drawable.circle_inner3,
			R.drawable.circle_inner4, R.drawable.circle_inner5 };

	BaseActivity activity;
	/**
	 * Each element must be a ConnectionConfig; the field stays null when the one-argument
	 * constructor is used.
	 */
	List items;

	/**
	 * Leaves items null, so setItems must run before the list asks for getCount or any row.
	 */
	public PublicServerChoiceAdapter(BaseActivity activity) {
		this.activity = activity;
	}

	public PublicServerChoiceAdapter(BaseActivity activity,
			List items) {
		this.activity = activity;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	/**
	 * Only swaps the list reference; an attached list redraws only after notifyDataSetChanged is
	 * called.
	 */
	public void setItems(List items) {
		this.items = items;
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PublicServerChoiceViewHolder holder = null;
		// Fetched before the recycle check since every row, new or reused, is rebound from this
		// entry.
		ConnectionConfig data = (ConnectionConfig) items.get(position);

		if (convertView == null) {
			holder = new PublicServerChoiceViewHolder(this);
			convertView = View.inflate(activity, R.layout.serverchoice_item,
					null);

			holder.imageView = (ImageView) convertView
					.findViewById(R.id.serverchoice_item_image); // 图片
			holder.nameView = (TextView) convertView
					.findViewById(R.id.serverchoice_item_name); // 服务器名称
			holder.circleView = (ImageView) convertView
					.findViewById(R.id.circle);
			holder.innercircleView = (ImageView) convertView
					.findViewById(R.id.circle_inner);
			holder.verifyView = (TextView) convertView
					.findViewById(R.id.serverchoice_item_verify); // 是否需要注册
			holder.publicView = (TextView) convertView
					.findViewById(R.id.serverchoice_item_ispublic); // 是否为公有

			convertView.setTag(holder);
		} else {
			holder = (PublicServerChoiceViewHolder) convertView.getTag();
		}

		/* 设置数据 */
		holder.publicView.setText("公");
		// Every branch sets the icon and all three text colours, so a recycled row never keeps the
		// styling of its previous entry.
		if (data.secure) {
			holder.verifyView.setText("免注册");
			// isAutoRetry chooses between the checked cloud icon with blue text and the unchecked
			// icon with grey text, identically under both secure values.
			if (data.isAutoRetry()) {
				holder.imageView.setImageResource(R.drawable.cloud_ck);
				holder.nameView.setTextColor(activity.getResources().getColor(
						R.color.gp_blue_bg));
				holder.publicView.setTextColor(activity.getResources()
						.getColor(R.color.gp_blue_bg));
				holder.verifyView.setTextColor(activity.getResources()
						.getColor(R.color.gp_blue_bg));
			} else {
				holder.imageView.setImageResource(R.drawable.cloud_unck);
				holder.nameView.setTextColor(activity.getResources().getColor(
						R.color.textgrey));
				holder.publicView.setTextColor(activity.getResources().getColor(
						R.color.textgrey));
				holder.verifyView.setTextColor(activity.getResources().getColor(
						R.color.textgrey));
			}
		} else {
			holder.verifyView.setText("需注册");
			if (data.isAutoRetry()) {
				holder.imageView.setImageResource(R.drawable.cloud_ck);
				holder.nameView.setTextColor(activity.getResources().getColor(
						R.color.gp_blue_bg));
				holder.publicView.setTextColor(activity.getResources()
						.getColor(R.color.gp_blue_bg));
				holder.verifyView.setTextColor(activity.getResources()
						.getColor(R.color.gp_blue_bg));
			} else {
				holder.imageView.setImageResource(R.drawable.cloud_unck);
				holder.nameView.setTextColor(activity.getResources().getColor(
						R.color.textgrey));
				holder.publicView.setTextColor(activity.getResources().getColor(
						R.color.textgrey));
				holder.verifyView.setTextColor(activity.getResources().getColor(
						R.color.textgrey));
			}
		}

		// Logs at error level on every bind, with host, timeout and retry count.
		Log.e("adapterPub",
				"获取--" + data.host + "-" + data.getTimeoutMillis() + " "
						+ data.getMaxRetries());

		// Direct index into outerCircleIcons, so getMaxRetries must be 0 to 4; for example 0 shows
		// circle5 and 4 shows circle4.
		holder.circleView.setImageResource(outerCircleIcons[data.getMaxRetries()]);

		// Band upper bounds are inclusive at 50, 100, 200 and 1000, with everything above in the
		// last band; a timeout of 1000 still gets innerCircleIcons[3], while 1001 gets [4].
		long timeout = data.getTimeoutMillis();
		if (timeout <= 50) {
			holder.innercircleView.setImageResource(innerCircleIcons[0]);
		} else if (timeout > 50 && timeout <= 100) {
			holder.innercircleView.setImageResource(innerCircleIcons[1]);
		} else if (timeout > 100 && timeout <= 200) {
			holder.innercircleView.setImageResource(innerCircleIcons[2]);
		} else if (timeout > 200 && timeout <= 1000) {
			holder.innercircleView.setImageResource(innerCircleIcons[3]);
		} else { // > 1000
			holder.innercircleView.setImageResource(innerCircleIcons[4]);
		}

		if (holder.nameView != null)
			holder.nameView.setText(data.getHost());

		return convertView;
	}

}
