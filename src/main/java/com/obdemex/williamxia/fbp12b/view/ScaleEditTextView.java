/*
 * Edit text whose font size scales with its own size: a base value read from the ScaleTextView
 * styleable (25 when absent) is applied as pixels (width + height) * base * 0.0035 on every size
 * change. For a 400x100 view with base 25 that is 500 * 25 * 0.0035 = 43.75, cut to 43 px.
 */
package com.obdemex.williamxia.fbp12b.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.os.Build;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;

import com.obdemex.williamxia.fbp12b.R;

public class ScaleEditTextView extends AppCompatEditText {
	public int mWidth,mHeight;
	public int textSize;
	public ScaleEditTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ScaleTextView);
		textSize = typedArray.getInteger(0, 25);
		typedArray.recycle();
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		mWidth = w;
		mHeight = h;
		// COMPLEX_UNIT_PX makes the computed value a raw pixel size, not scaled sp.
		setTextSize(TypedValue.COMPLEX_UNIT_PX, getFontSize(textSize));
	}
	
	/**
	 * mWidth and mHeight must already hold the new size, so this runs after they are set.
	 */
	private int getFontSize(int baseSize){

		WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		Point size = new Point();
		if (Build.VERSION.SDK_INT >= 19) {
			display.getRealSize(size);
		} else {
			display.getSize(size);
		}
		
	    // The int cast truncates toward zero, so small views can round down to 0 px.
	    return (int)((mWidth + mHeight)*baseSize*0.0035);
	}

}
