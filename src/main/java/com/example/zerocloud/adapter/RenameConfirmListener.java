/*
 * Confirms a name typed in the ContactAdapter's rename dialog. If the name is unchanged, it shows
 * a toast and closes the dialog. If another item already uses the name, it shows a toast and keeps
 * the dialog open. Otherwise it closes the dialog and calls renameContact.
 */
package com.example.zerocloud.adapter;

import android.view.View;
import android.view.View.OnClickListener;

import com.example.zerocloud.cloud.model.CloudFile;
import com.example.zerocloud.util2.ToastUtil;

import java.util.List;

class RenameConfirmListener implements OnClickListener {
	final ContactAdapter owner;
	
	RenameConfirmListener(ContactAdapter contactAdapter) {
		this.owner=contactAdapter;
	}

	@Override
	public void onClick(View v) {
		String title=owner.renameEdit.getText().toString();
		// Comparisons use the trimmed text, but renameContact receives the text as typed. Example:
		// current name "a" with input " a " counts as unchanged.
		if(!((CloudFile) owner.items.get(owner.selectedIndex)).shareCode.equals(title.trim())){
			for(CloudFile item:(List<CloudFile>) owner.items){
				if(item.shareCode.equals(title.trim())){
					ToastUtil.show(owner.context, "名称存在");
					return;
				}
			}
			owner.renameDialog.dismiss();
			owner.renameContact(owner.selectedIndex,title+((CloudFile) owner.items.get(owner.selectedIndex)).shareUrl,title);
		}else{
			ToastUtil.show(owner.context, "名称未改变");
			owner.renameDialog.dismiss();
		}
	}
}
