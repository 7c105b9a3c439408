/*
 * Draws a background bitmap stretched to the view and overlays a yellow two-segment line through
 * three points that plots a transfer curve set by a ratio position and a threshold position.
 * Measuring stores the exact width and height; each size change runs init, which builds the
 * background rectangle, the three points and the paint, then computes the points. Callers change
 * positions with the two setters and then call freshLimiter, which recomputes the points and
 * requests a redraw. onDraw reads the rectangle, points and paint made by init, so it relies on a
 * size change having happened first.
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

public class LimiterView extends View {
    private Bitmap mImage;
    /**
     * Last exact width handed down by the parent; it stays at its previous value, initially 0,
     * when the mode is not EXACTLY.
     */
    private double mBackgroundWidth;
    private double mBackgroundHeight;
    private Rect backgroundRect;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        if ((widthMode == MeasureSpec.EXACTLY)) {
            // Only an EXACTLY spec updates the size, so AT_MOST or UNSPECIFIED keep the last
            // stored size.
            mBackgroundWidth = widthSize;
        }
        if ((heightMode == MeasureSpec.EXACTLY)) {
            mBackgroundHeight = heightSize;
        }
        // Adding 0.5 before the int cast rounds to the nearest pixel, e.g. 223.6 becomes 224.
        setMeasuredDimension((int) (mBackgroundWidth + 0.5),(int) (mBackgroundHeight + 0.5));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Rebuilding on every size change keeps the rectangle and the curve in step with the new
        // pixel size.
        init();
    }

    public LimiterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes are resolved through the theme, so values from defStyleAttr apply when the
        // layout gives none.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.compressureStyle, defStyleAttr, 0);
        int indexCount = typedArray.getIndexCount();
        for (int i = 0; i < indexCount; i++) {
            int attr = typedArray.getIndex(i);
            // first styleable attribute: background image resource
            if (attr == 0) {
                mImage = BitmapFactory.decodeResource(getResources(), typedArray.getResourceId(attr, 0));
            }
        }
        // The TypedArray is recycled once the bitmap has been read from it.
        typedArray.recycle();
    }

    public LimiterView(Context context) {
        this(context, null);
    }

    public LimiterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init() {
        backgroundRect = new Rect();
        backgroundRect.left = 0;
        backgroundRect.top = 0;
        backgroundRect.right = (int) (mBackgroundWidth+0.5);
        backgroundRect.bottom = (int) (mBackgroundHeight+0.5);
        // The curve is computed in the same pixel space as the background rectangle.
        canvasWidth = mBackgroundWidth;
        canvasHeight = mBackgroundHeight;
        // The three points are created once here and then mutated in place by calculateLimiter.
        dPoints = new Point[3];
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
        calculateLimiter();
    }
    /**
     * Call after either setter so the new positions show on screen.
     */
    public void freshLimiter(){
        calculateLimiter();
        invalidate();
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawBitmap(mImage,null,backgroundRect,null);
        // Two segments join point 0 to 1 and point 1 to 2; point 1 is the knee.
        canvas.drawLine((float) dPoints[0].X, (float) dPoints[0].Y,(float)dPoints[1].X, (float)dPoints[1].Y, paint);
        canvas.drawLine((float)dPoints[1].X, (float)dPoints[1].Y,(float)dPoints[2].X, (float)dPoints[2].Y, paint);
    }

    /**
     * Index into dynRatioTable; the branches treat 0 as ratio 1 and DefaultGDRatioMax (23) as the
     * top entry.
     */
    private int dp_gdRatioPos = 0;
    /**
     * Threshold step from 0 to DefaultGDThresdMax (112); each step moves the knee by
     * canvasHeight/112 pixels.
     */
    private int dp_gdThresholdPos = 0;
    /**
     * Constant that selects the switch branch in calculateLimiter.
     */
    private static final int dp_GDSliderType = 22;
    private static final int dp_gdGainPos = 0;
    private static final int dp_gdThresholdMax = 112;
    private static final int dp_gdRatioMax = 23;
    private static final int dp_gdGainMax = 24;
    private static final int GDSLIDER_Gate = 20;
    private static final int GDSLIDER_Exp = 21;
    private static final int GDSLIDER_Dyn = 22;
    private static final int DefaultGDThreshold = 0;
    private static final int DefaultGDGainPos = 0;
    private static final int DefaultGDRatioPos = 0;
    private static final int DefaultGDThresdMax = 112;
    private static final int DefaultGDRatioMax = 23;
    private static final int DefaultGDGainMax = 24;
    private double heightWidthRatio;
    private double inverseDynRatio;
    private double canvasWidth;
    private double canvasHeight;
    private double vrStep;
    private double kneeWidth;
    private double thresholdY;
    private double thresholdOffset;
    Paint paint;
    Point[] dPoints;

    public void setDp_gdRatioPos(int dp_gdRatioPos) {
        this.dp_gdRatioPos = dp_gdRatioPos;
    }

    public void setDp_gdThresholdPos(int dp_gdThresholdPos) {
        this.dp_gdThresholdPos = dp_gdThresholdPos;
    }

    /** Computes the three points of the transfer curve from the ratio and threshold positions. */
    public void calculateLimiter() {
        // Screen y grows downward, so canvasHeight is the bottom edge and 0 is the top.
        switch (dp_GDSliderType) {
            case GDSLIDER_Exp: {
                heightWidthRatio = canvasHeight / canvasWidth;
                inverseDynRatio = 1.0D / dynExpRatioTable[dp_gdRatioPos];
                vrStep = (canvasHeight / DefaultGDThresdMax);
                thresholdY = (DefaultGDThresdMax - dp_gdThresholdPos) * vrStep;
                kneeWidth = (canvasHeight - thresholdY) * inverseDynRatio;
                dPoints[0].X = canvasWidth - kneeWidth - thresholdY / heightWidthRatio;
                dPoints[0].Y = canvasHeight;
                dPoints[1].X = dPoints[0].X + kneeWidth;
                dPoints[1].Y = thresholdY;
                if (dp_gdThresholdPos == 0) {
                    dPoints[0].X = 0;
                    dPoints[1].X = 0;
                    dPoints[1].Y = canvasHeight;
                    dPoints[0].Y = canvasHeight;
                } else if (dp_gdThresholdPos == DefaultGDThresdMax) {
                    dPoints[1].X = canvasWidth;
                    dPoints[1].Y = 0;
                }
                if (dp_gdRatioPos == DefaultGDRatioMax) {
                    dPoints[0].X = dPoints[1].X;
                }
                dPoints[2].X = canvasWidth;
                dPoints[2].Y = 0.0D;
                break;
            }
            case GDSLIDER_Dyn: {
                // Height over width, used to turn a vertical pixel offset into the matching x on
                // the diagonal.
                heightWidthRatio = canvasHeight / canvasWidth;
                inverseDynRatio = 1.0D / dynRatioTable[dp_gdRatioPos];
                vrStep = (canvasHeight / DefaultGDThresdMax);
                // Distance in pixels from the top to the knee; threshold 0 puts it at the bottom,
                // 112 at the top.
                thresholdOffset = (DefaultGDThresdMax - dp_gdThresholdPos) * vrStep;
                // The curve always starts at the bottom-left corner in this branch.
                dPoints[0].X = 0.0D;
                dPoints[0].Y = canvasHeight;
                // Each branch picks a case from the two positions; a pair matching none of them
                // leaves points 1 and 2 as the previous call set them.
                if ((dp_gdThresholdPos == 0) && (dp_gdRatioPos == 0)) {
                    dPoints[1].X = 0;
                    dPoints[1].Y = canvasHeight;
                    dPoints[2].X = canvasWidth;
                    dPoints[2].Y = 0;
                } else if ((dp_gdRatioPos == 0) && (dp_gdThresholdPos > 0) && (dp_gdThresholdPos < DefaultGDThresdMax)) {
                    // With ratio 1 the knee lies on the diagonal: on a 224x112 canvas, threshold
                    // 56 gives offset 56, ratio 0.5, so X = 224 - 56/0.5 = 112.
                    dPoints[1].X = canvasWidth - thresholdOffset / heightWidthRatio;
                    dPoints[1].Y = thresholdOffset;
                    dPoints[2].X = canvasWidth;
                    dPoints[2].Y = 0;
                } else if ((dp_gdRatioPos == 0) && (dp_gdThresholdPos == DefaultGDThresdMax)) {
                    dPoints[1].X = canvasWidth;
                    dPoints[1].Y = 0;
                    dPoints[2].X = canvasWidth;
                    dPoints[2].Y = 0;
                } else if ((dp_gdRatioPos > 0) && (dp_gdRatioPos < DefaultGDRatioMax) && (dp_gdThresholdPos > 0) && (dp_gdThresholdPos < DefaultGDThresdMax)) {
                    // Knee on the diagonal; on a 112x112 canvas with threshold 56 the knee is (56,
                    // 56).
                    dPoints[1].X = ((canvasHeight - thresholdOffset) / heightWidthRatio);
                    dPoints[1].Y = thresholdOffset;
                    dPoints[2].X = canvasWidth;
                    // Above the knee the line rises by 1/ratio per pixel: ratio position 5 (ratio
                    // 2) on that canvas gives Y = 56 - 0.5 * 56 = 28.
                    dPoints[2].Y = (thresholdOffset - inverseDynRatio * (canvasWidth - dPoints[1].X));
                } else if ((dp_gdRatioPos > 0) && (dp_gdRatioPos < DefaultGDRatioMax) && (dp_gdThresholdPos == DefaultGDThresdMax)) {
                    dPoints[1].X = canvasWidth;
                    dPoints[1].Y = 0;
                    dPoints[2].X = canvasWidth;
                    dPoints[2].Y = 0;
                } else if ((dp_gdThresholdPos == 0) && (dp_gdRatioPos > 0) && (dp_gdRatioPos < DefaultGDRatioMax)) {
                    // Threshold 0 puts the knee at the bottom-left, so the reduced slope applies
                    // across the whole width.
                    dPoints[1].X = 0;
                    dPoints[1].Y = canvasHeight;
                    dPoints[2].X = canvasWidth;
                    dPoints[2].Y = (canvasHeight - inverseDynRatio * canvasWidth);
                } else if ((dp_gdRatioPos == DefaultGDRatioMax) && (dp_gdThresholdPos == DefaultGDThresdMax)) {
                    dPoints[1].X = canvasWidth;
                    dPoints[1].Y = 0;
                    dPoints[2].X = canvasWidth;
                    dPoints[2].Y = 0;
                } else if ((dp_gdRatioPos == DefaultGDRatioMax) && (dp_gdThresholdPos == 0)) {
                    // Ratio at its top entry with threshold 0 collapses both later points to the
                    // bottom-right corner.
                    dPoints[1].X = canvasWidth;
                    dPoints[1].Y = canvasHeight;
                    dPoints[2].X = canvasWidth;
                    dPoints[2].Y = canvasHeight;
                } else if ((dp_gdRatioPos == DefaultGDRatioMax) && (dp_gdThresholdPos < DefaultGDThresdMax) && (dp_gdThresholdPos > 0)) {
                    dPoints[1].X = ((canvasHeight - thresholdOffset) / heightWidthRatio);
                    dPoints[1].Y = thresholdOffset;
                    dPoints[2].X = canvasWidth;
                    // The top ratio entry is infinity, so the line after the knee is drawn almost
                    // flat, only 2 pixels above the knee.
                    dPoints[2].Y = (thresholdOffset - 2.0D);
                }
                break;
            }
        }
        // Keeps the first point from lying left of the canvas.
        if (dPoints[0].X < 0.0D) {
            dPoints[0].X = 0.0D;
        }
    }
    public static double[] dynExpRatioTable = { 1.0D, 1.2D, 1.3D, 1.5D, 1.7D, 2.0D, 2.2D, 2.3D, 2.5D, 3.0D, 3.5D, 4.0D, 4.5D, 5.0D, 5.5D, 5.6D, 5.9D, 6.0D, 6.2D, 6.5D, 7.0D, 7.2D, 7.4D, 7.8D, 8.0D };
    // One entry per ratio position 0 to 23; the last, the limit, is infinity to 1.
    public static double[] dynRatioTable = { 1, 1.17, 1.28, 1.47, 1.69, 2, 2.17, 2.23, 2.71, 3.03, 3.29, 3.48, 3.89, 4.59, 4.98, 6.06, 6.96, 7.78, 8.22, 8.68, 9.71, 10.8, 100.0D, Double.POSITIVE_INFINITY };
    /**
     * Mutable pixel coordinate pair, written by calculateLimiter and read by onDraw.
     */
    public class Point{
        double X=0d;
        double Y=0d;
    }
}
