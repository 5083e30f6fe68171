/*
 * Opens GroupUploadImageShow for a tapped album with request code 0. It reads the album's key from
 * its Attribute value, looks up that path list in albumMap and passes it as the "data" string
 * list.
 */
package com.example.zerocloud.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.example.zerocloud.model.Attribute;

import java.util.ArrayList;
import java.util.List;

class ImageGroupClickListener implements OnItemClickListener{

	final ImageGroupHandler handler;
	
	ImageGroupClickListener(ImageGroupHandler handler){
		this.handler = handler;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		List<String> img = (List<String>) handler.activity.albumMap.get(((Attribute) handler.activity.albums
				.get(position)).getValue());
		Intent intent = new Intent();
		intent.setClass(handler.activity, GroupUploadImageShow.class);
		// The cast holds for lists built by ImageScanTask, which stores ArrayList instances in
		// albumMap.
		intent.putStringArrayListExtra("data", (ArrayList<String>) img);
		handler.activity.startActivityForResult(intent, 0);
		handler.activity.slideTransition();
	}
}
