/*
 * Builds each suggestion row from what the user has typed plus the adapter's item at that
 * position, so items act as endings joined to the typed name rather than as whole addresses.
 */
package com.example.zerocloud.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.example.zerocloud.R;

class EmailSuggestionAdapter extends ArrayAdapter<String> {

	final EmailAutoCompleteTextView autoCompleteView;

	public EmailSuggestionAdapter(EmailAutoCompleteTextView ectv, Context context,
			int textViewResourceId, String[] objects) {
		super(context, textViewResourceId, objects);
		this.autoCompleteView = ectv;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {  
			convertView = LayoutInflater.from(getContext()).inflate(
					R.layout.autoitem, null);  
		}
		TextView tv = (TextView) convertView.findViewById(R.id.act);
		
		String orgin = autoCompleteView.getText().toString();
		// Only text before the first "@" is kept, so "ann@q" with item X shows "ann" then X; with
		// no "@" the whole text goes before X.
		int idx = orgin.indexOf("@");
		if ( idx != -1 ) {
			String name = orgin.substring(0, idx);
			tv.setText(name + (String) getItem(position));
		} else {
			tv.setText(orgin + (String) getItem(position));  
		}

		return convertView;
	}
	 
}
