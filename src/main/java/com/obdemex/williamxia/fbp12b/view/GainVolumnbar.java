/*
 * A vertical slider view that sets a gain by dragging a thumb bitmap over a background bitmap,
 * both decoded from the VolumnbarStyle attributes. init builds the drawing rectangles and a
 * 142-entry table of thumb-top positions. It then places the thumb at the table entry whose index
 * matches Channel's current Gain in Final.FFTGain; onSizeChanged reruns it once onMeasure has
 * fixed the size. A drag moves the thumb and maps its top back to the nearest table index. Offline
 * this writes Final.FFTGain[index] into Channel and signals MainActivity.updateHandler; when
 * DataStatic.IS_CONNECT is set, it queues SendCommand.Gain(index) on TcpConn. setGain moves the
 * thumb from outside to match a given dB value.
 */
package com.obdemex.williamxia.fbp12b.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.obdemex.williamxia.fbp12b.MainActivity;
import com.obdemex.williamxia.fbp12b.R;
import com.obdemex.williamxia.fbp12b.VDebug;
import com.obdemex.williamxia.fbp12b.domain.Channel;
import com.obdemex.williamxia.fbp12b.fft.Final;
import com.obdemex.williamxia.fbp12b.utils.DataStatic;
import com.obdemex.williamxia.fbp12b.utils.SendCommand;
import com.obdemex.williamxia.fbp12b.utils.TcpConn;

import java.util.ArrayList;

/**
 * 竖直拖动调节增益的控件
 * <p>
 * 背景图、滑块图（thumb）通过自定义属性 VolumnbarStyle 设置
 */
public class GainVolumnbar extends View {

    public static final String TAG = "Volumnbar--";

    /**
     * 背景
     */
    private Bitmap background;
    /**
     * 前景图
     */
    private Bitmap thumb;

    /**
     * Filled from attribute index 6, but nothing else in this class reads it.
     */
    private int type;

    public float thumbHeightScale = 0.18f;
    public float originVolumnHeight;
    public float thumbWidth, thumbHeight, thumbTop, thumbBottom;
    public float mBackgroundWidth, mBackgroundHeight;
    public float oneAreaStep;
    public float oneAreaHeight;
    public float zeroAreaStep;
    public float zeroAreaHeight;
    public float zeroPointFiveAreaStep;
    public float fiveAreaStep;
    public float fiveAreaHeight;
    public int chPos = 0;
    public float angelStep, volumnStep, currentAngle;
    public float maxAngel = 300;
    public float maxVolumn = 80;
    public int gID;
    public ArrayList<Channel> chDatas;
    private Rect backgroundRect;
    private Rect thumbRect;
    public float currentVolumnHeight;
    private int currentX;
    private int currentY;
    private int yMove;
    private boolean isDragThumb;
    private int lastStopY;
    private boolean isEdge;
    private int index;
    public float db_Heught;
    private double part;
    /**
     * Thumb-top y for each gain index, filled by init in descending order: all[0] is the lowest
     * position and all[141] is 0, the top edge.
     */
    private double[] all = new double[142];
    private int count;
    private MainActivity mActivity;

    public GainVolumnbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.VolumnbarStyle, defStyleAttr, 0);
        // Only attributes present in the set are visited: index 0 decodes the background, 3 the
        // thumb and 6 the int type; an absent image leaves its field null.
        int len = typedArray.getIndexCount();
        for (int i = 0; i < len; i++) {
            int attr = typedArray.getIndex(i);
            switch (attr) {
                case 0:
                    background = BitmapFactory.decodeResource(getResources(),
                            typedArray.getResourceId(attr, 0));
                    break;
                case 3:
                    thumb = BitmapFactory.decodeResource(getResources(),
                            typedArray.getResourceId(attr, 0));
                    break;
                case 6:
                    type = typedArray.getInt(attr, 0);
                    break;
            }

        }
        // ///回收
        typedArray.recycle();
        // Runs before measuring, while both sizes are still 0, so the rectangles come out empty
        // until onSizeChanged calls init again with real sizes.
        init();
    }

    public GainVolumnbar(Context context) {
        this(context, null);
        init();
    }

    public GainVolumnbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        init();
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
        // Only EXACTLY specs update the stored size; other modes keep the previous value, which is
        // 0 before any exact measure. Adding 0.5 rounds to the nearest pixel.
        if (widthMode == MeasureSpec.EXACTLY) {
            mBackgroundWidth = widthSize;
        }

        if (heightMode == MeasureSpec.EXACTLY) {
            mBackgroundHeight = heightSize;
        }

        // 最终设置整个view的宽高
        setMeasuredDimension((int) (mBackgroundWidth + 0.5),
                (int) (mBackgroundHeight + 0.5));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Rebuilds rectangles and the position table for the new size and re-reads the channel
        // gain, so the thumb matches Channel after each resize.
        init();

        VDebug.println("backgroundheight====" + mBackgroundHeight);
    }

    /**
     * 进行绘画的方法
     */
    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(background, null, backgroundRect, null);
        canvas.drawBitmap(thumb, null, thumbRect, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returns true for every event so the whole gesture stays with this view; only DOWN and
        // MOVE do anything.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.currentY = (int) event.getY();
                this.currentX = (int) event.getX();

                // Sets isDragThumb, which decides whether the following MOVE events move the
                // thumb.
                isClickThumb(currentX, currentY);

                break;
            case MotionEvent.ACTION_MOVE:
                if (isDragThumb) {
                    this.yMove = (int) event.getY();
                    // Delta from the previous MOVE rather than from DOWN, because currentY is
                    // replaced right after; the thumb follows the finger step by step.
                    lastStopY = yMove - currentY;
                    currentY = (int) event.getY();
                    // The index comes from the unclamped new top; compareValueForY maps tops at or
                    // above 0 to 141 and tops below the lower limit to 0.
                    index = compareValueForY(thumbRect.top + lastStopY);
                    Log.d("devlog", index + "");
                    thumbRect.top = thumbRect.top + lastStopY;
                    thumbRect.bottom = thumbRect.bottom + lastStopY;
                    // These clamps keep the (int)(mBackgroundHeight / 6)-tall thumb inside the
                    // background; at height 180 the top stays in 0..150 and the bottom in 30..180.
                    if (thumbRect.top < 0) {
                        thumbRect.top = 0;

                    }
                    if ((thumbRect.top > (backgroundRect.bottom - (int) (mBackgroundHeight / 6)))) {
                        thumbRect.top = backgroundRect.bottom
                                - (int) (mBackgroundHeight / 6);

                    }
                    if (thumbRect.bottom < (int) (mBackgroundHeight / 6)) {
                        thumbRect.bottom = (int) (mBackgroundHeight / 6);

                    }
                    if (thumbRect.bottom > backgroundRect.bottom) {
                        thumbRect.bottom = backgroundRect.bottom;
                    }
                    // Offline the gain is applied locally; online only the command carrying the
                    // index is queued, and Channel is not changed here.
                    if (!DataStatic.IS_CONNECT) {
                        update();
                    } else {
                        //当连接上设备的时候，仅仅发送增益命令
                        TcpConn.getInstance().notifySendThread(SendCommand.Gain(index));
                    }
                }
                break;
        }
        return true;
    }

    /**
     * 未连接设备时，直接更新增益并刷新界面
     */
    private void update() {
        // index is the value last computed during a drag, so it must be a valid position in
        // Final.FFTGain.
        Channel.getInstance().Gain = Final.FFTGain[index];
        MainActivity.updateHandler.sendEmptyMessage(0);
    }

    public void setGain(double dbValue) {
        // Exact double comparison: a dB value not found in Final.FFTGain leaves index 0, which
        // puts the thumb at the lowest position.
        int index = 0;
        for (int i = 0; i < Final.FFTGain.length; i++) {
            if (dbValue == Final.FFTGain[i]) {
                index = i;
                break;
            }
        }
        thumbRect.top = (int) all[index];
        thumbRect.bottom = (int) all[index] + (int) (mBackgroundHeight / 6);
        if (thumbRect.top < 0) {
            thumbRect.top = 0;

        }
        if ((thumbRect.top > (backgroundRect.bottom - (int) (mBackgroundHeight / 6)))) {
            thumbRect.top = backgroundRect.bottom
                    - (int) (mBackgroundHeight / 6);

        }
        if (thumbRect.bottom < (int) (mBackgroundHeight / 6)) {
            thumbRect.bottom = (int) (mBackgroundHeight / 6);

        }
        if (thumbRect.bottom > backgroundRect.bottom) {
            thumbRect.bottom = backgroundRect.bottom;
        }
        MainActivity.updateHandler.sendEmptyMessage(0);

    }

    /**
     * 根据滑块顶部的坐标找出最接近的增益档位
     */
    public int compareValueForY(int top) {
        int value = 0;
        // Finds the pair with all[i] >= top >= all[i+1] and picks the nearer entry, or i on a tie.
        // Both differences are at most 0, so the test means top lies farther from all[i]. At
        // height 360 (part 2), top 101 lies between all[90]=102 and all[91]=100 and ties to 90.
        // Tops between all[0] and the lower limit match no pair and give 0.
        if (top <= 0) {
            value = 141;
        } else if (top > (backgroundRect.bottom - (int) (mBackgroundHeight / 6))) {
            value = 0;
        } else {
            for (int i = 0; i < all.length; i++) {
                if (i == all.length - 1) {
                    break;
                }
                if (all[i] >= top && all[i + 1] <= top) {
                    if (top - all[i] < all[i + 1] - top) {
                        value = i + 1;
                    } else {
                        value = i;
                    }
                }
            }
        }
        return value;
    }

    /**
     * 按下时，判断是否按在滑块上
     */
    private void isClickThumb(int x, int y) {
        // x is checked against the full background width, not the thumb width, so a press anywhere
        // across the view at the thumb's height starts a drag.
        if (y < thumbRect.top
                || y > thumbRect.bottom) {
            isDragThumb = false;
        } else if (x > 0 && x < mBackgroundWidth) {
            isDragThumb = true;
        } else {
            isDragThumb = false;
        }
    }

    private void init() {
        // 背景区域
        backgroundRect = new Rect();
        thumbRect = new Rect();
        // The thumb is width/2.3 wide and one sixth of the height tall, with its left edge at 0.
        thumbWidth = mBackgroundWidth / 2.3f;
        // 设置区域
        backgroundRect.left = 0;
        backgroundRect.top = 0;
        backgroundRect.right = (int) (mBackgroundWidth + 0.5f);
        backgroundRect.bottom = (int) (mBackgroundHeight + 0.5f);

        thumbRect.left = 0;
        thumbRect.top = 0;
        thumbRect.right = (int) (thumbWidth + 0.5f);
        thumbRect.bottom = (int) (mBackgroundHeight / 6);
        // 均匀化所有值
        db_Heught = mBackgroundHeight;
        // part is height/180, so the 142 positions span the top 141/180 of the view, leaving room
        // for the thumb at index 0. At height 180, all[0] = 141, which fits under the lower limit
        // of 150, and all[141] = 0.
        part = db_Heught / 180f;
        for (int i = 141; i >= 0; i--) {
            all[141 - i] = part * (double) i;

        }
        // The same exact lookup as setGain, using Channel's current Gain; no match falls back to
        // index 0.
        int index = 0;
        for (int i = 0; i < Final.FFTGain.length; i++) {
            if (Channel.getInstance().Gain == Final.FFTGain[i]) {
                index = i;
                break;
            }
        }
        thumbRect.top = (int) all[index];
        thumbRect.bottom = (int) all[index] + (int) (mBackgroundHeight / 6);
        // The same clamps as in a drag keep the thumb within the background.
        if (thumbRect.top < 0) {
            thumbRect.top = 0;
        }
        if ((thumbRect.top > (backgroundRect.bottom - (int) (mBackgroundHeight / 6)))) {
            thumbRect.top = backgroundRect.bottom
                    - (int) (mBackgroundHeight / 6);
        }
        if (thumbRect.bottom < (int) (mBackgroundHeight / 6)) {
            thumbRect.bottom = (int) (mBackgroundHeight / 6);
        }
        if (thumbRect.bottom > backgroundRect.bottom) {
            thumbRect.bottom = backgroundRect.bottom;
        }
    }
}
