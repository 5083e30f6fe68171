/*
 * Draws a round progress indicator: style 0 strokes an arc from the top and may show the value as
 * text in the middle, style 1 fills a wedge. Colors come from resources at construction, while
 * max, text display and style come from attributes; setProgress clamps to max and schedules a
 * redraw that may be requested from any thread.
 */
package com.example.zerocloud.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.example.zerocloud.R;
import com.example.zerocloud.view.StyleableIds;
import com.example.zerocloud.util2.DimensionUtils;

public class ProgressBar extends View {

	private int cricleColor;
	private int cricleProgressColor;
	private int textColor;
	private float textSize = 18;
	private float roundWidth;
	private int max;
	private int progress;
	private boolean textIsDisplayable;
	private int style;
	private Paint paint = new Paint();
	
	public ProgressBar(Context context) {
		this(context,null);
	}

	public ProgressBar(Context context ,AttributeSet attrs) {
		this(context, attrs,0);
	}

	public ProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Indexes 5, 6 and 7 are read by position in StyleableIds.ProgressBar, so that array's
		// order must match; the defaults are 100, true and 0.
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				StyleableIds.ProgressBar);
			cricleColor = getResources().getColor(R.color.red);
			textColor = getResources().getColor(R.color.black);
		max = typedArray.getInteger(5, 100);
		textIsDisplayable = typedArray.getBoolean(6, true);
		style = typedArray.getInt(7, 0);
			cricleProgressColor = getResources().getColor(R.color.green);
		typedArray.recycle();
	}


	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		// Center comes from the width alone and serves as both x and y, so the drawing assumes a
		// square view.
		int center = getWidth() / 2;
		// roundWidth is not read from attributes, so unless setRoundWidth is called the radius
		// equals center, e.g. width 200 gives radius 100.
		int radius = (int) (center - roundWidth / 2f);
		paint.setStyle(Paint.Style.STROKE);
		
		paint.setAntiAlias(true);
		paint.setStrokeWidth(0);
		paint.setColor(textColor);
        paint.setTextSize(textSize);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        // The raw progress value is shown with a percent sign, so it reads as a true percentage
        // only when max is 100.
        int percent = (int)((float)progress);
        float textWidth = paint.measureText(percent + "%");
        
		if (textIsDisplayable && progress != 0 && style == 0) {
			// Adding half the text size to the baseline roughly centers the text vertically.
			canvas.drawText(percent + "%", center - textWidth / 2, center + textSize / 2, paint);
		}
		int strokeWidth = DimensionUtils.dipToPx(getContext(), 3);
		int Padding = DimensionUtils.dipToPx(getContext(), 5);
		paint.setStrokeWidth(strokeWidth);
		// The arc box sits 5dp inside the circle on each side, e.g. center 100, radius 100 and a
		// 10px padding give 10 to 190.
		RectF rect = new RectF((center - radius + Padding),
				center - radius + Padding,
				center + radius - Padding,
				center + radius - Padding);
		
		paint.setColor(cricleProgressColor);
		switch (style) {
		case 0:
			paint.setStyle(Paint.Style.STROKE);
			// Sweep is 360*progress/max in integer math starting at 270 degrees, the top, e.g. 25
			// of 100 gives 90 degrees; max 0 draws nothing instead of dividing by zero.
			canvas.drawArc(rect, 270, max == 0 ? 0 : 360 * progress / max, false, paint); 
			break;
		case 1:
			paint.setStyle(Paint.Style.FILL_AND_STROKE);
			if (progress != 0){
				// The filled wedge starts at 0 degrees, the right side, uses the center, and is
				// skipped at zero progress.
				canvas.drawArc(rect, 0, max == 0 ? 0 : 360 * progress / max, true, paint);
			}
				
			break;
		}
	}
	
	public synchronized int getMax() {
		return max;
	}

	public synchronized void setMax(int max) {
		if (max < 0) {
			throw new IllegalArgumentException("max not less than 0");
		}
		this.max = max;
	}
	
	public synchronized int getProgress() {
		return progress;
	}

	public synchronized void setProgress(int progress) {
		if (progress < 0) {
			throw new IllegalArgumentException("progress not less than 0");
		}
		// Values above max are lowered to max, so the next check always passes and every accepted
		// value calls postInvalidate, which works off the UI thread.
		if (progress > max) {
			progress = max;
		}
		if (progress <= max) {
			this.progress = progress;
			postInvalidate();
		}

	}
	
	public int getCricleColor() {
		return cricleColor;
	}

	public void setCricleColor(int cricleColor) {
		this.cricleColor = cricleColor;
	}

	public int getCricleProgressColor() {
		return cricleProgressColor;
	}

	public void setCricleProgressColor(int cricleProgressColor) {
		this.cricleProgressColor = cricleProgressColor;
	}

	public int getTextColor() {
		return textColor;
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	public float getTextSize() {
		return textSize;
	}

	public void setTextSize(float textSize) {
		this.textSize = textSize;
	}

	public float getRoundWidth() {
		return roundWidth;
	}

	public void setRoundWidth(float roundWidth) {
		this.roundWidth = roundWidth;
	}
	
	public void setTextIsDisplayable(boolean textIsDisplayable){
		this.textIsDisplayable = textIsDisplayable;
	}

}
