/*
 * Opens the image viewer for a tapped image group, reading the group's paths from the upload
 * fragment through the handler that attached this listener.
 */
package com.example.zerocloud.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.example.zerocloud.model.Attribute;
import com.example.zerocloud.ui.BaseActivity;
import com.example.zerocloud.ui.ShowImageActivity;

import java.util.ArrayList;
import java.util.List;

class ImageItemClickListener implements AdapterView.OnItemClickListener{
	final UploadHandler handler;
	
	ImageItemClickListener(UploadHandler handler){
		this.handler = handler;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The tapped Attribute's value is the key into folderMap. The stored list must really be
		// an ArrayList, since it is cast to one for the intent extra.
		List<String> imagePaths = (List<String>) handler.uploadFragment.folderMap.get(((Attribute) handler.uploadFragment.gridItems.get(position)).getValue());
		Intent intent = new Intent(handler.uploadFragment.getActivity(), ShowImageActivity.class);
		// The viewer receives the whole group's path list under the "data" extra.
		intent.putStringArrayListExtra("data", (ArrayList<String>) imagePaths);
		handler.uploadFragment.startActivity(intent);
		// The slide transition runs on whichever BaseActivity was created last.
		BaseActivity.instance.slideTransition();
	}
}
