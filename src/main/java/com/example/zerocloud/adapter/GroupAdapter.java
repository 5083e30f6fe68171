package com.example.zerocloud.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.zerocloud.R;
import com.example.zerocloud.application.UILApplication;
import com.example.zerocloud.cloud.model.ExtendedFileItem;
import com.example.zerocloud.profile.JoinMode;
import com.example.zerocloud.util2.FormatUtils;
import com.example.zerocloud.util2.BitmapLoadTask;
import com.example.zerocloud.view.CircleImageView;

import java.util.List;

/**
 * List adapter for groups with two row layouts: custom-mode groups get a full row, and every other
 * mode gets a one-line header row.
 */
public class GroupAdapter extends BaseAdapter {

	private List groups;
	private Context context;
	ExtendedFileItem currentGroup;
	private final int viewTypeCustom = 0;
	private final int viewTypeJoined = 1;
	long usedSpace;
	long totalSpace;
	
	public GroupAdapter(Context context, List groups) {
		this.context = context;
		this.groups = groups;
	}

	@Override
	public int getCount() {
		return groups.size();
	}

	@Override
	public Object getItem(int position) {
		return groups.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	@Override
	public int getViewTypeCount() {
		return 3;
	}
	
	/**
	 * Custom mode maps to type 0 (full row) and every other mode maps to type 1 (header row).
	 * Recycled views are reused only within the same type, so the holder fields filled in getView
	 * match the mode checked below.
	 */
	public int getItemViewType(int position) {
		if(((ExtendedFileItem)groups.get(position)).getStorageType() == JoinMode.mCustom) {
			return 0;
		} else {
			return 1;
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int itemViewType;
		currentGroup = (ExtendedFileItem) groups.get(position);
		itemViewType = getItemViewType(position);
		GroupViewHolder holder = null;
		if (convertView == null) {
			holder = new GroupViewHolder(this);
			switch (itemViewType) {
			case 0:
				convertView = View.inflate(context, R.layout.usergroup_item, null);
				holder.headView = (CircleImageView) convertView.findViewById(R.id.groupitem_head);
				holder.nameView = (TextView) convertView.findViewById(R.id.groupitem_name);
				holder.peopleView = (TextView) convertView.findViewById(R.id.groupitem_people);
				holder.msgCountView = (TextView) convertView.findViewById(R.id.groupitem_msgcount);
				holder.contentView = (TextView)convertView.findViewById(R.id.groupitem_content);
				break;

			case 1:
				convertView = View.inflate(context, R.layout.usergroup_itemnull, null);
				holder.nullView = ((TextView)convertView.findViewById(R.id.groupitem_null));
				break;
			default:
				break;
			}
			convertView.setTag(holder);
		} else {
			holder = (GroupViewHolder) convertView.getTag();
		}
		// Create and join modes use the header layout. Only custom mode reaches the else branch,
		// which needs the full-row holder fields.
		if(currentGroup.getStorageType() == JoinMode.mCreate) {
			holder.nullView.setText("我创建的群");
		} else if(currentGroup.getStorageType() == JoinMode.mJoin) {
			holder.nullView.setText("我加入的群");
		} else {
			// Uses the cached head image when present, otherwise the bundled default group image.
			if (BitmapLoadTask.bitmapCache.get(currentGroup.size) != null) { 
				holder.headView.setImageBitmap((Bitmap) BitmapLoadTask.bitmapCache.get(currentGroup.size));
			} else {
				holder.headView.setImageResource(R.drawable.deafultgroupimage);
			}
			// Badge rule: 0 hides it, 1 to 99 show the number, and anything above 99 shows "99+";
			// for example, 150 becomes "99+".
			int messageCount = UILApplication.databaseHelper.getUnreadCount(currentGroup.size);
			if(messageCount != 0) {
				holder.msgCountView.setVisibility(View.VISIBLE);
				String messageText;
				if(messageCount > 99) {
					messageText = "99+";
				} else {
					messageText = String.valueOf(messageCount);
				}
				holder.msgCountView.setText(messageText);
			} else {
				holder.msgCountView.setVisibility(View.GONE);
			}
			holder.nameView.setText(currentGroup.getName());
			holder.peopleView.setText(currentGroup.getModifiedTime() + "/" + currentGroup.getCreatedTime());
			// Space values are cached under the group id with "u" (used) or "s" (total) appended.
			// Each read is skipped when its key has no entry.
			if(UILApplication.fileCache.get(currentGroup.size + "u")!= null) {
				usedSpace =  (Long)UILApplication.fileCache.get(currentGroup.size + "u");
			}
			if(UILApplication.fileCache.get(currentGroup.size + "s")!= null) {
				totalSpace =  (Long)UILApplication.fileCache.get(currentGroup.size + "s");
			}
			holder.contentView.setText(FormatUtils.formatSize(usedSpace) + "/" + FormatUtils.formatSize(totalSpace));
		}
		return convertView;
	}
}
