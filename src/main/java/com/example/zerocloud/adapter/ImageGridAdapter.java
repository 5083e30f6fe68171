/*
 * Shows a grid of pictures, each a Toggle with a checkbox, and stores the selection on the Toggle
 * itself. getView binds a recycled or new cell through ImageViewHolder and attaches a
 * PictureCheckListener that writes checkbox changes back to the item. Each image comes from
 * UILApplication.configHolder, keyed by the item's text, with a placeholder when no bitmap is
 * returned. selectAll and deselectAll change every item and then redraw, so the visible checkboxes
 * are set again from the data.
 */
package com.example.zerocloud.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.example.zerocloud.R;
import com.example.zerocloud.application.UILApplication;
import com.example.zerocloud.model.Toggle;

import java.util.HashMap;
import java.util.List;

public class ImageGridAdapter extends BaseAdapter {
	private List pictures;
	private HashMap selectedMap = new HashMap(); 
	ImageGridAdapter self;
	protected LayoutInflater inflater;
	
	/**
	 * Leaves pictures and inflater unset; only the two-argument constructor gives the adapter what
	 * getCount and getView read.
	 */
	public ImageGridAdapter() {
	}
	
	public ImageGridAdapter(Context context, List pictures) {
		this.pictures = pictures;
		self = this;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return pictures.size();
	}

	@Override
	public Object getItem(int position) {
		return pictures.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Toggle item = (Toggle) pictures.get(position);
		ImageViewHolder holder = null;
		if (convertView == null) {
			holder = new ImageViewHolder();
			convertView = inflater.inflate(R.layout.grid_child_item, null);
			holder.image = (ImageView)convertView.findViewById(R.id.child_image);
			holder.checkBox = (CheckBox)convertView.findViewById(R.id.child_checkbox);
			convertView.setTag(holder);
		} else {
			holder = (ImageViewHolder)convertView.getTag();
		}
		
		// The new listener must be attached before setChecked: otherwise, on a recycled cell, the
		// old listener would write this item's state into the item the cell showed before.
		holder.checkBox.setOnCheckedChangeListener(new PictureCheckListener(this, item));
		holder.checkBox.setChecked(item.isEnabled());
		// A null bitmap shows friends_sends_pictures_no, so a cell never keeps a stale image from
		// its previous item.
		Bitmap bitmap = UILApplication.configHolder.getBitmap(item.getText());
		if(bitmap == null) {
			holder.image.setImageResource(R.drawable.friends_sends_pictures_no); 
		} else {
			holder.image.setImageBitmap(bitmap);
		}
		return convertView;
	}

	/**
	 * The flags are set on the data rather than on the checkboxes, because only the visible cells
	 * exist; notifyDataSetChanged then checks them again from the items.
	 */
	public void selectAll() {
		for(int i=0; i<pictures.size(); ++i) {
			((Toggle)pictures.get(i)).setEnabled(true);
		}
		this.notifyDataSetChanged();
	}
	
	public void deselectAll() {
		for(int i=0; i<pictures.size(); ++i) {
			((Toggle)pictures.get(i)).setEnabled(false);
		}
		this.notifyDataSetChanged();
	}
}
