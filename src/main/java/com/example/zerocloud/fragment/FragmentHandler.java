/*
 * Receives the codes posted by the fragment's background tasks on the handler's thread and turns
 * each into UI work: resetting the list, closing the loading dialog, finishing a search, opening
 * the new-folder dialog or loading local data. msg.obj is cast to ResultCode for every message,
 * but only the -1 case uses it, passing it on to handleError.
 */
package com.example.zerocloud.fragment;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.example.zerocloud.cloud.result.ResultCode;
import com.example.zerocloud.ui.ChoicePathActivity;
import com.example.zerocloud.ui.SearchActivity;

class FragmentHandler extends Handler
{
	final Fragment_list fragment;
	
	FragmentHandler(Fragment_list f)
	{
		fragment = f;
	}
	
	@Override
	public void handleMessage(Message msg)
	{
		super.handleMessage(msg);
		ResultCode result = (ResultCode) msg.obj;
		switch (msg.what)
		{
		case 0: // 删除一项完成
		{
			// The loading dialog closes and the view reloads once done reaches deleteTotal; a single
			// delete from a row or the search, which sets no total, reloads at once.
			fragment.deleteDone++;
			fragment.loadingDialog.setProgressText("正在删除(" + fragment.deleteDone
					+ "/" + fragment.deleteTotal + ")");
			// For a batch of 3 the messages show 1/3 and 2/3, and the third one reloads the view
			// and dismisses the dialog.
			if (fragment.deleteDone >= fragment.deleteTotal)
			{
				fragment.resetView();
				fragment.loadingDialog.dismiss();
			}
			Log.d("log-----", "0");
		}
		break;
		case 1:
			fragment.resetView();
			Log.d("log-----", "1");
			break;

		case 2:
		{
			Fragment_list.pendingTransfers.clear();
			Log.d("log-----", "2");
		}
			break;

		case 3: // 重命名成功，刷新
		{
			fragment.resetView();
			if (SearchActivity.instance != null) SearchActivity.instance.finishSearch();
			Log.d("log-----", "3");
		}
			break;

		case 4: // 移动成功
		{
			fragment.resetView();
			Log.d("log-----", "4");
		}
			break;

		case 5:
		{
			ChoicePathActivity.selectedPath = Fragment_list.currentFolder.result;
			fragment.resetView();
			fragment.loadingDialog.dismiss();
			fragment.onRefreshComplete();
			Log.d("log-----", "5");
		}
			break;

		case 6:
		{
			Log.d("log-----", "6");
		}
			break;

		case 7: 
		{
			fragment.resetView();
			// An empty current folder with no savedIds shows the bottom layout and clears active.
			if(Fragment_list.currentFolder.result.files.size() == 0 && Fragment_list.currentFolder.result.subFolders.size() == 0 && fragment.savedIds == null) 
			{
				fragment.bottomLayout.setVisibility(View.VISIBLE);
				fragment.active = false;
			}
			ChoicePathActivity.selectedPath = Fragment_list.currentFolder.result;
			fragment.loadingDialog.dismiss();
			Log.d("log-----", "7");
			break;
		}
		case 9: // 新文件夹名称已找到
		{
			fragment.showNewPkgDialog();
			Log.d("log-----", "9");
			break;
		}
		case 12:
			fragment.loadLocalData();
			Log.d("log-----", "12");
			break;

		case -1: // error
		{
			// The error case also stops the pull-to-refresh animation and closes the loading
			// dialog, so a failure does not leave them showing.
			fragment.handleError(result, fragment.getActivity());
			fragment.listView.stopRefresh();
			fragment.loadingDialog.dismiss();
			Log.d("log-----", "-1");
		}
			break;
		}
	}
}
