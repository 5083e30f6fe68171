/*
 * List adapter for choosing group shared files to delete. It binds the same name, size, person,
 * time and icon fields as GroupShareAdapter, plus a check box, and has no download controls. Like
 * GroupShareAdapter, it resets the downloaded status, in memory and in the database, of files it
 * finds missing or undecodable in the group download folder.
 */
package com.example.zerocloud.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.zerocloud.R;
import com.example.zerocloud.application.UILApplication;
import com.example.zerocloud.cloud.model.ShareLink;
import com.example.zerocloud.media.DatabaseHelper;
import com.example.zerocloud.util2.BitmapUtil;
import com.example.zerocloud.util2.DateFormatter2;
import com.example.zerocloud.util2.FormatUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GroupShareDeleteAdapter extends BaseAdapter {
	private List items;
	private Context context;
	boolean selectable = false;
	long groupId;
	private String downloadDir;
	private DatabaseHelper dbHelper;
	private List imageExtensions = new ArrayList();

	public GroupShareDeleteAdapter() {
		super();
	}

	/**
	 * items must be non-null, because getCount reads its size.
	 */
	public GroupShareDeleteAdapter(Context context, List items, long groupId,
			boolean isSelect) {
		super();
		this.context = context;
		this.items = items;
		this.groupId = groupId;
		this.selectable = isSelect;
		init();
	}

	private void init() {

		dbHelper = DatabaseHelper.getInstance(context);

		imageExtensions.add("jpg");
		imageExtensions.add("png");
		imageExtensions.add("bmp");
		imageExtensions.add("jpeg");
		imageExtensions.add("gif");

		// This is the same path GroupShareAdapter downloads into, so the status checks here look
		// at the same files.
		downloadDir = UILApplication.appDataDirAlt + "/"
				+ UILApplication.session.getUser().id + "/groupDown/";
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

	/**
	 * Binds a row and reuses the holder kept in the view's tag. A recycled view keeps any field
	 * that this method does not set again.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		GroupShareDeleteViewHolder holder;
		if (convertView == null) {
			holder = new GroupShareDeleteViewHolder(this);
			convertView = View.inflate(context, R.layout.groupshare_itemdel,
					null);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.groupshare_item_name);
			holder.sizeView = (TextView) convertView
					.findViewById(R.id.groupshare_item_size);
			holder.icon = (ImageView) convertView
					.findViewById(R.id.groupshare_item_iv);
			holder.personView = (TextView) convertView
					.findViewById(R.id.groupshare_item_person);
			holder.timeView = (TextView) convertView
					.findViewById(R.id.groupshare_item_time);
			holder.checkBox = (CheckBox) convertView
					.findViewById(R.id.groupshare_item_check);
			convertView.setTag(holder);
		} else {
			holder = (GroupShareDeleteViewHolder) convertView.getTag();
		}
		String name = ((ShareLink) items.get(position)).shareCode;
		holder.nameView.setText(name);
		long fileSize = ((ShareLink) items.get(position)).visitTime;
		holder.sizeView.setText(FormatUtils.formatSize(fileSize));
		holder.personView
				.setText("" + ((ShareLink) items.get(position)).expireTime);
		holder.timeView.setText(DateFormatter2
				.formatMinute(((ShareLink) items.get(position))
						.createdDate));

		// The check box shows the item's expired flag.
		holder.checkBox
				.setChecked(((ShareLink) items.get(position)).expired);

		// Icons are looked up as in GroupShareAdapter, as a file_<ext> drawable, so a.PNG looks
		// for file_png. With no dot or no such drawable, the icon is not set here.
		int extIndex = name.lastIndexOf(".");
		if (extIndex != -1) {

			String ext = name.substring(extIndex + 1).toLowerCase();
			Bitmap bmp = null;
			try {
				int resID = context.getResources().getIdentifier(
						"file_" + ext, "drawable", context.getPackageName());
				if (resID > 0) {
					if (imageExtensions.contains(ext)) {
						if (((ShareLink) items.get(position)).status == 1) {
							bmp = BitmapUtil.loadThumbnail(downloadDir
									+ ((ShareLink) items.get(position)).shareCode, 90, 90);
							// An undecodable downloaded image is treated as missing. Its status
							// returns to 0 in the database and in memory, and the list redraws.
							if (bmp == null) {
								dbHelper.updateGroupFileDown(((ShareLink) items.get(position)).fileId, ((ShareLink) items.get(position)).ownerId, 0);
								((ShareLink) items.get(position)).setStatus(0);
								this.notifyDataSetChanged();
								holder.icon.setImageResource(resID);
							} else {
								holder.icon.setImageBitmap(bmp);
							}
						} else {
							holder.icon.setImageResource(resID);
						}
					} else {
						if (((ShareLink) items.get(position)).status == 1) {
							File yuan = new File(downloadDir
									+ ((ShareLink) items.get(position)).shareCode);
							// A non-image counted as downloaded but absent from downloadDir gets
							// the same reset.
							if (!yuan.exists()) {
								dbHelper.updateGroupFileDown(((ShareLink) items.get(position)).fileId, ((ShareLink) items.get(position)).ownerId, 0);
								((ShareLink) items.get(position)).setStatus(0);
								this.notifyDataSetChanged();
							}
						}
						holder.icon.setImageResource(resID);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return convertView;
	}
}
