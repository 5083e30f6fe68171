/*
 * When the view gains focus and already holds text, runs the view's filtering on that text again
 * so suggestions reappear without typing; losing focus does nothing.
 */
package com.example.zerocloud.view;

import android.view.View;

class EmailFocusFilter implements View.OnFocusChangeListener {

	final EmailAutoCompleteTextView autoCompleteView;

	EmailFocusFilter(EmailAutoCompleteTextView ectv) {
		this.autoCompleteView = ectv;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {

		 if ( hasFocus ) {
		
		 String text = autoCompleteView.getText().toString();
		
		 if ( !"".equals(text)  ) {
		
		 autoCompleteView.performFiltering(text, 0);
		 }
		 }
	}
	 
}
