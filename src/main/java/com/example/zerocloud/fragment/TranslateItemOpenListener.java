/*
 * Opens a finished transfer's local file with FileOpener when its row is tapped, using the
 * fragment's activity as context.
 */
package com.example.zerocloud.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.example.zerocloud.model.LocalFile;
import com.example.zerocloud.util2.FileOpener;

class TranslateItemOpenListener implements AdapterView.OnItemClickListener{

	final Fragment_translate translateFragment ;
	TranslateItemOpenListener(Fragment_translate translateFragment){
		this.translateFragment = translateFragment;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The row position indexes the static completedFiles list directly, so the adapter's rows
		// must follow that list's order.
		FileOpener.openFile(translateFragment.getActivity(), ((LocalFile) Fragment_translate.completedFiles.get(position)).getFile());
	}

}
