/*
 * Draws a background image and overlays a yellow two-segment line whose three points are computed
 * from a threshold position and a ratio position. init runs from onSizeChanged once the size is
 * known: it sets the background rectangle and the paint, then calls calculateLimiter. The setters
 * only store new positions, so freshLimiter must be called afterwards to recompute the points and
 * redraw. dp_GDSliderType is fixed to GDSLIDER_Exp, which is the only case calculateLimiter
 * handles.
 */
package com.obdemex.williamxia.fbp12b.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.obdemex.williamxia.fbp12b.R;
import com.obdemex.williamxia.fbp12b.VDebug;

public class GateView extends View {
    private static final int DefaultGDGainPos = 0;
    private static final int DefaultGDThresdMax = 10;
    private static final int DefaultGDRatioPos = 0;
    private static final int DefaultGDRatioMax = 23;
    private static final int DefaultGDThreshold = 0;
    private static final int DefaultGDGainMax = 24;

    private final static int GDSLIDER_Exp = 21;
    private final static int GDSLIDER_Dyn = 22;
    private final static int GDSLIDER_Gate = 20;
    private static final int dp_GDSliderType = GDSLIDER_Exp;

    private static final int dp_gdGainPos = DefaultGDGainPos;
    private static final int dp_gdThresholdMax = DefaultGDThresdMax;

    private int dp_gdRatioPos = DefaultGDRatioPos;
    private static final int dp_gdRatioMax = DefaultGDRatioMax;
    private static final int dp_gdGainMax = DefaultGDGainMax;
    private int dp_gdThresholdPos = DefaultGDThreshold;

    /**
     * Threshold dB for positions 0..10; dp_gdThresholdPos indexes this array, so it must stay
     * within 0..dp_gdThresholdMax.
     */
    public static final double[] gateThreshold_Tab = {-90.0, -87.0, -84.0, -81.0,
            -78.0, -75.0, -72.0, -69.0, -66.0, -63.0, -60.0};

    public static double[] dynExpRatioTable =
            {1, 1.2, 1.3, 1.5, 1.7, 2, 2.2, 2.3, 2.5, 3, 3.5,
                    4, 4.5, 5, 5.5, 5.6, 5.9, 6, 6.2, 6.5, 7, 7.2, 7.4, 7.8, 8};
    private Bitmap mImage;
    private Rect backgroundRect;
    private double mBackgroundHeight, mBackgroundWidth;
    private double wd, ht;
    private double K, K1, m, dt;
    private double vrStep;
    /**
     * The three line points in view pixels, with y growing downward; onDraw joins 0 to 1 and 1 to
     * 2.
     */
    Point[] dPoints;
    private double h;
    Paint paint;
    public GateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Only attribute index 0 of compressureStyle is read, decoding the background image; no
        // geometry is set here.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.compressureStyle, defStyleAttr, 0);
        int len = typedArray.getIndexCount();
        for (int i = 0; i < len; i++) {
            int index = typedArray.getIndex(i);
            switch (index) {
                case 0:
                    mImage = BitmapFactory.decodeResource(getResources(),
                            typedArray.getResourceId(index, 0));
                    break;
            }
        }
        // ///回收
        typedArray.recycle();
    }

    public GateView(Context context) {
        this(context, null);
    }

    public GateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        /***
         * 设置当前View的大小 如果参数当中无法确定其长宽，则采用默认的长宽
         */
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // Only EXACTLY specs set the size; other modes keep the previous value, which is 0 at
        // first, and the casts truncate.
        if (widthMode == MeasureSpec.EXACTLY) {
            mBackgroundWidth = widthSize;
        }

        if (heightMode == MeasureSpec.EXACTLY) {
            mBackgroundHeight = heightSize;
        }

        // 最终设置整个view的宽高
        setMeasuredDimension((int) mBackgroundWidth,
                (int) mBackgroundHeight);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        init();
    }

    private void init() {
        // 背景区域
        backgroundRect = new Rect();
        // 设置区域
        backgroundRect.left = 0;
        backgroundRect.top = 0;
        backgroundRect.right = (int) mBackgroundWidth;
        backgroundRect.bottom = (int) mBackgroundHeight;
        wd = mBackgroundWidth;
        ht = mBackgroundHeight;
        int num = 3;
        dPoints = new Point[num];
        Point p1 = new Point();
        Point p2 = new Point();
        Point p3 = new Point();
        dPoints[0] = p1;
        dPoints[1] = p2;
        dPoints[2] = p3;
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.YELLOW);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        // calculateLimiter allocates its own three points, replacing the array built just above.
        calculateLimiter();
    }
    public void freshLimiter() {
        calculateLimiter();
        invalidate();
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawBitmap(mImage, null, backgroundRect, null);
        // The first segment starts 2.5 px left of dPoints[0].
        canvas.drawLine((float) (dPoints[0].X - 2.5), (float) dPoints[0].Y, (float) dPoints[1].X, (float) dPoints[1].Y, paint);
        canvas.drawLine((float) dPoints[1].X, (float) dPoints[1].Y, (float) dPoints[2].X, (float) dPoints[2].Y, paint);
    }

    public class Point {
        double X = .0, Y = .0;
    }

    public void setDp_gdRatioPos(int dp_gdRatioPos) {
        this.dp_gdRatioPos = dp_gdRatioPos;
    }


    public void setDp_gdThresholdPos(int dp_gdThresholdPos) {
        this.dp_gdThresholdPos = dp_gdThresholdPos;
    }

    // 根据阈值和比率档位计算曲线的三个折点
    public void calculateLimiter() {
        switch (dp_GDSliderType) {
            case GDSLIDER_Exp:
                dPoints = new Point[3];
                Point p1 = new Point();
                Point p2 = new Point();
                Point p3 = new Point();
                dPoints[0] = p1;
                dPoints[1] = p2;
                dPoints[2] = p3;
                // K is the slope of the diagonal from (0, ht) to (wd, 0). K1 is negative because
                // every threshold is negative.
                K = ht / wd;
                K1 = 1.0 / gateThreshold_Tab[dp_gdThresholdPos];
                vrStep = ht / dp_gdThresholdMax;
                // m is the knee height: position 0 gives ht (bottom edge) and position 10 gives 0
                // (top edge).
                m = (dp_gdThresholdMax - dp_gdThresholdPos) * vrStep;
                // dt is zero or negative, so subtracting it puts dPoints[0] to the right of the
                // knee.
                dt = (ht - m) * K1;
                if (dp_gdThresholdPos == 0) {
                    dPoints[0].X = dPoints[1].X = 0;
                    dPoints[0].Y = dPoints[1].Y = ht;
                } else if (dp_gdThresholdPos == dp_gdThresholdMax) {
                    dPoints[1].X = wd;
                    dPoints[1].Y = 0;
                    dPoints[0].X = dPoints[1].X + 0.5;
                    dPoints[0].Y = ht;
                } else {
                    // The knee lands on the diagonal at x = wd - m/K. With wd = ht = 100 and
                    // position 5, m = 50 and dt ≈ -0.67, giving a knee at (50, 50) and dPoints[0]
                    // at about (50.67, 100).
                    dPoints[0].X = (wd - dt - m / K);
                    dPoints[0].Y = ht;
                    dPoints[1].X = dPoints[0].X + dt;
                    dPoints[1].Y = m;
                }
                // Only the maximum ratio position changes the shape, making the first segment
                // vertical under the knee; every other ratio position draws the same line.
                if (dp_gdRatioPos == dp_gdRatioMax) {
                    VDebug.println("dp_gdRatioPos" + dp_gdRatioPos);
                    VDebug.println("dp_gdRatioMax" + dp_gdRatioMax);
                    dPoints[0].X = dPoints[1].X;
                }
                dPoints[2].X = wd;
                dPoints[2].Y = 0;
                break;
        }
        // Keeps the start of the line from going left of the view.
        if (dPoints[0].X < 0) {
            dPoints[0].X = 0;
        }
    }

}
