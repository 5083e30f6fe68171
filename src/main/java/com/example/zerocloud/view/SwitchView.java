/*
 * Toggle switch drawn from on, off and thumb bitmaps: a tap flips status and starts a
 * SwitchAnimator on a new thread, a drag moves thumbX within 10..62 with more animation steps, and
 * onDraw picks the off, on or split picture from status. The listener hears each touch release
 * with the resulting status.
 */
package com.example.zerocloud.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * 自定义开关视图
 */
public class SwitchView extends View {

	public static final String TAG = SwitchView.class.getSimpleName();

	Bitmap bitmapOn;
	Bitmap bitmapOff;
	Bitmap thumbBitmap;

	private String openText = "打开";
	private String closeText = "关闭";
	// 获取按钮的状态
	int status = 0; // 0 关闭, 1 打开
	private boolean animating = false;
	private int downX = 0;
	/**
	 * Thumb x in pixels, kept within 10..62 while dragging; in the split drawing values above 35
	 * count as on.
	 */
	int thumbX = 0;
	private int width = 0, height = 0, thumbWidth = 0;

	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG); // 画笔的创建
	private SwitchListener listener = null;

	public SwitchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		measureBitmaps();
	}

	public SwitchView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		measureBitmaps();
	}

	/**
	 * Width and height come from bitmapOn and thumbWidth from thumbBitmap, so both bitmaps must be
	 * set before this runs in either constructor.
	 */
	private void measureBitmaps() { // 读取按钮位图的尺寸

		getResources(); // 获取资源

		width = bitmapOn.getWidth();  //位图的宽高
		height = bitmapOn.getHeight();
		thumbWidth = thumbBitmap.getWidth();
	}

	@Override
	public void setLayoutParams(ViewGroup.LayoutParams params) {

		 
		// Whatever size the caller asks for is replaced by the bitmap size, so the view's layout
		// params always carry the bitmap dimensions.
		params.width = width;
		params.height = height;

		super.setLayoutParams(params);
	}

	public void setOnSwitchChangedListener(SwitchListener listener) {

		this.listener = listener;
	}

	/**
	 * Only stores the flag, with no redraw or listener call, so callers invalidate themselves to
	 * show the new state.
	 */
	public void setStatus(boolean status) {
		this.status = status ? 1 : 0;  //标志位

	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = (int) ev.getX();
			break;
		case MotionEvent.ACTION_UP:
			// A release with no drag flips status through abs(status-1) and animates the thumb
			// between 10 and 62, e.g. turning on runs 10 to 62; after a drag it only redraws and
			// clears the flag.
			if (!animating) {
				status = Math.abs(status - 1);
				int startX = status == 0 ? 62 : 10;
				int endX = status == 0 ? 10 : 62;
				SwitchAnimator animator = new SwitchAnimator(SwitchView.this,
						startX, endX, 1);
				new Thread(animator).start();
			} else {
				invalidate();
				animating = false;
			}
			if (listener != null)
				listener.onSwitchChanged(this, status);
			break;
		case MotionEvent.ACTION_MOVE:
			// Each move of at least one pixel animates from the last position to the new one and
			// then updates downX, so the steps chain.
			thumbX = (int) ev.getX();
			thumbX = Math.max(thumbX, 10);
			thumbX = Math.min(thumbX, 62);
			if (downX != thumbX) {
				animating = true;
				SwitchAnimator animator = new SwitchAnimator(SwitchView.this,
						downX, thumbX, 0);
				new Thread(animator).start();
				downX = thumbX;
			}
			break;
		}
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		 // 画笔属性
		paint.setTextSize(14);  
			paint.setTypeface(Typeface.DEFAULT_BOLD); // 采用默认粗体
			if (status == 0) {
				drawBitmap(canvas, null, null, bitmapOff);
				drawBitmap(canvas, null, null, thumbBitmap); // 通过控制触发的位置,
															// 将按钮位图画出
	 
				paint.setColor(Color.rgb(105, 105, 105));  // 对画笔进行了颜色渲染
				canvas.translate(thumbBitmap.getWidth(), 0);//变换画布的左上角
				canvas.drawText(closeText, 0, 20, paint); // 绘制文字，使文字显现在画布
			} else if (status == 1) {
				drawBitmap(canvas, null, null, bitmapOn);
	 
				int save = canvas.save();
				canvas.translate(bitmapOn.getWidth() - thumbBitmap.getWidth(), 0);
	 
				drawBitmap(canvas, null, null, thumbBitmap);
	 
				paint.setColor(Color.WHITE);
	 
				canvas.restoreToCount(save);// 画布返回之前的状态
	 
				canvas.drawText(openText, 17, 20, paint);   // 字体的显示位置
			} else {
				// Split state: bitmapOn shows left of thumbX and bitmapOff right of it, and status
				// snaps to 1 above 35, else 0, e.g. thumbX 40 gives 1.
				status = thumbX > 35 ? 1 : 0;
				drawBitmap(canvas, new Rect(0, 0, thumbX, height), new Rect(0, 0,
						thumbX, height), bitmapOn);
	 
				paint.setColor(Color.WHITE);
				canvas.drawText(openText, 17, 20, paint);
	 
				int save = canvas.save();
				canvas.translate(thumbX, 0);
				drawBitmap(canvas, new Rect(thumbX, 0, width, height), new Rect(0, 0,
						width - thumbX, height), bitmapOff);
				canvas.restoreToCount(save);
	 
				int save2 = canvas.save();
				// The clip keeps the close text off the on region left of thumbX.
				canvas.clipRect(thumbX, 0, width, height);
				canvas.translate(thumbWidth, 0);
				paint.setColor(Color.rgb(105, 105, 105));
				canvas.drawText(closeText, 0, 20, paint);
				canvas.restoreToCount(save2);
	 
				int save3 = canvas.save();
				// Shifting left by half the thumb's width centers the thumb on thumbX.
				canvas.translate(thumbX - thumbWidth / 2, 0);
				drawBitmap(canvas, null, null, thumbBitmap);
				canvas.restoreToCount(save3);
			}
	}


	public void drawBitmap(Canvas canvas, Rect src, Rect dst, Bitmap bitmap) {

		// A null dst draws the bitmap at its own size at the canvas origin; a null src takes the
		// whole bitmap.
		if (dst == null)
			dst = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		canvas.drawBitmap(bitmap, src, dst, new Paint());
	}
}
