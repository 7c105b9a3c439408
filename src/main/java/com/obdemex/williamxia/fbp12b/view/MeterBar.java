/*
 * Draws a vertical level bar whose height follows the public meter byte, plus a peak block that
 * falls behind it. A size change computes the pixels per meter unit (height / 24) and builds the
 * paint and rectangles before the first rectangle update. Each onDraw recomputes the bar from
 * meter and DataStatic.IS_CONNECT, moves the peak block, advances the color and draws both only
 * when the bar height is nonzero. setCanDraw can stop drawing altogether.
 */
package com.obdemex.williamxia.fbp12b.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.obdemex.williamxia.fbp12b.utils.DataStatic;

import java.util.Random;

public class MeterBar extends View{
	private Paint paint;
	private Rect rect_Column,rect_Block;
	private float point_X, point_Y,point_y;
	private float width_Canvas, height_Canvas;
	private Random random;
	private boolean canDraw = true;
	/**
	 * Translucent colors cycled one per frame for both bar and block.
	 */
	private int[] colorDatas = new int[]{Color.argb(80, 32, 149, 175),
			Color.argb(80, 59, 89, 185),
			Color.argb(80, 157, 116, 226),
			Color.argb(80, 176, 58, 193),
			Color.argb(80, 245, 16, 22),
			Color.argb(80, 255, 248, 0),
			Color.argb(80, 108, 206, 53),
			Color.argb(80, 28, 163, 97),
			Color.argb(80, 0, 255, 0),
			Color.argb(80, 219, 144, 65),
			};
	
	/**
	 * Current index into colorDatas, advanced on every rectangle update.
	 */
	private int count;
	/**
	 * Level written from outside; scaled by step, so with height 240 and meterMax 24 a value of 12
	 * gives a 120 pixel bar.
	 */
	public byte meter;
	private int height_Block = 10;
	private int height_bolck_bottom = 30;
	private float meterMax = 24.0f;
	private float step;

	
	public MeterBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MeterBar(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		
		if ((widthMode == MeasureSpec.EXACTLY)) {
			width_Canvas = widthSize;
		}
		
		if ((heightMode == MeasureSpec.EXACTLY)) {
			height_Canvas = heightSize;
		}
		
		// The raw sizes are used whatever the mode, unlike the stored canvas size.
		setMeasuredDimension(widthSize, heightSize);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		height_Canvas = getMeasuredHeight();
		width_Canvas = getMeasuredWidth();
		step = height_Canvas / meterMax;
		// init must run before the rectangle methods because they write into the rectangles and
		// paint it creates.
		init();
		intiRectColumn();
		intiRectBlock();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if(canDraw){
			this.intiRectColumn();
			this.intiRectBlock();
			if (0 != point_Y) {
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
	
	/**
	 * Named with "inti" as in the call sites.
	 */
	private void intiRectColumn() {
		point_X = width_Canvas;
		// When not connected the bar height is 0, which makes onDraw skip drawing.
		if(DataStatic.IS_CONNECT){
			point_Y = meter * step;
		}else{
			point_Y = 0f;
		}
		
		rect_Column.left = 0;
		rect_Column.top = (int) (height_Canvas - point_Y);
		rect_Column.right = (int)width_Canvas;
		rect_Column.bottom = (int)height_Canvas;
		// Counting 0, 1, 2 … 9, 1 … the index cycles 1 through 9 and never returns to 0.
		if (count % (colorDatas.length - 1) != 0) {
			count %= colorDatas.length - 1;
			count++;
		} else {
			count = 1;
		}
		paint.setColor(colorDatas[count]);
	}

	private void intiRectBlock() {
		// The peak falls 10 pixels per frame while above the bar top minus height_Block, otherwise
		// jumps to the bar top; with a steady 50 pixel bar it alternates between 50 and 40.
		if(point_y > point_Y - height_Block){
			point_y -= 10;
		}else{
			point_y = point_Y;
		}
	
			rect_Block.left = 0;
			rect_Block.top = (int) (height_Canvas - point_y);
			rect_Block.right = (int)width_Canvas;
			// The block reaches height_bolck_bottom (30) pixels below its top edge.
			rect_Block.bottom = (int) (height_Canvas - point_y + height_bolck_bottom);
	    
	}

	public boolean isCanDraw() {
		return canDraw;
	}

	public void setCanDraw(boolean canDraw) {
		this.canDraw = canDraw;
	}
	
	/**
	 * Only clears the level; onDraw recomputes it from meter and DataStatic.IS_CONNECT before
	 * testing it.
	 */
	public void ifMuteRefreshMeter(){
		point_Y = 0f;
		this.invalidate();
	}
	

}
