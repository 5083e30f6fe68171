/*
 * Runs the email-binding screen's reactions on the handler's thread. On -1 it shows an error and
 * re-enables the code button. On 1 it stores the new email on the current user and closes. On 2 it
 * marks the code as sent and starts the countdown, and on 3 it updates the countdown label.
 */
package com.example.zerocloud.ui.safe;

import android.os.Handler;
import android.os.Message;

import com.example.zerocloud.R;
import com.example.zerocloud.cloud.result.ResultCode;
import com.example.zerocloud.util2.ToastUtil;

class BindEmailHandler extends Handler {
	final ModifyBindEmailActivity activity;

	BindEmailHandler(ModifyBindEmailActivity activity) {
		this.activity = activity;
	}
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case -1:
			activity.loadingDialog.dismiss();
			ResultCode result = (ResultCode) msg.obj;
			activity.handleError(result, activity);
			activity.getCodeView
					.setTextColor(activity.getResources().getColor(
							R.color.gp_blue_bg));
			activity.getCodeView.setEnabled(true);
			break;
		case 1:
			activity.loadingDialog.dismiss();
			activity.session.getCurrentUser().email = activity.email;
			ToastUtil.showToast(activity,"修改成功");
			activity.finish();
			break;
		case 2:
			activity.codeSent = true;
			activity.startCountdown();
			ToastUtil.showToast(activity,"已将验证码发送到您的邮箱！请注意查收");
			break;
		case 3:
			// arg1 is the countdown value taken before each decrement. With a start of 120 the
			// label shows 120 down to 1, and the button is restored on the tick that carries 0.
			int time = msg.arg1;
			if (time != 0) {
				activity.getCodeView.setText(time + "秒后重新获取");
			} else {
				activity.stopCountdown();
				activity.getCodeView
						.setTextColor(activity.getResources().getColor(
								R.color.gp_blue_bg));
				activity.getCodeView.setText("获取验证码");
				activity.getCodeView.setEnabled(true);
			}
			break;
		}
	}
}
