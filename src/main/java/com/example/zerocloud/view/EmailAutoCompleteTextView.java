package com.example.zerocloud.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

import com.example.zerocloud.R;

/**
 * Email input that suggests domains: the rows show the name typed so far plus each domain
 * matching what follows '@', and picking one completes the address.
 */
public class EmailAutoCompleteTextView extends AutoCompleteTextView {

	private static final String[] DOMAINS = { "@qq.com", "@163.com", "@126.com", "@sina.com",
			"@sohu.com", "@139.com", "@yeah.net", "@gmail.com", "@hotmail.com", "@outlook.com" };

	public EmailAutoCompleteTextView(Context context) {
		super(context);
		init(context);
	}

	public EmailAutoCompleteTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public EmailAutoCompleteTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		setAdapter(new EmailSuggestionAdapter(this, context, R.layout.autoitem, DOMAINS));
		setThreshold(1);
		setOnFocusChangeListener(new EmailFocusFilter(this));
	}

	/** Filters the domains on the text from '@' on; without '@' all are offered. */
	@Override
	public void performFiltering(CharSequence text, int keyCode) {
		String t = text.toString();
		int idx = t.indexOf('@');
		super.performFiltering(idx == -1 ? "@" : t.substring(idx), keyCode);
	}

	/** The chosen domain replaces whatever follows the name. */
	@Override
	protected void replaceText(CharSequence text) {
		String t = getText().toString();
		int idx = t.indexOf('@');
		super.replaceText((idx == -1 ? t : t.substring(0, idx)) + text);
	}
}
