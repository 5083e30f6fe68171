package com.example.zerocloud.view.gestureview;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 3x3 pattern lock. The nodes the finger passes become a string of digits 1-9 (row by row). In
 * setting mode the string is handed to onPasswordInput, else it is compared with the key and
 * onVerifyResult is told the outcome. The drawn pattern is cleared shortly after.
 */
public class GestureLockView extends View {

	private static final int COLOR_NORMAL = Color.rgb(0xBB, 0xBB, 0xBB);
	private static final int COLOR_ON = Color.rgb(0x1E, 0x90, 0xFF);
	private static final int COLOR_ERROR = Color.rgb(0xE5, 0x39, 0x35);

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float[] nodeX = new float[9], nodeY = new float[9];
	private float radius;
	private final List<Integer> chosen = new ArrayList<Integer>();
	private float fingerX, fingerY;
	private boolean drawing, error;
	private String key;
	private boolean isSetting;
	private GestureLockListener listener;
	private final Runnable clearTask = new Runnable() {
		@Override
		public void run() {
			reset();
		}
	};

	public GestureLockView(Context context) {
		super(context);
	}

	public GestureLockView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GestureLockView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** The stored pattern that verify mode compares with. */
	public void setKey(String key) {
		this.key = key;
	}

	/** true: record a new pattern; false: verify against the key. */
	public void setIsSetting(boolean isSetting) {
		this.isSetting = isSetting;
	}

	public void setOnGestureFinishListener(GestureLockListener listener) {
		this.listener = listener;
	}

	/** Clears the drawn pattern. */
	public void reset() {
		removeCallbacks(clearTask);
		chosen.clear();
		drawing = false;
		error = false;
		invalidate();
		if (listener != null)
			listener.onReset();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int size = Math.min(getMeasuredWidth(), getMeasuredHeight());
		setMeasuredDimension(size, size);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		float cell = Math.min(w, h) / 3f;
		float left = (w - cell * 3) / 2, top = (h - cell * 3) / 2;
		for (int i = 0; i < 9; i++) {
			nodeX[i] = left + cell * (i % 3) + cell / 2;
			nodeY[i] = top + cell * (i / 3) + cell / 2;
		}
		radius = cell * 0.3f;
	}

	private void hit(float x, float y) {
		for (int i = 0; i < 9; i++) {
			if (chosen.contains(i) || Math.hypot(x - nodeX[i], y - nodeY[i]) > radius)
				continue;
			if (!chosen.isEmpty()) {
				// A node lying straight between the last one and this one is passed over too.
				int last = chosen.get(chosen.size() - 1);
				if ((last % 3 + i % 3) % 2 == 0 && (last / 3 + i / 3) % 2 == 0 && !chosen.contains((last + i) / 2))
					chosen.add((last + i) / 2);
			}
			chosen.add(i);
			break;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		fingerX = event.getX();
		fingerY = event.getY();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			removeCallbacks(clearTask);
			chosen.clear();
			error = false;
			drawing = true;
			hit(fingerX, fingerY);
			break;
		case MotionEvent.ACTION_MOVE:
			if (drawing)
				hit(fingerX, fingerY);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (!drawing)
				break;
			drawing = false;
			if (chosen.isEmpty())
				break;
			StringBuilder psd = new StringBuilder();
			for (int i : chosen)
				psd.append(i + 1);
			if (isSetting) {
				if (listener != null)
					listener.onPasswordInput(psd.toString());
			} else {
				boolean correct = psd.toString().equals(key);
				error = !correct;
				if (listener != null)
					listener.onVerifyResult(correct);
			}
			postDelayed(clearTask, 600);
			break;
		}
		invalidate();
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int color = error ? COLOR_ERROR : COLOR_ON;
		paint.setStrokeWidth(radius / 8);
		paint.setColor(color);
		for (int k = 1; k < chosen.size(); k++)
			canvas.drawLine(nodeX[chosen.get(k - 1)], nodeY[chosen.get(k - 1)], nodeX[chosen.get(k)], nodeY[chosen.get(k)], paint);
		if (drawing && !chosen.isEmpty())
			canvas.drawLine(nodeX[chosen.get(chosen.size() - 1)], nodeY[chosen.get(chosen.size() - 1)], fingerX, fingerY, paint);
		for (int i = 0; i < 9; i++) {
			boolean on = chosen.contains(i);
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(on ? color : COLOR_NORMAL);
			canvas.drawCircle(nodeX[i], nodeY[i], radius, paint);
			paint.setStyle(Paint.Style.FILL);
			canvas.drawCircle(nodeX[i], nodeY[i], on ? radius / 3 : radius / 6, paint);
		}
	}
}
