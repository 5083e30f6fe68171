package com.example.zerocloud.adapter;

import android.os.Handler;
import android.os.Message;

import com.example.zerocloud.cloud.result.ResultCode;
import com.example.zerocloud.fragment.Fragment_list;
import com.example.zerocloud.fragment.Fragment_translate;
import com.example.zerocloud.model.AppState;
import com.example.zerocloud.ui.BaseActivity;
import com.example.zerocloud.util2.ToastUtil;

/**
 * The no-argument Handler binds to the looper of the thread that builds the adapter, because it is
 * created in a field initializer.
 */
class DownloadHandler extends Handler {
	final DownloadAdapter adapter;

	DownloadHandler(DownloadAdapter adapter) {
		super();
		this.adapter = adapter;
	}

	@Override
	public void handleMessage(Message msg) {
		int what = msg.what;
		ResultCode errorCode;
		switch (what) {
		// obj carries a ResultCode.
		case -1:
			// 错误消息
			errorCode = (ResultCode) msg.obj;
			BaseActivity.instance.handleError(errorCode, adapter.context);
			break;
		case 2:
			// 下载完成,下载失败
			if (msg.arg1 == -1) {
				// arg1 -1 counts a failure.
				adapter.failCount++;
			}
			if (AppState.completedTasks.size() > 0) {
				// The head is removed before idle is set, so the worker never picks the finished
				// item again.
				AppState.completedTasks.remove(0);
			}
			adapter.idle = true;
			// Once the queue drains, the failure toast shows once and the counter resets. Clearing
			// downloader also stops ProgressTask from updating.
			if (AppState.completedTasks.size() == 0) {
				if (adapter.failCount > 0) {
					ToastUtil.show(adapter.context, "下载完成,失败" + adapter.failCount + "个");
				}
				adapter.failCount = 0;
				adapter.downloader = null;
				// 刷新原文件列表
				try {
					Fragment_translate.instance.exitDownloadEditing();
					Fragment_translate.instance.refreshCompleteList();
					Fragment_list.instance.loadFileList();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			try {
				Fragment_list.instance.hideMoreMenu();
			} catch (Exception e) {
				e.printStackTrace();
			}
			adapter.notifyDataSetChanged();
			break;
		// Unlike case 2, the head item is not removed here.
		case 3:
			// 下载取消
			if (msg.arg1 == -1) {
				adapter.failCount++;
			}
			adapter.idle = true;
			if (AppState.completedTasks.size() == 0) {
				if (adapter.failCount > 0) {
					ToastUtil.show(adapter.context, "下载完成,失败" + adapter.failCount + "个");
				}
				adapter.failCount = 0;
				adapter.downloader = null;
				// 刷新原文件列表
				try {
					Fragment_translate.instance.exitDownloadEditing();
					Fragment_translate.instance.refreshCompleteList();
					Fragment_list.instance.loadFileList();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			try {
				Fragment_list.instance.hideMoreMenu();
			} catch (Exception e) {
				e.printStackTrace();
			}
			adapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}
}
