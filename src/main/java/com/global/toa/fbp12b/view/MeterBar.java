/*
 * Draws a vertical level meter: a filled column whose height scales the public meter value against
 * a 24-step range, and a peak block that falls back toward the column top by 10 pixels per frame.
 * onSizeChanged works out the pixel step and creates the paint and rectangles, so it must run
 * before onDraw can draw anything. Each draw rebuilds both rectangles from meter and the shared
 * connection flag, and moves to the next colour. Nothing is drawn unless canDraw is set and the
 * column has a nonzero height.
 */
package com.global.toa.fbp12b.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.global.toa.fbp12b.utils.DataStatic;

import java.util.Random;

public class MeterBar extends View {

    /**
     * Level in steps. The column is meter * step pixels tall, so 12 on a 240 px view (step 10)
     * gives 120 px.
     */
    public byte meter;

    private float height_Canvas;
    private float width_Canvas;

    private Paint paint;
    private Random random;

    private Rect rect_Column;
    private Rect rect_Block;

    private float point_X;
    private float point_Y;
    /**
     * Current height of the peak block, which follows point_Y down.
     */
    private float point_y;
    private int height_Block = 10;
    private int height_bolck_bottom = 30;

    /**
     * Colour index, which cycles through 1 to 9 over successive draws.
     */
    private int count;

    private float meterMax = 24f;
    private float step;

    private boolean canDraw = true;

    private int[] colorDatas = {
            Color.argb(80, 0x20, 0x95, 0xaf),
            Color.argb(80, 0x3b, 0x59, 0xb9),
            Color.argb(80, 0x9d, 0x74, 0xe2),
            Color.argb(80, 0xb0, 0x3a, 0xc1),
            Color.argb(80, 0xf5, 0x10, 0x16),
            Color.argb(80, 0xff, 0xf8, 0x00),
            Color.argb(80, 0x6c, 0xce, 0x35),
            Color.argb(80, 0x1c, 0xa3, 0x61),
            Color.argb(80, 0x00, 0xff, 0x00),
            Color.argb(80, 0xdb, 0x90, 0x41),
    };

    public MeterBar(Context context) {
        super(context);
    }

    public MeterBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width_mode = MeasureSpec.getMode(widthMeasureSpec);
        int width_size = MeasureSpec.getSize(widthMeasureSpec);

        int height_mode = MeasureSpec.getMode(heightMeasureSpec);
        int height_size = MeasureSpec.getSize(heightMeasureSpec);

        if (width_mode == MeasureSpec.EXACTLY) {
            width_Canvas = width_size;
        }

        if (height_mode == MeasureSpec.EXACTLY) {
            height_Canvas = height_size;
        }

        // The spec sizes are reported whatever the mode, but the canvas fields change only for
        // EXACTLY.
        setMeasuredDimension(width_size, height_size);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        height_Canvas = getMeasuredHeight();
        width_Canvas = getMeasuredWidth();

        // The full height is split into 24 steps, so a meter of 24 fills the view.
        step = height_Canvas / meterMax;

        init();
        intiRectColumn();
        intiRectBlock();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (canDraw) {
            intiRectColumn();
            intiRectBlock();
            // Skips drawing when disconnected or at zero level. The block uses the same colour as
            // the column.
            if (point_Y != 0) {
                canvas.drawRect(rect_Column, paint);
                canvas.drawRect(rect_Block, paint);
            }
        }
    }

    private void init() {
        paint = new Paint();

        paint.setDither(true);
        paint.setAntiAlias(true);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);

        random = new Random();
        rect_Column = new Rect();
        rect_Block = new Rect();
    }

    private void intiRectColumn() {
        point_X = width_Canvas;

        if (!DataStatic.IS_CONNECT) {
            point_Y = 0f;
        } else point_Y = meter * step;

        rect_Column.left = 0;
        rect_Column.top = (int) (height_Canvas - point_Y);

        rect_Column.right = (int) (width_Canvas);
        rect_Column.bottom = (int) (height_Canvas);

        // Starting from 0, count becomes 1, then 2, up to 9. At 9, 9 % 9 is 0, so it goes back to
        // 1.
        if (count % (colorDatas.length - 1) != 0) {
            count = count % (colorDatas.length - 1);
            count++;
        } else count = 1;

        paint.setColor(colorDatas[count]);
    }

    private void intiRectBlock() {
        // With point_Y at 100, a block at 200 drops to 190, then 180, and so on until it is at or
        // below 90, then snaps to 100.
        if (point_y > point_Y - height_Block) point_y -= 10;
        else point_y = point_Y;

        rect_Block.left = 0;
        rect_Block.top = (int) (height_Canvas - point_y);
        rect_Block.right = (int) (width_Canvas);
        // The block extends 30 px below its top edge.
        rect_Block.bottom = (int) (height_Canvas - point_y + height_bolck_bottom);
    }

    /**
     * Sets the column height to zero and asks for a redraw.
     */
    public void ifMuteRefreshMeter() {
        point_Y = 0;
        invalidate();
    }

    public boolean isCanDraw() {
        return canDraw;
    }

    public void setCanDraw(boolean canDraw) {
        this.canDraw = canDraw;
    }
}
