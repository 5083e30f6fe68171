package com.example.zerocloud.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.example.zerocloud.cloud.model.CloudFile;
import com.example.zerocloud.model.AppState;

/**
 * Removes completed entries only while download editing is on. Each entry must be a CloudFile.
 */
class TranslateFileRemoveListener implements AdapterView.OnItemClickListener{

	final Fragment_translate translateFragment ;
	TranslateFileRemoveListener(Fragment_translate translateFragment){
		this.translateFragment = translateFragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if( translateFragment.isDownloadEditing ){
			try{
				if( ((CloudFile) AppState.completedTasks.get(position)).selected )
				{
					// The running download is the head entry: it is cancelled and dropped here, and the
					// cancel message then leaves the queue as it is.
					Fragment_translate.downloadAdapter.cancelDownload();
					if( AppState.completedTasks.size() > 0 )
						AppState.completedTasks.remove(0);
				}
				else
					AppState.completedTasks.remove( AppState.completedTasks.get(position) );
				// Called after either branch so the list shows the removal.
				Fragment_translate.downloadAdapter.notifyDataSetChanged();
			}
			catch( Exception e )
			{
				e.printStackTrace();
			}
		}
	}

}
