package com.obdemex.williamxia.fbp12b.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The output level meter: a column rising from the bottom, full at level 24 as in MeterBar. The
 * level is the signed byte of the device's meter frame, so values below 0 show an empty column.
 */
public class CMeter extends View {
	private static final float METER_MAX = 24f;
	public int mValue;
	private final Paint paint = new Paint();

	public CMeter(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.GREEN);
	}

	public void setmValue(int value) {
		mValue = value;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float level = Math.max(0, Math.min(METER_MAX, mValue)) / METER_MAX;
		canvas.drawRect(0, getHeight() * (1 - level), getWidth(), getHeight(), paint);
	}
}
