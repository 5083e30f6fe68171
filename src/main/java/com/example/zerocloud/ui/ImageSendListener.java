/*
 * Collects the text of every enabled Toggle into the static selectedImages list and shows a toast,
 * staying open, when nothing is selected. Otherwise it passes the paths to ChatActivity's static
 * instance and closes.
 */
package com.example.zerocloud.ui;

import android.view.View;
import android.view.View.OnClickListener;

import com.example.zerocloud.model.Toggle;
import com.example.zerocloud.util2.ToastUtil;

import java.util.ArrayList;

class ImageSendListener implements OnClickListener{

	final GroupUploadImageShow activity;

	ImageSendListener(GroupUploadImageShow activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		// A new list on each click means earlier selections never carry over.
		GroupUploadImageShow.selectedImages = new ArrayList<String>();
		for (int i = 0; i < activity.imageItems.size(); i++) {
			if (((Toggle) activity.imageItems.get(i)).isEnabled()) {
				try {
					GroupUploadImageShow.selectedImages.add(((Toggle) activity.imageItems.get(i)).getText());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		if (GroupUploadImageShow.selectedImages.size() == 0) {
			ToastUtil.show(activity,"请先选择文件！");
			return;
		}
		try {
			ChatActivity.instance.addFileMessages(GroupUploadImageShow.selectedImages);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// finish still runs if addFileMessages throws, because that exception is caught above.
		activity.finish();
	}
}
