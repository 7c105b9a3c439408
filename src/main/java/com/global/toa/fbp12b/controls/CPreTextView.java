package com.global.toa.fbp12b.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The title label, coloured by the connection state.
 */
public class CPreTextView extends TextView {

	public CPreTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
