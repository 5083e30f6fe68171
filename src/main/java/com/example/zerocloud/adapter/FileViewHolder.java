/*
 * Holds the views of one ContactAdapter row, set by that adapter when the row is built, along with
 * a reference to the adapter.
 */
package com.example.zerocloud.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class FileViewHolder{
		
		final ContactAdapter owner;
		
		FileViewHolder(ContactAdapter contactAdapter) {
			this.owner=contactAdapter;
		}
		
		LinearLayout panelFileView;
		TextView timeView;
		TextView usernameView;
		ImageView iconView;
		TextView nameView;
		LinearLayout sizeLayout;
		LinearLayout progressLayout;
		LinearLayout messageLayout;
		LinearLayout downloadLayout;
		TextView progressView;
		TextView headView;
	}
