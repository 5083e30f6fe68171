/*
 * A RelativeLayout that passes each size change, after the superclass handles it, to one optional
 * listener with the new and old width and height; setting a listener replaces the previous one.
 */
package com.example.zerocloud.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 这是一个相对布局的类，在大小变化时通知监听器
 */
public class ResizeLayout extends RelativeLayout {
	private ResizeListener resizeListener;

	//以下是两个构造函数
	public ResizeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ResizeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnResizeListener(ResizeListener resizeListener) {
		this.resizeListener = resizeListener;
	}
	/**
	 * onSizeChanged是在控件大小发生变化时调用的函数。
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (resizeListener != null) {//在不为空的情况下开始回调
			resizeListener.onResize(w, h, oldw, oldh);
		}
	}
}
