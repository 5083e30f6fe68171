/*
 * Supplies list rows for private ConnectionConfig entries, each showing the host, a fixed private
 * marker, a registration label and two ring icons. getView reuses the cached
 * PrivateServerChoiceViewHolder from the recycled view's tag, then restyles the whole row. secure
 * picks the registration label, and isAutoRetry picks the cloud icon and the blue or grey text
 * colour. getMaxRetries indexes the outer ring, and getTimeoutMillis falls into one of five bands
 * that choose the inner ring.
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

public class PrivateServerChoiceAdapter extends BaseAdapter {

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

	/**
	 * Used both to inflate rows and to resolve colour resources.
	 */
	BaseActivity activity;
	/**
	 * Every element must be a ConnectionConfig; getView casts without checking.
	 */
	List items;

	public PrivateServerChoiceAdapter(BaseActivity activity,
			List items) {
		this.activity = activity;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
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
		PrivateServerChoiceViewHolder holder = null;
		// Read before the recycle check because every row, new or reused, is rebound from this
		// entry.
		ConnectionConfig data = (ConnectionConfig) items.get(position);

		if (convertView == null) {
			holder = new PrivateServerChoiceViewHolder(this);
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
			holder = (PrivateServerChoiceViewHolder) convertView.getTag();
		}

		/* 设置数据 */
		holder.publicView.setText("私");
		// Both branches set the icon and all three colours, because a recycled row would otherwise
		// keep the styling of the entry it showed before.
		if (data.secure) {
			holder.verifyView.setText("免注册");
			// isAutoRetry alone chooses between the checked cloud icon with blue text and the
			// unchecked icon with grey text, the same way in both secure branches.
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
		Log.e("adapterPri",
				"获取--" + data.host + "-" + data.getTimeoutMillis() + " "
						+ data.getMaxRetries());

		// getMaxRetries() is used directly as an array index, so it must be 0 to 4; for example 2
		// selects circle2 and 0 selects circle5.
		holder.circleView.setImageResource(outerCircleIcons[data.getMaxRetries()]);

		// Bands are inclusive at the top: up to 50, up to 100, up to 200, up to 1000, and above; a
		// timeout of 150 lands on innerCircleIcons[2].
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
