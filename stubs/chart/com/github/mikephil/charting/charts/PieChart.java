// Stand-in for the chart library (com.github.mikephil.charting): a View that draws the slices of its
// PieData, with percent labels, an optional hole, tap highlighting and an opening animation.
// Touch rotation, drag deceleration and center text are not part of this stand-in.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.github.mikephil.charting.a.ag;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.e.d;

import java.util.List;

public class PieChart extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();
	private PieData data;
	private boolean usePercentValues;
	private String description = "";
	private final float[] offsets = new float[4];
	private boolean drawHole = true;
	private boolean holeTransparent;
	private int transparentCircleColor = Color.WHITE;
	private int transparentCircleAlpha = 100;
	private float holeRadius = 50f;
	private float transparentCircleRadius = 55f;
	private float rotationAngle = 270f;
	private boolean highlightPerTap = true;
	private int highlighted = -1;
	private float phase = 1f;
	private float cx, cy, radius;

	public PieChart(Context context) {
		super(context);
	}

	public PieChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setUsePercentValues(boolean enabled) {
		usePercentValues = enabled;
	}

	public void setDescription(String desc) {
		description = desc == null ? "" : desc;
	}

	// Extra space around the chart, in dp.
	public void b(float left, float top, float right, float bottom) {
		offsets[0] = left;
		offsets[1] = top;
		offsets[2] = right;
		offsets[3] = bottom;
	}

	public void setDragDecelerationFrictionCoef(float coef) {
	}

	public void setDrawHoleEnabled(boolean enabled) {
		drawHole = enabled;
	}

	public void setHoleColorTransparent(boolean transparent) {
		holeTransparent = transparent;
	}

	public void setTransparentCircleColor(int color) {
		transparentCircleColor = color;
	}

	public void setTransparentCircleAlpha(int alpha) {
		transparentCircleAlpha = alpha;
	}

	// Radii are percent of the pie radius.
	public void setHoleRadius(float percent) {
		holeRadius = percent;
	}

	public void setTransparentCircleRadius(float percent) {
		transparentCircleRadius = percent;
	}

	public void setDrawCenterText(boolean enabled) {
	}

	public void setRotationAngle(float angle) {
		rotationAngle = angle;
	}

	public void setRotationEnabled(boolean enabled) {
	}

	public void setHighlightPerTapEnabled(boolean enabled) {
		highlightPerTap = enabled;
	}

	public void setData(PieData data) {
		this.data = data;
		highlighted = -1;
	}

	// animateY: the slices grow from nothing over the given milliseconds.
	public void a(int durationMillis, ag easing) {
		ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
		animator.setDuration(durationMillis);
		animator.setInterpolator(new AccelerateDecelerateInterpolator());
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				phase = (Float) animation.getAnimatedValue();
				invalidate();
			}
		});
		animator.start();
	}

	// highlightValues: null or empty clears the highlight.
	public void a(d[] highlights) {
		highlighted = highlights == null || highlights.length == 0 ? -1 : highlights[0].xIndex;
		invalidate();
	}

	private float total(List<Entry> entries) {
		float total = 0;
		for (Entry entry : entries)
			total += Math.abs(entry.b());
		return total;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (data == null || data.getDataSet() == null)
			return;
		PieDataSet set = data.getDataSet();
		List<Entry> entries = set.getEntries();
		float total = total(entries);
		if (total <= 0)
			return;
		float density = getResources().getDisplayMetrics().density;
		float shift = set.getSelectionShift() * density;
		float left = getPaddingLeft() + offsets[0] * density, top = getPaddingTop() + offsets[1] * density;
		float right = getWidth() - getPaddingRight() - offsets[2] * density;
		float bottom = getHeight() - getPaddingBottom() - offsets[3] * density;
		cx = (left + right) / 2;
		cy = (top + bottom) / 2;
		radius = Math.max(0, Math.min(right - left, bottom - top) / 2 - shift);
		float holeR = drawHole ? radius * holeRadius / 100 : 0;

		int layer = canvas.saveLayer(null, null);
		paint.setStyle(Paint.Style.FILL);
		float angle = rotationAngle;
		float[] mids = new float[entries.size()];
		for (int i = 0; i < entries.size(); i++) {
			float sweep = 360f * Math.abs(entries.get(i).b()) / total * phase;
			float space = sweep > set.getSliceSpace() ? set.getSliceSpace() : 0;
			mids[i] = angle + sweep / 2;
			float dx = 0, dy = 0;
			if (i == highlighted) {
				dx = (float) Math.cos(Math.toRadians(mids[i])) * shift;
				dy = (float) Math.sin(Math.toRadians(mids[i])) * shift;
			}
			oval.set(cx - radius + dx, cy - radius + dy, cx + radius + dx, cy + radius + dy);
			paint.setColor(set.getColor(i));
			canvas.drawArc(oval, angle + space / 2, sweep - space, true, paint);
			angle += sweep;
		}
		if (drawHole && transparentCircleRadius > 0) {
			paint.setColor(transparentCircleColor);
			paint.setAlpha(transparentCircleAlpha);
			canvas.drawCircle(cx, cy, radius * transparentCircleRadius / 100, paint);
		}
		if (holeR > 0) {
			paint.setColor(Color.WHITE);
			if (holeTransparent)
				paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
			canvas.drawCircle(cx, cy, holeR, paint);
			paint.setXfermode(null);
		}
		canvas.restoreToCount(layer);

		paint.setColor(data.getValueTextColor());
		paint.setTextSize(data.getValueTextSize() * density);
		paint.setTextAlign(Paint.Align.CENTER);
		float labelR = radius - (radius - holeR) * 0.4f;
		List<String> xVals = data.getXVals();
		for (int i = 0; i < entries.size(); i++) {
			float value = usePercentValues ? Math.abs(entries.get(i).b()) / total * 100 : entries.get(i).b();
			String text = data.getFormatter() != null ? data.getFormatter().getFormattedValue(value) : String.valueOf(value);
			float x = cx + (float) Math.cos(Math.toRadians(mids[i])) * labelR;
			float y = cy + (float) Math.sin(Math.toRadians(mids[i])) * labelR;
			canvas.drawText(text, x, y, paint);
			if (i < xVals.size())
				canvas.drawText(String.valueOf(xVals.get(i)), x, y + paint.getTextSize() * 1.2f, paint);
		}
		if (description.length() > 0) {
			paint.setColor(Color.GRAY);
			paint.setTextAlign(Paint.Align.RIGHT);
			canvas.drawText(description, getWidth() - getPaddingRight(), getHeight() - getPaddingBottom() - paint.descent(), paint);
		}
	}

	// A tap on a slice highlights it (pulled out by the selection shift); a tap on it again clears it.
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!highlightPerTap || data == null || data.getDataSet() == null)
			return super.onTouchEvent(event);
		if (event.getAction() == MotionEvent.ACTION_UP) {
			float dx = event.getX() - cx, dy = event.getY() - cy;
			if (Math.hypot(dx, dy) > radius)
				return true;
			List<Entry> entries = data.getDataSet().getEntries();
			float total = total(entries);
			float angle = (float) Math.toDegrees(Math.atan2(dy, dx)) - rotationAngle;
			angle = ((angle % 360) + 360) % 360;
			float end = 0;
			for (int i = 0; i < entries.size() && total > 0; i++) {
				end += 360f * Math.abs(entries.get(i).b()) / total;
				if (angle < end) {
					highlighted = highlighted == i ? -1 : i;
					break;
				}
			}
			invalidate();
		}
		return true;
	}
}
