/*
 * An edit text whose font size follows its own dimensions. The styled integer is read once in the
 * constructor, and on each size change it is multiplied by the view's width plus height to give a
 * pixel text size.
 */
package com.global.toa.fbp12b.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.os.Build;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;

import com.global.toa.fbp12b.R;

public class ScaleEditTextView extends AppCompatEditText {

    public int textSize;
    public int mWidth;
    public int mHeight;

    public ScaleEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ScaleTextView);

        // Reads the first ScaleTextView attribute, or 25 if it is absent.
        textSize = typedArray.getInteger(0, 25);
        typedArray.recycle();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        mWidth = w;
        mHeight = h;

        // Pixel units, so the computed value is applied without density scaling.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, getFontSize(textSize));
    }

    private int getFontSize(int size) {
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        Point point = new Point();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            display.getRealSize(point);
        } else {
            display.getSize(point);
        }

        // The result depends only on size and the view dimensions. For example, 25 with a 400 by
        // 100 view gives 25 * 500 * 0.0035 = 43.75, truncated to 43 px.
        return (int) (size * (mWidth + mHeight) * 0.0035);
    }
}
