/*
 * Lists local files as rows with name, modified time, size, icon and a checkbox, keeping the
 * selection on each LocalFile's enabled flag. getView binds rows through CheckableFileHolder and
 * attaches a CheckableItemListener that writes checkbox changes back to the file. selectAll and
 * deselectAll set every file's flag and redraw, so the checkboxes follow the data. Icons come from
 * a file_<suffix> drawable when one exists, replaced by a 90x90 thumbnail for image and video
 * suffixes when one loads.
 */
package com.example.zerocloud.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.zerocloud.R;
import com.example.zerocloud.application.UILApplication;
import com.example.zerocloud.model.LocalFile;
import com.example.zerocloud.util2.BitmapUtil;
import com.example.zerocloud.util2.DateFormatter2;
import com.example.zerocloud.util2.FormatUtils;

import java.util.ArrayList;
import java.util.List;

public class SelectableCompletedFileAdapter extends BaseAdapter {
	
	Context context;
	private List files;
	Point thumbSize = new Point(90, 90);
	String[] fileSuffixes = UILApplication.fileExtensions;
	List imageSuffixes = new ArrayList<String>();
	List videoSuffixes = new ArrayList<String>();

	int selectedPosition = -1; 

	/**
	 * The list is kept by reference, so later changes to it appear on the next redraw.
	 */
	public SelectableCompletedFileAdapter(Context context, List files) {
		this.context = context;
		this.files = files;
		initSuffixes();
	}
	
	//初始化文件后缀名列表
	private void initSuffixes() {
		// Entries are lowercase with no dot, matching the suffix getView cuts from a file name.
		imageSuffixes.add("jpeg");
		imageSuffixes.add("jpg");
		imageSuffixes.add("png");
		imageSuffixes.add("gif");
		imageSuffixes.add("bmp");
		
		videoSuffixes.add("rmvb");
		videoSuffixes.add("mp4");
		videoSuffixes.add("mov");
		videoSuffixes.add("rm");
		videoSuffixes.add("avi");
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The cast requires every element of files to be a LocalFile.
		final LocalFile file = (LocalFile) files.get(position);
		CheckableFileHolder holder = null;
		if (convertView == null) {
			holder = new CheckableFileHolder(this);
			convertView = View.inflate(context, R.layout.item, null);
			holder.iconView = (ImageView) convertView.findViewById(R.id.ckmore_item_iv);
			holder.nameView = (TextView) convertView.findViewById(R.id.ckmore_item_tv);
			holder.timeView = (TextView) convertView.findViewById(R.id.ckmore_item_time);
			holder.sizeView = (TextView) convertView.findViewById(R.id.ckmore_item_size);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.ckmore_item_check);
			convertView.setTag(holder);
		} else {
			holder = (CheckableFileHolder) convertView.getTag();
		}
		holder.nameView.setText(file.getFile().getName());
		holder.timeView.setText(DateFormatter2.formatMinute(file.getFile().lastModified()));
		holder.sizeView.setText(FormatUtils.formatSize(file.getFile().length()));
		// The listener is replaced before setChecked, so the checked state set on a recycled row
		// goes to this file and not to the file the row showed before.
		holder.checkBox.setOnCheckedChangeListener(new CheckableItemListener(this, file));
		holder.checkBox.setChecked(file.isEnabled());

		if (file.getFile().isDirectory()) {
			holder.iconView.setImageResource(R.drawable.folder);
		} else {
			// Setting the default first means names with no dot, or a caught exception, still end
			// with a fresh icon and not the previous row's icon.
			holder.iconView.setImageResource(R.drawable.file_default); 	//设置默认图标
			String fileName = file.getFile().getName();
			fileName = fileName.trim();
			int lastDotIndex = fileName.lastIndexOf(".");
			if (lastDotIndex != -1) {
				// Example: "clip.MP4" gives "mp4", which is looked up as drawable file_mp4 and
				// then matched against videoSuffixes.
				String fileSuffix = fileName.substring(lastDotIndex + 1)
						.toLowerCase();
				try {
					
					int iconResourceId = context.getResources()
							.getIdentifier("file_" + fileSuffix,
									"drawable", context.getPackageName());
					
					// getIdentifier returns 0 when no drawable has that name. A thumbnail is tried
					// only when a suffix drawable exists, and that drawable is the fallback when
					// the thumbnail is null.
					if (iconResourceId > 0) {
						if(imageSuffixes.contains(fileSuffix)) {  //如果是图片类型
							Bitmap bm = BitmapUtil.getOrLoadThumbnail(file.getFile().getPath(), 90, 90);
							if(bm != null) {
								holder.iconView.setImageBitmap(bm);
							} else {  //图片加载失败则显示默认图标
								holder.iconView.setImageResource(iconResourceId);
							}
						} else if(videoSuffixes.contains(fileSuffix)) { //如果是视频类型
							Bitmap bm = BitmapUtil.getOrLoadVideoThumbnail(file.getFile().getPath(), 90, 90, MediaStore.Video.Thumbnails.MICRO_KIND);
							if(bm != null) {
								holder.iconView.setImageBitmap(bm);
							} else {
								holder.iconView.setImageResource(iconResourceId);
							}
						} else {  //如果都不是就直接显示默认图标
							holder.iconView.setImageResource(iconResourceId);
						}
					} else {
						holder.iconView.setImageResource(R.drawable.file_default);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return convertView;
	}
		
	public int getCount() {
		return files.size();
	}

	public Object getItem(int position) {
		return files.get(position);
	}

	/**
	 * The id is just the position, so it is not stable when the list changes.
	 */
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Changing the data and then calling notifyDataSetChanged updates the rows that are on screen,
	 * since the off-screen rows are bound from the same flags later.
	 */
	public void selectAll() {
		for(int i=0; i<files.size(); ++i) {
			((LocalFile)files.get(i)).setEnabled(true);
		}
		this.notifyDataSetChanged();
	}
	
	public void deselectAll() {
		for(int i=0; i<files.size(); ++i) {
			((LocalFile)files.get(i)).setEnabled(false);
		}
		this.notifyDataSetChanged();
	}
}
