/*
 * Turns results posted to it into screen updates for AddSpaceActivity. A what of 0 carries a
 * DimensionRecord whose values fill an HTML invite message that is rendered into contentView. A
 * what of -1 carries a ResultCode, which goes to the activity's handleError.
 */
package com.example.zerocloud.ui;

import android.os.Handler;
import android.os.Message;
import android.text.Html;

import com.example.zerocloud.packet.DimensionRecord;
import com.example.zerocloud.cloud.result.ResultCode;
import com.example.zerocloud.util2.FormatUtils;

class AddSpaceHandler extends Handler {

	final AddSpaceActivity activity;

	AddSpaceHandler(AddSpaceActivity addSpaceActivity) {
		activity = addSpaceActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			DimensionRecord quota = (DimensionRecord) msg.obj;
			// The width is formatted through formatGb as the upper limit, and the height through
			// formatMb as the gain for each successful invite.
			long fsize = quota.getWidth();
			long fh = quota.getHeight();
			quota.getDepth();
			String uid = "<font color='#4B9FFA' >"
					+ activity.appState2.getProfile().id
					+ "</font>";
			String h = "<font color='#4B9FFA'>" + FormatUtils.formatMb(fh)
					+ "</font>";
			String s = "<font color='#4B9FFA'>" + FormatUtils.formatGb(fsize)
					+ "</font>";
			String value = "\t\t\t\t将您的ID号(" + uid
					+ ")发送给被邀请者,被邀请者注册时,"
					+ "只需将您的ID号码填入(激活码/邀请码)选框中注册即可,每注册成功一位,"
					+ "系统将自动为您和被邀请者各增加(" + h
					+ ")永久空间,空间增加上限为(" + s
					+ ").";
			try {
				activity.contentView.setText(Html.fromHtml(value));
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case -1:
			ResultCode err = (ResultCode) msg.obj;
			activity.handleError(err,
					activity);
			break;
		}
	}
}
