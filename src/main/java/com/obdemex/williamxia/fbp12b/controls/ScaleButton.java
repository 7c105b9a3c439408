package com.obdemex.williamxia.fbp12b.controls;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A button whose text scales with its size, like ScaleTextView.
 */
public class ScaleButton extends ScaleTextView {

	public ScaleButton(Context context, AttributeSet attrs) {
		super(context, attrs, android.R.attr.buttonStyle);
	}
}
