/*
 * A themed dialog whose content is the myview layout, with one text view whose text can be
 * changed.
 */
package com.example.zerocloud.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.example.zerocloud.R;

/** 加载loading */
public class ProgressTextDialog extends Dialog {
    private TextView progressText;
    private View view;

    public ProgressTextDialog(Context context, int theme) {
        super(context, theme);
        view = View.inflate(context, R.layout.myview, null);
        super.setContentView(view);

        // The text view is looked up once, right after inflation, so setProgressText can be called
        // at any time after construction.
        progressText = (TextView) view.findViewById(R.id.progressText);
    }

    public void setProgressText(String text) {
        progressText.setText(text);
    }
}
