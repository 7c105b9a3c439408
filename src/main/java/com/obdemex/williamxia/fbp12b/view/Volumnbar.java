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
import android.view.MotionEvent;
import android.view.View;

import com.obdemex.williamxia.fbp12b.MainActivity;
import com.obdemex.williamxia.fbp12b.R;
import com.obdemex.williamxia.fbp12b.domain.Channel;
import com.obdemex.williamxia.fbp12b.fft.Final;
import com.obdemex.williamxia.fbp12b.utils.EQUIValues;

/**
 * Vertical slider that maps the thumb's position to an index from 0 to maxVolumn for the bar's
 * type, and reports each change to both listeners.
 */
public class Volumnbar extends View
{
	public static final String TAG = "Volumnbar--";
	// background height (whole view height)
	private float mBackgroundHeight;
	// background width (whole view width)
	private float mBackgroundWidth;

	// the top display title
	private String titleText = "";
	// the bottom display text
	private String bottomText;

	// this is the paint for the top text
	private Paint topTextPaint;
	// this is the paint for the bottom text
	private Paint buttomTextPaint;
	// this is the paint for the current volumn text
	private Paint curDataPaint;
	// this is the top text size
	private float topTextSize;
	// this is the bottom text size
	private float buttomTextSize;

	// this is the top text bound(frame)
	private Rect topTextBound;
	// this is the bottom text bound(frame)
	private Rect buttomTextBound;
	// this is the current text bound(frame)
	private Rect curTextBound;
	// this is the background bitmap
	private Bitmap background;
	// this is the background rect (frame)
	private Rect backgroundRect;
	// this is rectangle bitmap((slider) frame)
	private Rect thumbRect;
	// this is the rectangle bitmap
	private Bitmap thumb;

	// this is the background actual top height
	private float bgActualTop;
	// this is the background actual bottom height
	private float bgActualBottom;

	// this is the current displayed text
	public String curText = "";
	/**
	 * Sample text used only to size curTextBound before any real value has been set.
	 */
	public String tempText = "";

	// this is the max degree
	private float maxAngel = 300;
	// this is the step length of every degree
	private float angelStep;
	// current degree
	private float currentAngle;
	// the thumb height relative to the view height
	private float thumbHeightScale = 0.13f;
	// this is the top text size relative to the parent width
	private float topTextSizeScale = 2.38f;
	// this is the bottom text size(scale) relative to parent width
	private float buttomTextSizeScale = 2.6f;
	// this is the current text size relative to the parent width
	private float curTextScale = 4.5f;

	/**
	 * Index ranges per bar type. The constructor copies one of them into maxVolumn, which stays 0
	 * for any other type.
	 */
	private float freqMax = 300f;
	private float gainMax = 72f;
	private float qFactorMax = 100.0f;
	private float delayMax = 170f;

	// thumb displayed height
	private float thumbHeight;
	// thumb displayed width
	private float thumbWidth;
	// thumb top position
	private float thumbTop;
	// thumb bottom position
	private float thumbBottom;
	// the height range the thumb can be moved within
	private float originVolumnHeight;
	// the max volumn
	private float maxVolumn;
	// current displayed volumn (0 ---- maxVolumn)
	private float currentVolumnHeight;
	// the step length of the whole volumn in the whole slide down process
	private float volumnStep;
	// the y-coordinate of the current touch event
	private int yMove;
	// the y-coordinate of the previous touch event
	private int currentY;

	/**
	 * Only the touch-down hit test reads this. Moves track y alone.
	 */
	private int currentX;
	// the y distance moved since the previous touch event
	private int lastStopY;
	// the volumn value gets to the edge at the recent moment. when get to the
	// edge,value is true
	// when not in the edge, value is false
	private boolean isEdge;
	// whether the touch-down hit the thumb, so that it is dragged
	private boolean isDragThumb;
	// counts edge hits so the view is redrawn only once while at the edge
	private int count;

	private int type;//2: delay; 3: freq; 4: Q factor; 5: gain; 6: HLP
	private ChangeProgressListener listener;

	private EQParamsChangeListener eqParamsListener;
	private MainActivity mActivity;
	public interface ChangeProgressListener
	{
		/**
		 *
		 * @param value
		 *            gets the current degree and the volumn simultaneously
		 */
		public void getAngel(float value,float volumn);
	}
	public interface EQParamsChangeListener
	{
		public void onFreqValues(int value, int whichBar);
		public void onQfactorValues(int value, int whichBar);
		public void onGainValues(int gain, int whichBar);
		public void onDelayValues(int value);
		public void onHLPValues(int value, int whichBar);
	}
	public Volumnbar(Context context)
	{
		this(context, null);
	}

	public Volumnbar(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public Volumnbar(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);

		TypedArray attributes = context.getTheme().obtainStyledAttributes(
				attrs, R.styleable.VolumnbarStyle, defStyle, 0);
		int n = attributes.getIndexCount();
		for (int i = 0; i < n; i++)
		{
			int attr = attributes.getIndex(i);
			// Attribute cases are literal indexes into the styleable, so reordering the attrs
			// declaration changes which case runs.
			switch (attr)
			{
			case 0:// background
				background = BitmapFactory.decodeResource(getResources(),
						attributes.getResourceId(attr, 0));
				break;

			case 2:// bottomText
				bottomText = attributes.getString(attr);
				break;

			case 3:// thumb
				thumb = BitmapFactory.decodeResource(getResources(),
						attributes.getResourceId(attr, 0));
				break;
			case 5:// titleText
				titleText = attributes.getString(attr);
				break;

			case 6:// type
				type = attributes.getInt(attr, 0);
				switch (type)
				{
				case 3://freq
				case 6://HLP
					maxVolumn = freqMax;
					break;
				case 5://gain
					maxVolumn = gainMax;
					break;
				case 4://q factor
					maxVolumn = qFactorMax;
					break;
				case 2://delay
					maxVolumn = delayMax;
					break;
				}
				break;
			default:
				break;
			}
		}
		attributes.recycle();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		// Only exact specs set the size. With wrap_content the fields keep 0 or their last value,
		// so the view measures as 0x0.
		if (widthMode == MeasureSpec.EXACTLY)// width is matched
		{
			mBackgroundWidth = widthSize;
		}
		if (heightMode == MeasureSpec.EXACTLY)
		{
			mBackgroundHeight = heightSize;
			thumbHeight = mBackgroundHeight * thumbHeightScale;// get the thumb
																// height
		}
		setMeasuredDimension((int) (mBackgroundWidth + 0.5),
				(int) (mBackgroundHeight + 0.5));
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
		// init resets the thumb to the bottom and rebuilds the paints, so any size change drops
		// the dragged position until a value is set again.
		init();
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		// Copy the float thumb edges into the int rect, rounding, before it is drawn.
		resetViewWidthAndHeight();
		canvas.drawBitmap(background, null, backgroundRect, null);
		canvas.drawBitmap(thumb, null, thumbRect, null);
		int mDxText;
		int mDxBtText;
		int mDxCurText = 0;

		mDxText = getWidth() / 2 - topTextBound.width() / 2;
		mDxBtText = getWidth() / 2 - buttomTextBound.width() / 2;
		mDxCurText = getWidth() / 2 - curTextBound.width() / 2;
		// The delay title is drawn flush left; every other title is centred.
		if(titleText.equals("delay"))
		{
			canvas.drawText(titleText, 0, topTextBound.height(), topTextPaint);
		}
		else
		{
			canvas.drawText(titleText, mDxText, topTextBound.height(),
					topTextPaint);
		}

		canvas.drawText(bottomText, mDxBtText, mBackgroundHeight - 8,
				buttomTextPaint);
		// The baseline is thumbTop, so the value rides just above the thumb as it moves.
		canvas.drawText(curText, mDxCurText, thumbTop, curDataPaint);

	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		switch (event.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			currentY = (int) event.getY();
			currentX = (int)event.getX();
			isClickThumb(currentX, currentY);
			break;
		case MotionEvent.ACTION_MOVE:
			break;
		// Up, cancel and other actions end here without moving the thumb.
		default:
			return true;
		}
		yMove = (int) event.getY();
		// This is the change since the previous event, not since touch-down. On ACTION_DOWN it is
		// 0, so a hit thumb still reports its current value once.
		lastStopY = yMove - currentY;
		if (isDragThumb)
		{
			thumbTop += lastStopY;
			thumbBottom += lastStopY;
			modifyThumbEdge(thumbTop, thumbBottom);
			isArriveEdge(isEdge);
		}
		currentY = yMove;
		return true;
	}

	private void resetViewWidthAndHeight()
	{
		thumbRect.top = (int) (thumbTop + 0.5f);
		thumbRect.bottom = (int) (thumbBottom + 0.5f);
	}

	/**
	 * redraws once when the edge is reached, and on every move otherwise
	 * (delay bars are not redrawn here)
	 *
	 * @param isEdge
	 *            whether the thumb is at the edge
	 */
	private void isArriveEdge(boolean isEdge)
	{
		if (isEdge)
		{

			// count limits redraws to the first event that reaches an edge. It resets as soon as
			// the thumb leaves the edge.
			if (count == 0)
			{
				count++;
				// Delay bars are never invalidated from dragging.
				if (type != 2)
				{
					invalidate();
				}
			}
		} else
		{
			count = 0;
			if (type != 2)
			{
				invalidate();
			}
		}
	}

	/**
	 * adjust the background border when thumb moving relative to the volumn
	 * updating
	 *
	 * @param thumbTop
	 * @param thumbBottom
	 */
	private void modifyThumbEdge(float thumbTop, float thumbBottom)
	{
		// The parameters hold the proposed new edges, while assignments go to the fields. Crossing
		// the top clamps to maxVolumn, and crossing the bottom clamps to 0.
		if (thumbTop <= bgActualTop)
		{
			this.thumbTop = bgActualTop;
			this.thumbBottom = (int) (thumbHeight + bgActualTop + 0.5f);
			currentVolumnHeight = maxVolumn;
			currentAngle = maxAngel;
			setListenerValue((int)maxVolumn);
			curDataPaint.getTextBounds(curText, 0, curText.length(),
					curTextBound);
			if (listener != null)
			{
				listener.getAngel(currentAngle, currentVolumnHeight); // return the final angel
			}
			isEdge = true;
			return;
		}
		if (thumbBottom >= bgActualBottom)
		{
			this.thumbTop = (int) (bgActualBottom - thumbHeight + 0.5f);
			this.thumbBottom = (int) bgActualBottom;
			currentVolumnHeight = 0;
			currentAngle = 0;
			setListenerValue(0);
			curDataPaint.getTextBounds(curText, 0, curText.length(),
					curTextBound);
			if (listener != null)
			{
				listener.getAngel(currentAngle, currentVolumnHeight); // return the final angel
			}
			isEdge = true;
			return;
		}

		// Pixels above the lowest thumb position, times units per pixel. Example: bgActualTop 30,
		// originVolumnHeight 260, maxVolumn 72, thumbTop 160 gives (260 - 130) * 72/260 = 36.
		currentVolumnHeight = (originVolumnHeight - (thumbTop - bgActualTop))* volumnStep;
		if (currentVolumnHeight < 0)
		{
			currentVolumnHeight = 0;
		}
		if (currentVolumnHeight >= maxVolumn)
		{
			currentVolumnHeight = maxVolumn;
		}

		setListenerValue((int)currentVolumnHeight);
		curDataPaint.getTextBounds(curText, 0, curText.length(),
				curTextBound);
		if (listener != null)
		{
			// The angle is recomputed only when a progress listener is set. The +0.5 biases it for
			// later truncation.
			currentAngle = (originVolumnHeight- (thumbTop - bgActualTop))* angelStep;
			currentAngle = currentAngle + 0.5f;
			listener.getAngel(currentAngle, currentVolumnHeight); // return the final angel
		}
		isEdge = false;
	}

	public void setListenerValue(int value)
	{
		// curText changes only while an EQ listener is attached. value is used directly as a table
		// index, so it must lie within 0..maxVolumn.
		if (eqParamsListener != null)
		{

			if(type == 3)//freq
			{
				curText = "" + EQUIValues.FreqTable[value];
				eqParamsListener.onFreqValues(value, controlWhichPos);
			}
			else if(type ==4)//Q factor
			{
				curText = ""+Final.QFactorTable[value];
				eqParamsListener.onQfactorValues(value, controlWhichPos);
			}
			else if(type == 5)//gain
			{
				curText = ""+EQUIValues.BarGain[value];
				eqParamsListener.onGainValues(value, controlWhichPos);
			}
			else if(type == 6)//HLP
			{
				curText = ""+EQUIValues.FreqTable[value];
				eqParamsListener.onHLPValues(value, controlWhichPos);
			}
			else if(type == 2)//delay
			{
				//value 是毫秒 ，转换成    以米为单位，以英尺为单位
				switch (Channel.getInstance().Delay_unit) {
					case 0://ms
						curText = value + "ms";
						break;
					case 1://m
						// Milliseconds times 340/1000 give metres, and times 3.2808 give feet. For
						// example, 10 ms gives "3.40m" and "11.15ft". An unknown unit leaves
						// curText unchanged.
						curText =String.format("%.2f",1.0f*value*340.0f/1000)+"m";
						break;
					case 2://ft
						curText = String.format("%.2f",1.0f*value*340.0f/1000*3.2808f)+"ft";
						break;
					default:
						break;
				}
				eqParamsListener.onDelayValues(value);
			}
		}
	}

	/**
	 *
	 * @param x
	 *            x-coordinate of click
	 * @param y
	 *            y-coordinate of click
	 */
	private void isClickThumb(int x, int y)
	{
		// The y test includes both thumb edges. The x test excludes the view's own edges.
		if (y >= thumbTop && y <= thumbBottom)
		{
			if (x > 0 && x < mBackgroundWidth)
			{
				isDragThumb = true;
			} else
			{
				isDragThumb = false;
			}
		} else
		{
			isDragThumb = false;
		}

	}

	/**
	 * initialize the top relative data
	 */
	private void init()
	{
		topTextPaint = new Paint();
		buttomTextPaint = new Paint();
		curDataPaint = new Paint();
		backgroundRect = new Rect();
		thumbRect = new Rect();
		topTextBound = new Rect();
		buttomTextBound = new Rect();
		curTextBound = new Rect();

		// Text sizes scale with the view width, so the bounds below must be measured after the
		// sizes are set.
		topTextSize = mBackgroundWidth / topTextSizeScale;
		buttomTextSize = mBackgroundWidth / buttomTextSizeScale;
		topTextPaint.setTextSize(topTextSize);
		topTextPaint.setColor(Color.WHITE);
		buttomTextPaint.setTextSize(buttomTextSize);
		buttomTextPaint.setColor(Color.WHITE);
		curDataPaint.setTextSize(mBackgroundWidth / curTextScale);
		curDataPaint.setColor(Color.WHITE);

		topTextPaint.getTextBounds(titleText, 0, titleText.length(),
				topTextBound);
		buttomTextPaint.getTextBounds(bottomText, 0, bottomText.length(),
				buttomTextBound);

		// get the actual top of the background
		bgActualTop = topTextBound.height() + topTextBound.height() / 2;

		// get the actual bottom of the background
		bgActualBottom = mBackgroundHeight - buttomTextBound.height()
				- buttomTextBound.height() / 2;

		// thumb layout
		this.thumbTop = bgActualBottom - thumbHeight;
		this.thumbBottom = bgActualBottom;
		thumbWidth = mBackgroundWidth / 7f;
		// set the background rect
		backgroundRect.left = 0;
		backgroundRect.top = (int) bgActualTop;
		backgroundRect.right = (int) (mBackgroundWidth + 0.5f);
		backgroundRect.bottom = (int) (bgActualBottom);

		// set the thumb rect
		thumbRect.left = (int) (thumbWidth / 2f + 0.5);
		thumbRect.right = (int) (mBackgroundWidth - thumbWidth / 2f + 0.5f);

		// get the adjustable height value relative to the thumb orienting point
		originVolumnHeight = bgActualBottom - bgActualTop - thumbHeight;
		// get the angel step
		angelStep = maxAngel / originVolumnHeight;

		// get the volumn step
		volumnStep = maxVolumn / originVolumnHeight;

		// measure a sample text to center the current text
		setCurTextInCenter();
		curDataPaint.getTextBounds(tempText, 0, tempText.length(), curTextBound);
	}// end of init

	public void setCurTextInCenter()
	{
		if(type ==3 || type ==6)
		{
			tempText = EQUIValues.FreqTable[0];
		}
		else if(type ==4)
		{
			tempText = EQUIValues.QFactorTable[0];
		}
		else if(type ==5)
		{
			// 36 is the middle of the 0..72 gain range.
			tempText = EQUIValues.BarGain[36];
		}
		//delay
		else if(type ==2)
		{
			// Delay is measured with a fixed sample, not with a table entry.
			tempText = "0.000";
		}
	}

	// ------------------ public method--------------------------

	/**
	 * set the listener for the data progress listener
	 */
	public void setOnChangeProgressListener(ChangeProgressListener listener)
	{
		this.listener = listener;
	}

	/**
	 * set the display title text
	 *
	 * @param titleText
	 */
	public void setTitleText(String titleText)
	{
		this.titleText = titleText;
		invalidate();
	}

	/**
	 * set the display bottom text
	 *
	 * @param bottomText
	 */
	public void setBottomText(String bottomText)
	{
		this.bottomText = bottomText;
		invalidate();
	}
	public void setOnEQParamsChangeListener(EQParamsChangeListener listener)
	{
		this.eqParamsListener = listener;
	}

	public int getControlWhichPos()
	{
		return controlWhichPos;
	}

	public void setControlWhichPos(int controlWhichPos)
	{
		this.controlWhichPos = controlWhichPos;
	}

	private int controlWhichPos;
	public void setCurHeightFromChannel(int value)
	{
		// Rebuilds the layout first, because volumnStep and the track edges come from init.
		init();
		// This is the inverse of the drag mapping. With the figures above, value 36 gives 130 px
		// and thumbTop = 260 - 130 + 30 = 160. Neither listener is notified here.
		this.currentVolumnHeight = value / volumnStep;
		if(type == 3||type == 6)
		{
			curText = EQUIValues.FreqTable[value];
		}
		else if(type == 5)
		{
			curText = EQUIValues.BarGain[value];
		}
		else if(type == 4)
		{
			curText = EQUIValues.QFactorTable[value];
		}
		else if(type == 2)
		{
			switch (Channel.getInstance().Delay_unit) {
				case 0:
					curText = value + "ms";
					break;
				case 1:
					curText =String.format("%.2f",1.0f*value*340.0f/1000)+"m";
					break;
				case 2:
					curText = String.format("%.2f",1.0f*value*340.0f/1000*3.2808f)+"ft";

					break;
			}//end of switch
		}


		//get actual Top
		thumbTop = originVolumnHeight - currentVolumnHeight + bgActualTop;
		//get actual bottom
		thumbBottom = thumbTop + thumbHeight;
		curDataPaint.getTextBounds(curText, 0, curText.length(), curTextBound);
		invalidate();
	}//end of setCurHeightFromChannel
	public void setCurTextValue(String value)
	{
		this.curText = value;
		invalidate();
	}
	public void setActivity(MainActivity activity) {
		this.mActivity = activity;
	}
}
