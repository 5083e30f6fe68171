/*
 * List adapter for the local-file picker. Rows come from the activity's displayItems as File
 * objects, and each row's checkbox mirrors the position-keyed checked-state map shared through
 * SendLocalFileActivity. Row views are reused through a LocalViewHolder stored as the view's tag.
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
import com.example.zerocloud.util2.DateFormatter2;
import com.example.zerocloud.util2.FormatUtils;

import java.io.File;

@SuppressLint("DefaultLocale")
class FileListAdapter2 extends BaseAdapter {
    
    final SendLocalFileActivity activity;

    public FileListAdapter2(SendLocalFileActivity a){
		super();
		activity = a;
		// Clears the checked states on construction, so a new adapter starts with nothing
		// selected.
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
		// The id is simply the row position.
		return arg0;
	}

	@Override
	public View getView(int arg0, View arg1, ViewGroup arg2) {
		View view = arg1;
		final LocalViewHolder holder;
		// A new row inflates the item layout once and caches its child views in the holder; a
		// reused row reads that holder back from the tag.
		if(view == null){
			holder = new LocalViewHolder(activity);
			view = View.inflate(activity, R.layout.item, null);
			holder.checkBox = (CheckBox) view.findViewById(R.id.ckmore_item_check);
			holder.icon = (ImageView) view.findViewById(R.id.ckmore_item_iv);
			holder.name = (TextView) view.findViewById(R.id.ckmore_item_tv);
			holder.time = (TextView) view.findViewById(R.id.ckmore_item_time);
			holder.size = (TextView) view.findViewById(R.id.ckmore_item_size);
			view.setTag(holder);
		}else{
			holder = (LocalViewHolder)view.getTag();
		}
		// The listener is replaced before setChecked so a reused checkbox writes toggles under
		// this row's position, not the one it showed before.
		holder.checkBox.setOnCheckedChangeListener(new LocalCheckListener(this, holder, arg0));
		try{
			// If the map has no entry for this position, unboxing throws; the exception is caught
			// and the box keeps its previous state.
			holder.checkBox.setChecked((Boolean) SendLocalFileActivity.getCheckedStates().get(arg0));
		}catch(Exception e){
			e.printStackTrace();
		}

		final File file = (File) activity.displayItems.get(arg0);
		// Anything that is not a regular file, such as a directory, gets the folder icon and an
		// empty size.
		if (!file.isFile()) {
			holder.icon.setImageResource(R.drawable.folder);
			try{
			holder.time.setText(DateFormatter2.formatMinute(file.lastModified()));
			}catch(Exception e){
				e.printStackTrace();
			}
			holder.size.setText("");
		} else {
			// The default file icon is set first and replaced below only when a matching extension
			// drawable is found.
			holder.icon.setImageResource(R.drawable.file_default);
			try{
			holder.time.setText(DateFormatter2.formatMinute(file.lastModified()));
			holder.size.setText(FormatUtils.formatSize(file.length()));
			}catch(Exception e){
				e.printStackTrace();
			}
			String fname = file.getName();
			int idx = fname.lastIndexOf(".");
			if(idx != -1){
				// Example: "Report.PDF" gives ext "pdf", so the lookup is for drawable "file_pdf".
				// A name with no dot keeps the default icon.
				String ext = fname.substring(idx + 1).toLowerCase();
				try{
				// per-extension icon named "file_<ext>", if the app ships one
				int id = activity.getResources().getIdentifier("file_" + ext, "drawable", activity.getPackageName());
				// getIdentifier returns 0 when no such drawable exists, so the default icon stays
				// in that case.
				if(id > 0){
					holder.icon.setImageResource(id);
				}
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}
		try{
		holder.name.setText(file.getName());
		}catch(Exception e){
			e.printStackTrace();
		}

		return view;
	}
}
