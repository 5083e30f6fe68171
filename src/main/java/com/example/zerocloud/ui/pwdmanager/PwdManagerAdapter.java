/*
 * Binds each CloudFolder of the list it is given to a row that shows the folder's depth value as
 * an image resource and its name. In edit mode, positions above 4 also get a checkbox that mirrors
 * the loaded flag. The list is held by reference, so changes to the activity's folders appear
 * after notifyDataSetChanged.
 */
package com.example.zerocloud.ui.pwdmanager;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.zerocloud.R;
import com.example.zerocloud.cloud.model.CloudFolder;

import java.util.List;

/**
 * 分类列表的数据适配器
 */
public class PwdManagerAdapter extends BaseAdapter {
	
	PwdManagerActivity activity; // 外部类的引用
	boolean editMode = false; // toggle操作标记
	/**
	 * Zeroed by setEditMode and logged when a checkbox is bound.
	 */
	int checkedCount = 0;
	
	// 数组链表
	List items; // 条目链表
	
	/**
	 * 构造函数
	 */
	public PwdManagerAdapter(PwdManagerActivity activity, List items) {
		this.activity = activity;
		this.items = items;
	}
	
	@Override
	public int getCount() {
		return items.size();
	}
	
	/**
	 * Returns null for every position, so callers read folders from the list directly, as the
	 * listeners in this package do.
	 */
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
		SpanViewHolder holder;
		if(convertView == null){
			holder = new SpanViewHolder(this);
			convertView = View.inflate(activity, R.layout.pwdmanager_item, null);
			holder.icon = (ImageView)convertView.findViewById(R.id.pwdmanager_image);
			holder.checkBox = (CheckBox)convertView.findViewById(R.id.pwdmanager_item_check);
			holder.label = (TextView)convertView.findViewById(R.id.pwdmanager_item_name);
			convertView.setTag(holder);
		}else{
			holder = (SpanViewHolder) convertView.getTag();
		}
		
		CloudFolder folder = (CloudFolder) items.get(position); // 分类文件夹
		holder.icon.setImageResource(folder.depth); // 图标资源
		// A fresh listener is attached before setChecked, so a recycled row reports changes for
		// its new position rather than its old one.
		holder.checkBox.setOnCheckedChangeListener(new SpanCheckedListener(this, position)); // 绑定选中事件
		
		if(editMode){ // 管理模式
			if(position>4){ // 只有自定义分类项允许编辑
				holder.checkBox.setVisibility(View.VISIBLE);
				holder.checkBox.setChecked(folder.loaded); // 设置选中状态
				Log.e("count", "数量 - "+checkedCount);
			}else{
				holder.checkBox.setVisibility(View.GONE);
			}
		}else{
			holder.checkBox.setVisibility(View.GONE);
		}
		
		holder.label.setText(folder.name);
		return convertView;
	}
	
	/**
	 * 改变“编辑”/“完成”模式
	 * @param b
	 */
	public void setEditMode(boolean b){
		editMode = b;
		checkedCount = 0;
	}

}
