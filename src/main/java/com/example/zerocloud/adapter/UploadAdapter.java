/*
 * Lists local File entries for upload, with a checkbox per row plus the name, size, modification
 * time and an icon chosen by suffix. Check state lives in a static map from position to Boolean,
 * shared by every instance and replaced by each two-argument constructor. UploadCheckListener
 * writes to the map, and checkAll, uncheckAll and getSelectedFiles use it by position. Every
 * position below files.size() needs an entry, because getView and getSelectedFiles unbox the
 * stored value.
 */
package com.example.zerocloud.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.zerocloud.R;
import com.example.zerocloud.application.UILApplication;
import com.example.zerocloud.util2.DateFormatter2;
import com.example.zerocloud.util2.FormatUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UploadAdapter extends BaseAdapter {
	
	private Context context;
	private List files;
	List selectedFiles=null;
	ViewGroup.LayoutParams itemLayoutParams=new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
	 String[] supportedTypes=UILApplication.fileExtensions;
	 
	public UploadAdapter(){
	}
	
	@SuppressLint("UseSparseArrays")
	public UploadAdapter(Context context,List files){
		this.context=context;
		this.files=files;
		// Replacing the shared map drops any selections made through an earlier adapter.
		checkStates= new HashMap();
		initCheckStates(files.size());
	}

	@Override
	public int getCount() {
		return files.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		UploadViewHolder holder=null;
		if (convertView == null) {
			convertView = View.inflate(context,R.layout.upload_item, null);
			holder=new UploadViewHolder(this);
			holder.checkBox=(CheckBox)convertView.findViewById(R.id.upload_item_check);
			holder.timeView=(TextView)convertView.findViewById(R.id.upload_item_time);
			holder.sizeView=(TextView)convertView.findViewById(R.id.upload_item_size);
			holder.nameView=(TextView)convertView.findViewById(R.id.upload_item_tv);
			holder.iconView=(ImageView)convertView.findViewById(R.id.upload_item_iv);
			convertView.setTag(holder);
		} else {
			holder = (UploadViewHolder) convertView.getTag();
		}
		// The listener for this position is installed before setChecked. Otherwise setChecked on a
		// recycled row would fire the previous row's listener and store this row's state under the
		// old position.
		holder.checkBox.setOnCheckedChangeListener(new UploadCheckListener(this,position));
		holder.checkBox.setChecked((Boolean) getCheckStates().get(position));
		holder.nameView.setText(((File)files.get(position)).getName());
		holder.sizeView.setText(FormatUtils.formatSize(((File)files.get(position)).length()));
		holder.timeView.setText(DateFormatter2.formatMinute(((File)files.get(position)).lastModified()));
		if(((File)files.get(position)).isDirectory()){
			holder.iconView.setImageResource(R.drawable.folder);
		}else{//设置图标
			// The default icon is set first and replaced only when a file_<suffix> drawable
			// exists; for example, "song.MP3" uses file_mp3 if it is present.
			holder.iconView.setImageResource(R.drawable.file_default);
			String name=((File)files.get(position)).getName().trim();
			int dot=name.lastIndexOf(".");
			if(dot!=-1){
				String suffix=name.substring(dot+1).toLowerCase();
				try{
					int i=context.getResources().getIdentifier("file_"+suffix, "drawable", context.getPackageName());
					if(i>0){
						holder.iconView.setImageResource(i);
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}
		return convertView;
	}
	
	public static HashMap checkStates;
	
	public void initCheckStates(int size){
		for(int i=0;i<size;i++){
			getCheckStates().put(i, false);
		}
	}
	
	/**
	 * Rows are rebound after the map changes, so every visible checkbox is redrawn from the map.
	 */
	public void checkAll(){
		for(int i=0;i<files.size();i++){
			getCheckStates().put(i, true);
		}
		this.notifyDataSetChanged();
	}
	
	public void uncheckAll(){
		for(int i=0;i<files.size();i++){
			getCheckStates().put(i, false);
		}
		this.notifyDataSetChanged();
	}
	
	public static HashMap getCheckStates(){
		return checkStates;
	}

	/**
	 * Builds a new list on every call, in the same order as files; when nothing is checked the
	 * list is empty.
	 */
	public List getSelectedFiles(){
		selectedFiles=new ArrayList();
		for(int i=0;i<files.size();i++){
			if((Boolean) getCheckStates().get(i)){
				selectedFiles.add(files.get(i));
			}
		}
		return selectedFiles;
	}
	
}
