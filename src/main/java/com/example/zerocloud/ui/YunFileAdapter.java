/*
 * List adapter for the cloud-file picker. Rows are TransferRecords from the activity's
 * displayItems, each with a checkbox mirroring SendYunFileActivity's position-keyed checked map
 * and an icon chosen by record type. A record that is not paused shows as a folder; a paused one
 * is a file whose icon depends on its path's extension. Row views are reused through a
 * YunViewHolder tag.
 */
package com.example.zerocloud.ui;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.zerocloud.R;
import com.example.zerocloud.model.TransferRecord;

@SuppressLint("DefaultLocale")
class YunFileAdapter extends BaseAdapter {
    
    final SendYunFileActivity activity;

    public YunFileAdapter(SendYunFileActivity a){
		super();
		activity = a;
		// Clears the checked states so a new adapter starts with no selection.
		a.resetChecks();
	}
	
	@Override
	public int getCount() {
		return activity.displayItems.size();
	}

	@Override
	public Object getItem(int arg0) {
		return activity.displayItems.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int arg0, View arg1, ViewGroup arg2) {
		View view = arg1;
		final YunViewHolder holder;
		if(view == null){
			holder = new YunViewHolder(activity);
			view = View.inflate(activity, R.layout.item, null);
			holder.checkBox = (CheckBox) view.findViewById(R.id.ckmore_item_check);
			holder.icon = (ImageView) view.findViewById(R.id.ckmore_item_iv);
			holder.name = (TextView) view.findViewById(R.id.ckmore_item_tv);
			view.setTag(holder);
		}else{
			holder = (YunViewHolder)view.getTag();
		}
		// The listener is replaced before setChecked so a reused checkbox records toggles under
		// this row's position.
		holder.checkBox.setOnCheckedChangeListener(new YunCheckListener(this, holder, arg0));
		try{
			// A missing map entry fails on unboxing; the exception is caught and the box keeps its
			// previous state.
			holder.checkBox.setChecked((Boolean) SendYunFileActivity.getCheckedStates().get(arg0));
		}catch(Exception e){
			e.printStackTrace();
		}
		
		final TransferRecord t = (TransferRecord) activity.displayItems.get(arg0);		
		if (!t.isPaused()) {
			holder.icon.setImageResource(R.drawable.folder);
		} else {

			String path = t.getPath();
			int idx = path.lastIndexOf(".");
			// Example: path "a.DOC" gives "doc", and drawable "file_doc" is looked up and set only
			// if knownExtensions contains "doc".
			if(idx != -1){
				String ext = path.substring(idx + 1).toLowerCase();
				// only extensions with a bundled drawable get their own icon
				for(int i = 0;i<activity.knownExtensions.length;i++){
					if(ext.equals(activity.knownExtensions[i])){
						try{
							int id = activity.getResources().getIdentifier("file_" + ext, "drawable", activity.getPackageName());
							holder.icon.setImageResource(id);
						}catch(Exception e){
							e.printStackTrace();
						}
					}
				}
				
			}else{
				// Paths with no dot get the default file icon.
				holder.icon.setImageResource(R.drawable.file_default);
			}
		}
		try{
			// The full path string is what the row shows as its name.
			holder.name.setText(t.getPath());
		}catch(Exception e){
			e.printStackTrace();
		}

		return view;
	}
}
