/*
 * Finger-drawing view. Touch events record the current point and request a redraw, and each onDraw
 * draws one segment from the previous point to the current one into cacheBitmap. That bitmap is
 * never cleared, so the segments add up into strokes. A down event suppresses the segment for its
 * redraw, so a new stroke does not connect to the end of the last one.
 */
package com.example.zerocloud.ui.memo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.example.zerocloud.R;

//画笔
public class HandWrite extends View{
	Paint paint=null;
	Bitmap bitmap=null;
	Bitmap cacheBitmap=null;
	private Bitmap layerBitmap=null;
	
	private float currentX=0;
	private float currentY=0;
	private float lastX=currentX;
	private float lastY=currentY;
	/**
	 * False only for the redraw triggered by a down event; move and up set it back to true.
	 */
	private boolean drawing=true;
	private boolean useLayer = false;
	
	int color=Color.BLACK;
	float strokeWidth=3;
		
	public HandWrite(Context context, AttributeSet attrs) {
		super(context,attrs);
		
		bitmap=BitmapFactory.decodeResource(getResources(), R.drawable.white).copy(Bitmap.Config.ARGB_8888, true);
		cacheBitmap=Bitmap.createBitmap(bitmap);	
	}
	
	/**
	 * Takes effect from the next segment on, since drawStroke builds a fresh Paint from
	 * strokeWidth and color every time.
	 */
	public void setstyle(	float strokeWidth) {
		this.strokeWidth = strokeWidth;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Bitmap bitma=drawStroke(cacheBitmap);
		canvas.drawBitmap(bitma, 0, 0, null);
	}

	public Bitmap  drawStroke(Bitmap bitma) {
		Canvas canvas = null;
		if (!useLayer) {
			canvas = new Canvas(bitma);
		}else {
			canvas = new Canvas(layerBitmap);
		}
		paint=new Paint();
		paint.setStyle(Paint.Style.STROKE);
		paint.setAntiAlias(true);
		paint.setColor(color);
		paint.setStrokeWidth(strokeWidth);
		//有手势监听
		if(drawing){
			canvas.drawLine(lastX, lastY, currentX, currentY, paint);
		}
		
		

		// Moving the last point forward means that a redraw with no touch movement draws a
		// zero-length segment instead of repeating the previous one.
		lastX=currentX;
		lastY=currentY;
		if (!useLayer)
			return bitma;
		return layerBitmap;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		currentX=event.getX();
		currentY=event.getY();
		//点击down,小手放下
		if(event.getAction()==MotionEvent.ACTION_DOWN){
			lastX=currentX;
			lastY=currentY;
			drawing=false;	
			//刷新相关的区域
			invalidate();
		}
		//滑动
		else if(event.getAction()==MotionEvent.ACTION_MOVE){
			drawing=true;
			invalidate();
		}
		//松开，画完了
		else if(event.getAction()==MotionEvent.ACTION_UP){
			drawing=true;
			invalidate();
		}
		else{
			return super.onTouchEvent(event);
		}
		return true;
	}
	
}
