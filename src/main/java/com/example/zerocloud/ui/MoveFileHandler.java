package com.example.zerocloud.ui;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.example.zerocloud.cloud.result.ResultCode;

/**
 * Handles the move dialog's load results; both codes dismiss the loading dialog.
 */
class MoveFileHandler extends Handler {

	final MoveFileDialog dialog;	
	
	MoveFileHandler( MoveFileDialog dialog){
		this.dialog = dialog;
	}

	@SuppressLint("NewApi")
	@Override
	public void handleMessage(Message msg) {

		ResultCode result = (ResultCode) msg.obj;

		switch (msg.what) {

		case -1:

			dialog.loadingDialog.dismiss();
			dialog.handleError(result, dialog);

			break;

		case 1:

			try {

				// The loaded folder's subfolders are listed; a failure is only logged, so the
				// loading dialog is still dismissed.
				dialog.refreshList(dialog.targetDir);
			} catch (Exception e) {
				e.printStackTrace();
			}
			dialog.loadingDialog.dismiss();

			break;
		}

	}
}
