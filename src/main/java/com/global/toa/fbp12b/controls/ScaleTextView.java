package com.global.toa.fbp12b.controls;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.global.toa.fbp12b.R;

/**
 * A text view whose text size follows its own size, as in view.ScaleEditTextView: attribute 0 of
 * R.styleable.ScaleTextView (default 25) times (width + height) times 0.0035 pixels.
 */
public class ScaleTextView extends TextView {
	private int textSize;

	public ScaleTextView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.textViewStyle);
	}

	protected ScaleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ScaleTextView);
		textSize = typedArray.getInteger(0, 25);
		typedArray.recycle();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (textSize * (w + h) * 0.0035));
	}
}
