/*
 * Lists local files as rows showing name, modified time, size and an icon, with a delete panel
 * that only one row at a time shows open. getView binds each row through FileViewHolder3 and
 * attaches an ItemExpandListener to toggle the panel and a DeleteClickListener3 to delete the
 * file. Both listeners write selectedPosition and call notifyDataSetChanged, so getView redraws
 * every visible row from that one index. The icon comes from the name's suffix: a drawable named
 * file_<suffix> when one exists, replaced by a 90x90 thumbnail for image and video suffixes when
 * one loads.
 */
package com.example.zerocloud.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.zerocloud.R;
import com.example.zerocloud.application.UILApplication;
import com.example.zerocloud.model.LocalFile;
import com.example.zerocloud.util2.BitmapUtil;
import com.example.zerocloud.util2.DateFormatter2;
import com.example.zerocloud.util2.FormatUtils;

import java.util.ArrayList;
import java.util.List;

public class CompletedFileAdapter extends BaseAdapter {
	
	Context context;
	List files;
	Point thumbSize = new Point(90, 90);
	String[] fileSuffixes = UILApplication.fileExtensions;
	List imageSuffixes = new ArrayList<String>();
	List videoSuffixes = new ArrayList<String>();
	//用于保存当前点击的item的索引，-1表示没有点击或者点击了其他item
	int selectedPosition = -1; 

	/**
	 * The list is kept by reference, so when DeleteClickListener3 removes an item, getCount and
	 * getView see the shorter list at once.
	 */
	public CompletedFileAdapter(Context context, List files) {
		this.context = context;
		this.files = files;
		initSuffixes();
	}
	
	//初始化文件后缀名列表
	private void initSuffixes() {
		// Entries are lowercase with no dot, the same form getView cuts from a file name, so
		// contains can match them directly.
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
		FileViewHolder3 holder = null;
		// A null convertView means no recycled row is available, so the layout is inflated and its
		// views looked up once, then kept as the row's tag for later reuse.
		if (convertView == null) {
			holder = new FileViewHolder3(this);
			convertView = View.inflate(context, R.layout.completeitem, null);
			holder.iconView = (ImageView) convertView.findViewById(R.id.complete_image);
			holder.nameView = (TextView) convertView.findViewById(R.id.complete_name);
			holder.timeView = (TextView) convertView.findViewById(R.id.complete_time);
			holder.sizeView = (TextView) convertView.findViewById(R.id.complete_size);
			holder.deleteIcon = (ImageView) convertView.findViewById(R.id.item_delete_view);
			holder.deleteButton = (Button) convertView.findViewById(R.id.btn_delete_compitem);
			holder.deleteLayout = (LinearLayout) convertView.findViewById(R.id.ln_text_delete);
			convertView.setTag(holder);
		} else {
			holder = (FileViewHolder3) convertView.getTag();
		}
		holder.nameView.setText(file.getFile().getName());
		holder.timeView.setText(DateFormatter2.formatMinute(file.getFile().lastModified()));
		holder.sizeView.setText(FormatUtils.formatSize(file.getFile().length()));
		// New listeners are attached on every bind because a recycled row may now show a different
		// position, and each listener keeps the position and file it was created with.
		holder.deleteIcon.setOnClickListener(new ItemExpandListener(this,holder,position));
		//设置操作按钮监听器
		holder.deleteButton.setOnClickListener(new DeleteClickListener3(this,position,file));
		//根据 selectedPosition 显示或隐藏删除控件区域
		if(selectedPosition == position) {
			// Both branches set the panel visibility and the icon, because a recycled row may
			// still show the open or closed state of the position it held before.
			holder.deleteLayout.setVisibility(View.VISIBLE);
			holder.deleteIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.fragment_item_cked));
		}else {
			holder.deleteIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.fragment_item_ck));
			holder.deleteLayout.setVisibility(View.GONE);
		}
		
		if (file.getFile().isDirectory()) {
			holder.iconView.setImageResource(R.drawable.folder);
		} else {
			String fileName = file.getFile().getName();
			fileName = fileName.trim();
			// Example: " photo.JPG" is trimmed to "photo.JPG", the last dot is at 5, and the
			// suffix becomes "jpg", which is looked up as drawable file_jpg; "a.tar.gz" gives
			// "gz".
			int lastDotIndex = fileName.lastIndexOf(".");
			if (lastDotIndex != -1) {
				String fileSuffix = fileName.substring(lastDotIndex + 1)
						.toLowerCase();
				try {
					
					// getIdentifier returns 0 when no drawable has that name, so unknown suffixes
					// go to the file_default branch.
					int iconResourceId = context.getResources()
							.getIdentifier("file_" + fileSuffix,
									"drawable", context.getPackageName());
					
					// A thumbnail is only tried when a file_<suffix> drawable exists, and that
					// drawable is also the fallback if the thumbnail is null.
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
					// When an exception is caught, the icon keeps whatever image the row already
					// had.
					e.printStackTrace();
				}
			} else {
				// Names with no dot have no suffix and always get the default icon.
				holder.iconView.setImageResource(R.drawable.file_default);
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

	public long getItemId(int position) {
		// The id is just the position, so it points to a different file once an earlier row is
		// deleted.
		return position;
	}
}
