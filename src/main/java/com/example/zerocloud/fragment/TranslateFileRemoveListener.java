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
					// Refresh is locked around the removal of a selected entry so the adapter does
					// not redraw in the middle of the change.
					Fragment_translate.downloadAdapter.lockRefresh();
					if( AppState.completedTasks.size() > 0 )
						AppState.completedTasks.remove(0);
					Fragment_translate.downloadAdapter.unlockRefresh();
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
