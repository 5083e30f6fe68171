/*
 * Turns results posted by JoinGroupTask and VerifyJoinTask into changes on GroupFindActivity's
 * screen, switching on msg.what. obj holds a ResultCode for -1 and an ExtendedFileItem for 0.
 */
package com.example.zerocloud.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.example.zerocloud.cloud.model.ExtendedFileItem;
import com.example.zerocloud.cloud.result.ResultCode;
import com.example.zerocloud.util2.ToastUtil;

/**
 * 查找handler
 * 
 * 
 */
class FindHandler extends Handler {

	final GroupFindActivity activity;

	FindHandler(GroupFindActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// what -1 carries a ResultCode error, 0 a found group, 1 a sent join request, 2 already a member.
		switch (msg.what) {
		case -1:
			ResultCode code = (ResultCode) msg.obj;
			activity.handleError(code, activity);
			break;
		case 0:
			// Fills the result panel, then hides the empty text and shows the panel. The id shown
			// is the text stored in activity.groupId, not a field of the item.
			ExtendedFileItem info = (ExtendedFileItem) msg.obj;
			activity.nameText.setText(info.getName());
			activity.idText.setText(activity.groupId);
			// The count text joins getModifiedTime and getCreatedTime with a slash, so values 5
			// and 50 show as 5/50.
			String peoples = info.getModifiedTime() + "/"
					+ info.getCreatedTime();
			activity.peoplesText.setText(peoples);// 人数
			// typeNames is indexed by the category's enum ordinal, so it needs one entry for each
			// category constant.
			activity.typeText.setText(activity.typeNames[info.getCategory()
					.ordinal()]);
			activity.noticeText.setText(info.getPath());
			activity.emptyText.setVisibility(View.GONE);
			activity.resultLayout.setVisibility(View.VISIBLE);
			break;
		case 1:
			ToastUtil.showToast(activity, "验证请求发送成功！");
			// On success the search screen closes after the toast.
			activity.finish();
			break;
		case 2:
			ToastUtil.showWarning(activity, "您已在该群中");
			break;
		default:
			break;
		}
	}
}
