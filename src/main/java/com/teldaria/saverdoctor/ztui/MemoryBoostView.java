package com.teldaria.saverdoctor.ztui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.teldaria.saverdoctor.R;

/**
 * Ring of the memory boost screen; its arc of used memory grows from the top to the end angle
 * when animated.
 */
public class MemoryBoostView extends View {

	/**
	 * Degrees the arc grows per frame, and the frame delay in ms.
	 */
	private static final int STEP = 6;
	private static final int FRAME_DELAY = 16;

	private int endProgress;
	private int progress;
	private Paint trackPaint;
	private Paint arcPaint;
	private RectF bounds = new RectF();

	public MemoryBoostView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		float stroke = 8 * context.getResources().getDisplayMetrics().density;
		trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		trackPaint.setStyle(Paint.Style.STROKE);
		trackPaint.setStrokeWidth(stroke);
		trackPaint.setColor(context.getResources().getColor(R.color.desc));
		arcPaint = new Paint(trackPaint);
		arcPaint.setColor(context.getResources().getColor(R.color.clean_green));
	}

	/**
	 * Sets the angle in degrees (0 to 360) the arc grows to.
	 */
	public void setEndProgress(int endProgress) {
		this.endProgress = endProgress;
	}

	/**
	 * Draws the arc again from nothing up to the end angle.
	 */
	public void startAnimation() {
		progress = 0;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float inset = trackPaint.getStrokeWidth() / 2;
		bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
		canvas.drawArc(bounds, 0, 360, false, trackPaint);
		canvas.drawArc(bounds, -90, progress, false, arcPaint);
		if (progress < endProgress) {
			progress = Math.min(progress + STEP, endProgress);
			postInvalidateDelayed(FRAME_DELAY);
		}
	}
}
