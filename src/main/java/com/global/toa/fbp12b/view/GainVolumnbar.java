/*
 * A vertical slider view that maps the thumb's position to one of 142 gain steps. init builds a
 * table of thumb top offsets, one per step, and places the thumb at the step whose Final.FFTGain
 * value equals the shared Channel gain. onTouchEvent moves the thumb by the finger's vertical
 * delta and turns the new top into a step index with compareValueForY. When DataStatic.IS_CONNECT
 * is false, that step's gain is written into Channel and MainActivity.updateHandler is notified;
 * otherwise SendCommand.Gain(index) is passed to TcpConn. setGain repositions the thumb from an
 * outside gain value, and the table and rectangles depend on the height, so init runs again after
 * every size change.
 */
package com.global.toa.fbp12b.view;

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

import com.global.toa.fbp12b.MainActivity;
import com.global.toa.fbp12b.R;
import com.global.toa.fbp12b.VDebug;
import com.global.toa.fbp12b.domain.Channel;
import com.global.toa.fbp12b.fft.Final;
import com.global.toa.fbp12b.utils.DataStatic;
import com.global.toa.fbp12b.utils.SendCommand;
import com.global.toa.fbp12b.utils.TcpConn;

import java.util.ArrayList;

public class GainVolumnbar extends View {
    /**
     * True only while a gesture that began on the thumb is in progress; isClickThumb sets it on
     * ACTION_DOWN and every move checks it.
     */
    private boolean isDragThumb;
    private boolean isEdge;
    private int currentX;
    public ArrayList<Channel> chDatas;

    public int gID;
    public float zeroAreaHeight;
    public float oneAreaHeight;
    public float fiveAreaHeight;
    public float zeroAreaStep;
    public float oneAreaStep;
    public float fiveAreaStep;
    public float zeroPointFiveAreaStep;
    /**
     * Last seen touch y; each move updates it, so lastStopY holds the per-event delta rather than
     * the total drag distance.
     */
    private int currentY;
    private Rect backgroundRect;
    private Rect thumbRect;
    public float mBackgroundWidth;
    public float mBackgroundHeight;
    private int yMove;
    private int lastStopY;

    /**
     * Pixel height of one table step: the view height divided by 180.
     */
    private double part;
    public float db_Heught;

    public static final String TAG = "Volumnbar--";



    public float angelStep;
    public float currentAngle;
    public float maxAngel = 300;

    public float volumnStep;

    public float currentVolumnHeight;
    public float originVolumnHeight;
    public float maxVolumn = 80;
    public float thumbHeight;
    public float thumbWidth;
    public float thumbHeightScale = 0.18f;
    private Bitmap background;
    private Bitmap thumb;
    private int type;
    public int chPos = 0;
    /**
     * Thumb top offset for each gain step, in descending order: entry k is (141 - k) * part, so
     * step 0 sits lowest and step 141 at the top. With a 360 px height, part is 2, all[0] is 282
     * and all[141] is 0.
     */
    private double[] all = new double[142];
     /*
     * 获取自定义的样式属性
     */

    public GainVolumnbar(Context context) {
        // The chained constructor has already run init, so it runs again here; the size fields are
        // still 0, so the rectangles stay empty until onSizeChanged.
        this(context, null);
        init();
    }

    public GainVolumnbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        init();
    }

    /**
     * Step index from the latest drag event, read by update().
     */
    private int index;

    public GainVolumnbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.VolumnbarStyle, defStyleAttr, 0);
        int n = a.getIndexCount();
        for (int i = 0; i < n; i++) {
            int attr = a.getIndex(i);
            switch (attr) {
                // The cases are positions in the VolumnbarStyle array as returned by getIndex: 0
                // is the background image, 3 the thumb image and 6 the type.
                case 0:
                    background = BitmapFactory.decodeResource(getResources(),
                            a.getResourceId(attr, 0));
                    break;
                case 3:
                    thumb = BitmapFactory.decodeResource(getResources(),
                            a.getResourceId(attr, 0));
                    break;
                case 6:
                    type = a.getInt(attr, 0);
                    break;
            }
        }
        a.recycle();
        init();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        //宽度的大小
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);


        // Only an exact size from the parent updates the stored size; with any other mode the
        // previous value is kept, which is 0 on the first measure.
        if (widthSpecMode == MeasureSpec.EXACTLY) {
            mBackgroundWidth = widthSpecSize;
        }

        if (heightSpecMode == MeasureSpec.EXACTLY) {
            mBackgroundHeight = heightSpecSize;
        }

        // Adding 0.5 before the cast rounds to the nearest pixel.
        int width = (int) (mBackgroundWidth + 0.5);
        int height = (int) (mBackgroundHeight + 0.5);

        setMeasuredDimension(width, height);
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Rebuilds the rectangles and offset table for the new height, and reads the Channel gain
        // again to place the thumb.
        init();
        VDebug.println("backgroundheight====" + mBackgroundHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        canvas.drawBitmap(background, null, backgroundRect, null);


        canvas.drawBitmap(thumb, null, thumbRect, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                currentY = (int) event.getY();
                currentX = (int) event.getX();

                isClickThumb(currentX, currentY);
                break;
            case MotionEvent.ACTION_MOVE:
                if (isDragThumb) {
                    yMove = (int) event.getY();
                    // Delta since the previous event; currentY then moves forward so the next
                    // delta starts from this point.
                    lastStopY = yMove - currentY;

                    // The step is looked up from the proposed top before clamping, so a drag past
                    // either end still gives 141 or 0 from compareValueForY.
                    currentY = (int) event.getY();
                    //计算旋钮上下滑动距离

                    index = compareValueForY(lastStopY + thumbRect.top);
                    Log.d("volumebar", index + "");
                    // Both edges shift by the delta, then each is clamped on its own: top to
                    // between 0 and the background bottom minus one sixth of the height, bottom to
                    // between one sixth of the height and the background bottom.
                    thumbRect.top += lastStopY;
                    thumbRect.bottom += lastStopY;
                    if (thumbRect.top < 0) {
                        thumbRect.top = 0;
                    }
                    if(thumbRect.top > backgroundRect.bottom - (int) (mBackgroundHeight/6.0f)){
                        thumbRect.top = backgroundRect.bottom - (int) (mBackgroundHeight/6.0f);
                    }

                    if (thumbRect.bottom < (int) (mBackgroundHeight/6.0f)) {
                        thumbRect.bottom = (int) (mBackgroundHeight/6.0f);
                    }
                    if (thumbRect.bottom > backgroundRect.bottom) {
                        thumbRect.bottom = backgroundRect.bottom;
                    }


                    // Offline, the gain is applied locally through update(); online, only the
                    // command with the step index is queued and Channel is not written here.
                    if (!DataStatic.IS_CONNECT) {
                        update();


                    } else {
                        //发送数据
                        TcpConn.getInstance().notifySendThread(SendCommand.Gain(index));
                    }

                }
                break;
            case MotionEvent.ACTION_UP:

                break;
        }
        // Returning true consumes ACTION_DOWN, which is what makes Android deliver the following
        // MOVE events of the gesture to this view.
        return true;
    }

    private MainActivity mActivity;

    private void update() {
        // index comes from compareValueForY, range 0 to 141, and is used directly as a position in
        // Final.FFTGain.
        Channel.getInstance().Gain = Final.FFTGain[index];
        MainActivity.updateHandler.sendEmptyMessage(0);
    }

    /**
     * Matches by exact double equality, so a value not found exactly in the table puts the thumb
     * at step 0, the lowest position. This posts a refresh but sends nothing over TCP.
     */
    public void setGain(double mydata) {
        // falls back to the first position when the gain is not in the table
        int pos = 0;
        for (int i = 0; i < Final.FFTGain.length; i++) {
            if (mydata == Final.FFTGain[i]) {
                pos = i;
                break;
            }
        }

        thumbRect.top = (int) all[pos];
        // Thumb height is one sixth of the view height, which is 30 steps of part.
        thumbRect.bottom = (int) all[pos] + (int) (mBackgroundHeight / 6.0f);


        if (thumbRect.top < 0) {
            thumbRect.top = 0;
        }
        if(thumbRect.top > backgroundRect.bottom - (int) (mBackgroundHeight/6.0f)){
            thumbRect.top = backgroundRect.bottom - (int) (mBackgroundHeight/6.0f);
        }

        if (thumbRect.bottom < (int) (mBackgroundHeight/6.0f)) {
            thumbRect.bottom = (int) (mBackgroundHeight/6.0f);
        }
        if (thumbRect.bottom > backgroundRect.bottom) {
            thumbRect.bottom = backgroundRect.bottom;
        }
        MainActivity.updateHandler.sendEmptyMessage(0);
    }

    /**
     * Returns the step whose offset is nearest paramY: at or above the top edge gives 141, and
     * below the lowest allowed thumb top gives 0. Values between all[0] (141 parts) and that
     * cutoff (about 150 parts) match no pair in the loop and also return 0.
     */
    public int compareValueForY(int paramY) {
        if (paramY <= 0) {
            return 141;
        } else if (paramY > backgroundRect.bottom - (int) (mBackgroundHeight / 6.0f)) {
            return 0;
        } else {
            int back = 0;
            // all[] is descending: find the pair enclosing paramY and take the closer one
            for (int i = 0; i < all.length - 1; i++) {
                // Both differences are zero or negative. Example with part 2 and paramY 101: the
                // pair is all[90]=102 and all[91]=100, and -1 is not less than -1, so a tie goes
                // to 90. The loop does not stop at a match, so when paramY equals an entry both
                // enclosing pairs match and both give that entry's index.
                if ((all[i] >= paramY) && (all[i + 1] <= paramY)) {

                    if (paramY - all[i] < all[i + 1] - paramY) {
                        back = i + 1;
                    } else {
                        back = i;
                    }

                }
            }
            return back;
        }
    }

    /*
    判断是否点在thum上

     */
    private void isClickThumb(int x, int y) {
        // A touch counts as on the thumb anywhere across the full view width, not only the
        // narrower thumb width, as long as y lies between the thumb's top and bottom.
        if ((y >= thumbRect.top) && (y <= thumbRect.bottom)) {
            if(x>0&&x<mBackgroundWidth){

                isDragThumb = true;
            }else{
                isDragThumb = false;
            }


        } else {
            isDragThumb = false;
        }
    }


    private void init() {
        backgroundRect = new Rect();
        thumbRect = new Rect();

        // The thumb is drawn left-aligned at 1/2.3 of the view width.
        thumbWidth = mBackgroundWidth / 2.3f;
        /*
        获取背景
         */
        backgroundRect.left = 0;
        backgroundRect.top = 0;
        backgroundRect.right = (int) (mBackgroundWidth + 0.5f);
        backgroundRect.bottom = (int) (mBackgroundHeight + 0.5f);

        thumbRect.left = 0;
        thumbRect.top = 0;
        thumbRect.right = (int) (thumbWidth + 0.5f);
        thumbRect.bottom = (int) (mBackgroundHeight / 6.0f);


        db_Heught = mBackgroundHeight;

        part = db_Heught / 180.f;
        // Step 0's thumb spans parts 141 to 171 of the 180, leaving a gap of about 9 parts below
        // it at the lowest position.
        for (int i = 141; i >= 0; i--) {
            all[141 - i] = i * part;
        }

        // falls back to the first position when the gain is not in the table
        int pos = 0;
        for (int i = 0; i < Final.FFTGain.length; i++) {
            if (Channel.getInstance().Gain == Final.FFTGain[i]) {
                pos = i;
                break;
            }
        }
        // Same placement and clamping as setGain, using the shared Channel gain.
        thumbRect.top = (int) all[pos];
        thumbRect.bottom = (int) all[pos] + (int) (mBackgroundHeight / 6.0f);


        if (thumbRect.top < 0) {
            thumbRect.top = 0;
        }
        if(thumbRect.top > backgroundRect.bottom - (int) (mBackgroundHeight/6.0f)){
            thumbRect.top = backgroundRect.bottom - (int) (mBackgroundHeight/6.0f);
        }

        if (thumbRect.bottom < (int) (mBackgroundHeight/6.0f)) {
            thumbRect.bottom = (int) (mBackgroundHeight/6.0f);
        }
        if (thumbRect.bottom > backgroundRect.bottom) {
            thumbRect.bottom = backgroundRect.bottom;
        }


    }
}
