/*
 * Inflates a layout into this LinearLayout and keeps its image and text children, so callers set a
 * bitmap and a message through the two setters without touching the layout.
 */
package com.example.zerocloud.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.zerocloud.R;

/**
 * 用于聊天显示图片
 */
public class ImageCloudView extends LinearLayout {
	Context context;
	ImageView imageView;
	TextView textView;
	View rootView;
	public ImageCloudView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// With this view passed as root, the inflated views attach to it and it is what comes
		// back, so the lookups below search its children.
		rootView = View.inflate(context, R.layout.mylinearlayout, this);
		imageView = (ImageView) rootView.findViewById(R.id.myiv);
		textView = (TextView) rootView.findViewById(R.id.mytv);
	}
	@SuppressLint("NewApi")
	public void setImageView(Bitmap bitmap){
		imageView.setImageBitmap(bitmap);
	}
	public void setTextView(String msg){
		textView.setText(msg);
	}
}
