package com.example.zerocloud.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.example.zerocloud.model.AppState;
import com.example.zerocloud.model.DownloadTask;

/**
 * Removes pending tasks only while upload editing is on.
 */
class TranslateItemRemoveListener implements AdapterView.OnItemClickListener{


	final Fragment_translate translateFragment ;
	TranslateItemRemoveListener(Fragment_translate translateFragment){
		this.translateFragment = translateFragment;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if( translateFragment.isUploadEditing ){
			try{
				if( ((DownloadTask) AppState.pendingTasks.get(position)).isActive() ){
					// The running upload is the head entry: it is cancelled and dropped here, and the
					// cancel message then leaves the queue as it is.
					Fragment_translate.uploadAdapter.startTask();
					if( AppState.pendingTasks.size() > 0 )
						AppState.pendingTasks.remove(0);
				}
				else{
					// Removal is by object, so a duplicate entry drops only its first occurrence.
					AppState.pendingTasks.remove( AppState.pendingTasks.get(position) );
				}
				Fragment_translate.uploadAdapter.notifyDataSetChanged();
			}
			catch( Exception e )
			{
				// Index or cast errors are swallowed, and the click then does nothing.
				e.printStackTrace();
			}
		}
	}

	
}
