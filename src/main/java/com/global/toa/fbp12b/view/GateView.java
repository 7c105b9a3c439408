/*
 * Draws a background image with a yellow two-segment line that shows an expander curve for a
 * threshold position and a ratio position. onSizeChanged calls init, which sizes the background
 * rectangle, creates the points and paint, and computes the line. Callers set positions through
 * the two setters and then call freshLimiter to recompute and redraw. dp_GDSliderType is 21, which
 * equals GDSLIDER_Exp (0x15), so calculateLimiter always takes the expander branch. Points are in
 * view pixels with y growing downward, so the line rises from the bottom edge to the top-right
 * corner.
 */
package com.global.toa.fbp12b.view;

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

import com.global.toa.fbp12b.R;
import com.global.toa.fbp12b.VDebug;

public class GateView extends View {
    /**
     * Fixed at 21, the same value as GDSLIDER_Exp, which selects the expander case in
     * calculateLimiter.
     */
    private static final int dp_GDSliderType = 21 ;
    private static final int GDSLIDER_Gate = 0x14;		//gate
    private static final int GDSLIDER_Exp = 0x15;		//expander
    private static final int GDSLIDER_Dyn = 0x16;		//dynamic

    private static final int dp_gdRatioMax = 23 ;
    private static final int DefaultGDRatioPos = 0;
    private static final int DefaultGDRatioMax = 23;

    private static final int dp_gdThresholdMax = 10 ;
    private static final int DefaultGDThreshold = 0;
    private static final int DefaultGDThresdMax = 10;

    private static final int dp_gdGainPos = 0 ;
    private static final int dp_gdGainMax = 24 ;
    private static final int DefaultGDGainPos = 0;
    private static final int DefaultGDGainMax = 24;

    /**
     * In calculateLimiter, only the value DefaultGDRatioMax (23) changes the drawing; every other
     * position draws the same line.
     */
    private int dp_gdRatioPos=0;
    /**
     * Used as an index into gateThreshold_Tab, so it must be 0 to 10 or the lookup throws
     * ArrayIndexOutOfBoundsException.
     */
    private int dp_gdThresholdPos=0;

    public static double[] dynExpRatioTable = {
            1, 1.2, 1.3, 1.5, 1.7, 	//0~4
            2, 2.2, 2.3, 2.5,	//5~8
            3,	3.5, 4,	4.5,5,		//9~13
            5.5, 5.6, 5.9, 6,6.2,	//14~18
            6.5, 7,7.2, 7.4, 7.8,8  //19~24
    };

    /**
     * Threshold values in steps of 3, one for each threshold position from 0 to 10.
     */
    public static final double[] gateThreshold_Tab = {
            -90,
            -87,
            -84,
            -81,
            -78,		//0~4
            -75,
            -72,
            -69,
            -66,
            -63,		//5~9
            -60
    };

    Paint paint;
    /**
     * Three line vertices: 0 on the bottom edge, 1 at the knee, 2 at the top-right corner.
     */
    Point[] dPoints;
    private Rect backgroundRect;
    private Bitmap mImage;
    private double heightScale, vrStep, width, height, offsetY;
    private double thresholdSpan, aspectRatio, inverseThreshold;
    private double mBackgroundWidth;
    private double mBackgroundHeight;

    /*
    * 获取自定义的样式属性
    */
    public GateView(Context context) {
        this(context, null);
    }

    public GateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.compressureStyle, defStyleAttr, 0);
        int n = a.getIndexCount();
        for (int i = 0; i < n; i++) {
            int attr = a.getIndex(i);
            switch (attr) {
                case 0:
                    mImage = BitmapFactory.decodeResource(getResources(),
                            a.getResourceId(attr, 0));
                    break;

            }
        }
        a.recycle();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        //父容器传过来的模式和大小
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);

        //宽度的大小
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);

        //高度
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        // Only exact sizes are stored; otherwise the previous value, initially 0, is used, and the
        // later cast truncates rather than rounds.
        if (widthSpecMode == MeasureSpec.EXACTLY) {
            //match_parent , accurate
            mBackgroundWidth= widthSpecSize;
        }
        if (heightSpecMode == MeasureSpec.EXACTLY) {
            //match_parent , accurate
            mBackgroundHeight = heightSpecSize;
        }


        setMeasuredDimension((int)mBackgroundWidth, (int)mBackgroundHeight);
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        init();


    }

    private void init(){
        backgroundRect = new Rect();

        backgroundRect.left = 0;
        backgroundRect.top = 0;
        backgroundRect.right = (int)(mBackgroundWidth);
        backgroundRect.bottom = (int)(mBackgroundHeight);


        width = mBackgroundWidth;
        height = mBackgroundHeight;
        // These points are used only if calculateLimiter's branch does not replace them; the
        // expander branch creates a new array.
        dPoints = new Point[3];
        Point point1 = new Point();
        Point point2 = new Point();
        Point point3 = new Point();
        dPoints[0] = point1;
        dPoints[1] = point2;
        dPoints[2] = point3;

        //初始化画笔
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.YELLOW);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);

        calculateLimiter();
    }


    /**
     * Call this after either setter, because the setters alone neither recompute the points nor
     * redraw.
     */
    public void freshLimiter(){
        calculateLimiter();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawBitmap(mImage, null,backgroundRect, null);
        // The first segment starts 2.5 px left of point 0.
        canvas.drawLine((float)(dPoints[0].X-2.5), (float)dPoints[0].Y, (float)dPoints[1].X, (float)dPoints[1].Y, paint);
        canvas.drawLine((float)dPoints[1].X, (float)dPoints[1].Y, (float)dPoints[2].X, (float)dPoints[2].Y, paint);
    }

    public void setDp_gdRatioPos(int dp_gdRatioPos) {
        this.dp_gdRatioPos = dp_gdRatioPos;
    }

    public void setDp_gdThresholdPos(int dp_gdThresholdPos) {
        this.dp_gdThresholdPos = dp_gdThresholdPos;
    }

    public  void calculateLimiter(){

        switch (dp_GDSliderType){
            case GDSLIDER_Exp:
                //限幅线初始化

                //需要输入dp_gdThresholdPos 和 dp_gdRatioPos
                dPoints = new Point[3];
                Point point1 = new Point();
                Point point2 = new Point();
                Point point3 = new Point();
                dPoints[0] = point1;
                dPoints[1] = point2;
                dPoints[2] = point3;

                aspectRatio = height / width;

                // The table values are negative, so inverseThreshold and thresholdSpan are zero or
                // negative, which puts point 0 to the right of point 1. Example for a 200 x 100
                // view at position 5: threshold -75, vrStep 10, offsetY 50, thresholdSpan about
                // -0.667 and aspectRatio 0.5, giving point 0 at (100.67, 100), point 1 at (100,
                // 50) and point 2 at (200, 0).
                inverseThreshold = 1/ gateThreshold_Tab[dp_gdThresholdPos];
                vrStep = height / DefaultGDThresdMax;

                // Higher positions give a smaller offsetY and so a higher knee: position 10 gives
                // 0, the top edge, and position 0 gives the full height.
                offsetY = vrStep * (DefaultGDThreshold +DefaultGDThresdMax - dp_gdThresholdPos);

                thresholdSpan = inverseThreshold*(height - offsetY);
                // Position 0 puts both points at the bottom-left corner, so only the diagonal to
                // the top-right is visible.
                if (dp_gdThresholdPos == DefaultGDThreshold) {			//very left
                    dPoints[0].X = dPoints[1].X = 0.0f;
                    dPoints[0].Y = dPoints[1].Y = height;
                }
                else if (dp_gdThresholdPos == DefaultGDThresdMax) {	//very right
                    dPoints[1].X = width;
                    dPoints[1].Y = 0.0f;
                    // point0 sits on the bottom edge just right of point1, as in the other
                    // branches, so the first segment rises at the right edge.
                    dPoints[0].X = dPoints[1].X + 0.5f;
                    dPoints[0].Y = height;

                }
                else {												//others
                    dPoints[0].X = width - thresholdSpan - offsetY/aspectRatio;
                    dPoints[0].Y = height;
                    dPoints[1].X = dPoints[0].X + thresholdSpan;
                    dPoints[1].Y = offsetY;
                }
                //ratio
                if (dp_gdRatioPos == DefaultGDRatioMax) {
                    VDebug.println("dp_gdRatioPos"+dp_gdRatioPos);
                    VDebug.println("dp_gdRatioMax23");
                    // The maximum ratio moves point 0 under the knee, making the first segment
                    // vertical.
                    dPoints[0].X = dPoints[1].X;
                }

                dPoints[2].X = width;
                dPoints[2].Y = 0.0f;


                break;
            default:
                break;
        }
        // Keeps point 0 inside the left edge when the computed x is negative, which happens with
        // low positions in wide views.
        if (dPoints[0].X < 0.0f)
            dPoints[0].X = 0.0f;
    }

    public class Point{
        double X;
        double Y;

        Point(){
            X = 0.0f;
            Y = 0.0f;
        }
    }

}
