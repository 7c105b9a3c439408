/*
 * Draws an equalizer graph over a background image and lets the user drag its points to change
 * each band's frequency and gain. When the size changes, onSizeChanged runs init, which scales the
 * margins to the real size, builds the paints and bitmaps, and fills FFTX with a screen x for
 * every curve index; onDraw depends on that having run first. Drawing reads the shared Channel
 * singleton: per-band curves in allEQPoints, the summed curve in addPoints, and band settings in
 * EQdatas, all shifted by the master Gain. A touch-down selects a point and reports it to
 * MainActivity.updateHandler. A drag turns x into a frequency table entry and y into a clamped,
 * snapped gain, then either updates Channel locally or sends a command over TcpConn, depending on
 * DataStatic.IS_CONNECT.
 */
package com.obdemex.williamxia.fbp12b.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.obdemex.williamxia.fbp12b.MainActivity;
import com.obdemex.williamxia.fbp12b.R;
import com.obdemex.williamxia.fbp12b.VDebug;
import com.obdemex.williamxia.fbp12b.domain.Channel;
import com.obdemex.williamxia.fbp12b.fft.FFTConstaint;
import com.obdemex.williamxia.fbp12b.fft.Final;
import com.obdemex.williamxia.fbp12b.fft.XCoverFFTCaculate;
import com.obdemex.williamxia.fbp12b.utils.DataStatic;
import com.obdemex.williamxia.fbp12b.utils.SendCommand;
import com.obdemex.williamxia.fbp12b.utils.TcpConn;

import java.util.ArrayList;

public class FFTView extends View {

	/**
	 * Left margin in background-image pixels; init scales it by the view width over
	 * realmImageWidht, e.g. width 1804 gives moveLeft = 36 * 1804 / 902 = 72.
	 */
	public float realLeft = 36.0f;

	public float realTop = 24.0f;
	/**
	 * FXMin..FXMax is the span of FFTX indices mapped onto the plot width; ScreenX puts index 300
	 * at the left margin and 1006 at the right.
	 */
	private int FXMax;
	private int FXMin;
	public ArrayList<Channel> chDatas;
	public Button[][] EQAreaDatas;
	public float mHeight;
	private Bitmap mImage;

	public Volumnbar[][] EQHideBarDatas;
	public Volumnbar[] HLPBars;

	/**
	 * Hit result per band from the last touch-down, filled by checkClickWhichEQ.
	 */
	public boolean[] isClick;
	public boolean isEQModify;
	public boolean isUIGainModify;
	public boolean isRecallModify;
	public boolean isAllBypass;
	public int eqModifyPosition;

	private Paint fftPaint;
	private Paint pathPaint;

	private int[] imgDefaultCircle;
	private int[] imgSelectCircle;

	private double[] tempFreq;
	private double[] tempGain;

	/**
	 * Index of the selected point, or -1 for none; 0..7 are EQ bands, 8 the high-pass point, 9 the
	 * low-pass point.
	 */
	private int currentPosition ;

	private double freq;
	private double gain;
	private double qFactor;

	private static final int lpPosition = 9;
	private static final int hpPosition = 8;

	private int needPoits;

	private int circlePicMargin;

	/**
	 * Number of FreqTable entries used (indices 0..300); with xMoveRange it converts between table
	 * index and FFTX index.
	 */
	private double fregTableLength;
	private double xMoveRange;


	public int channelPos;
	private double gainTableLength;

	private double YLogMax;
	private double YLogMin;

	private double defaultValue;

	private RectF backgroundRectF;

	private int delX;
	private int delY;
	private int downX;
	private int downY;
	private double[][] allEQPointsAdd;

	public double[] FFTX;
	public double[] FFTY;

	public double[] drawFFTPoints;

	public Channel.EQParam[] eqDatas;

	private double[][] bypassTemp;

	private Bitmap[] defaultPointsBmp;
	private Bitmap[] seletPointsBmp;

	private XCoverFFTCaculate fftCalculate;
	private Path path;

	private int[] drawPathColors;

	private MainActivity mActivity;

	public float middleHeight;

	public float mWidth;

	public float moveLeft;
	public float moveTop;
	public float realmImageWidht=902;
	public float realmImageHeight=312;

	private int EQNumber;

	public FFTView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public FFTView(Context context) {
		this(context, null);
	}

	public FFTView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		EQNumber = 10;
		FXMin = 300;
		FXMax = 1006;
		// Every curve array below is sized by the transform length, so FFTX and the Channel curves
		// share one index space.
		needPoits = FFTConstaint.NFFT;
		circlePicMargin = 11;

		fregTableLength = 301.0;
		xMoveRange = FXMax - FXMin;
		gainTableLength = 73.0;
		YLogMin = -36.0;
		YLogMax = 36.0;
		defaultValue = 0.0;

		FFTX = new double[needPoits];
		FFTY = new double[needPoits];
		drawFFTPoints = new double[needPoits];
		eqDatas = new Channel.EQParam[EQNumber];
		currentPosition = -1;
		allEQPointsAdd = new double[EQNumber][needPoits];
		bypassTemp = new double[EQNumber][needPoits];

		defaultPointsBmp = new Bitmap[EQNumber];
		seletPointsBmp = new Bitmap[EQNumber];

		imgDefaultCircle = new int[] { R.drawable.eq_1_default,
				R.drawable.eq_2_default, R.drawable.eq_3_default,
				R.drawable.eq_4_default, R.drawable.eq_5_default,
				R.drawable.eq_6_default, R.drawable.eq_7_default,
				R.drawable.eq_8_default, R.drawable.eq_9_default,
				R.drawable.eq_10_default };

		imgSelectCircle = new int[] { R.drawable.eq_1_pressed,
				R.drawable.eq_2_pressed, R.drawable.eq_3_pressed,
				R.drawable.eq_4_pressed, R.drawable.eq_5_pressed,
				R.drawable.eq_6_pressed, R.drawable.eq_7_pressed,
				R.drawable.eq_8_pressed, R.drawable.eq_9_pressed,
				R.drawable.eq_10_pressed };

		drawPathColors = new int[EQNumber];

		isClick = new boolean[EQNumber];

		fftCalculate = new XCoverFFTCaculate();
		path = new Path();

		channelPos=0;
		tempFreq=new double[EQNumber];
		tempGain=new double[EQNumber];

		// Only attribute index 0 of ImageStyle is read, giving the background bitmap that onDraw
		// stretches over the view.
		TypedArray ta = context.getTheme().obtainStyledAttributes(attrs,
				R.styleable.ImageStyle, defStyle, 0);
		int n = ta.getIndexCount();
		for (int i = 0; i < n; i++) {
			int attr = ta.getIndex(i);
			switch (attr) {
			// first attribute of ImageStyle: the background image
			case 0:
				mImage = BitmapFactory.decodeResource(getResources(),
						ta.getResourceId(attr, 0));
				break;
			}
		}
		ta.recycle();

	}

	/**
	 * Runs on every size change because the margins and FFTX depend on getWidth and getHeight.
	 */
	private void init() {
		moveLeft=realLeft*getWidth()/realmImageWidht;
		moveTop=realTop*getHeight()/realmImageHeight;


		// Alpha 80 keeps the filled band areas translucent so overlapping bands stay visible.
		drawPathColors[0] = Color.argb(80, 32, 149, 175);
		drawPathColors[1] = Color.argb(80, 59, 89, 185);

		drawPathColors[2] = Color.argb(80, 157, 116, 226);
		drawPathColors[3] = Color.argb(80, 176, 58, 193);

		drawPathColors[4] = Color.argb(80, 245, 16, 22);
		drawPathColors[5] = Color.argb(80, 255, 248, 0);

		drawPathColors[6] = Color.argb(80, 108, 206, 53);
		drawPathColors[7] = Color.argb(80, 219, 144, 65);

		drawPathColors[hpPosition] = Color.argb(80, 0, 255, 0);
		drawPathColors[lpPosition] = Color.argb(80, 28, 163, 97);

		backgroundRectF = new RectF();

		backgroundRectF.left = 0;
		backgroundRectF.right = mWidth;
		backgroundRectF.top = 0;
		backgroundRectF.bottom = mHeight;


		fftPaint = new Paint();
		fftPaint.setAntiAlias(true);
		fftPaint.setColor(Color.WHITE);
		fftPaint.setStyle(Paint.Style.STROKE);
		fftPaint.setStrokeWidth(6);

		pathPaint = new Paint();
		pathPaint.set(fftPaint);
		pathPaint.setStyle(Paint.Style.FILL);

		for (int i = 0; i < EQNumber; i++) {
			defaultPointsBmp[i] = BitmapFactory.decodeResource(getResources(),
					imgDefaultCircle[i]);
			seletPointsBmp[i] = BitmapFactory.decodeResource(getResources(),
					imgSelectCircle[i]);
		}

		// Indices below FXMin map left of the margin; drawFFTLine filters them out by screen
		// position.
		for (int i = 0; i < needPoits; i++) {
			FFTX[i] = ScreenX(i);
		}

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		// Sizes are recorded only for exact specs; backgroundRectF in init is built from mWidth
		// and mHeight.
		if (widthMode == MeasureSpec.EXACTLY) {
			mWidth = widthSize;
		}
		if (heightMode == MeasureSpec.EXACTLY) {
			mHeight = heightSize;
			middleHeight = mHeight / 2;
		}

		setMeasuredDimension(widthSize, heightSize);

	}

	@Override
	protected void onSizeChanged(int xNew, int yNew, int xOld, int yOld) {
		super.onSizeChanged(xNew, yNew, xOld, yOld);
		init();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Draw order puts the filled band areas under the summed line, with the point bitmaps on
		// top.
		canvas.drawBitmap(mImage, null, backgroundRectF, null);
		drawEqLine(canvas);
		drawFFTLine(canvas);
		drawEq(canvas);

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN: {

				downX = (int) event.getX();
				downY = (int) event.getY();

				VDebug.println("点击的x为---" + downX + "----点击的y为---" + downY);

				// Sets currentPosition first so the message below carries the new selection, or -1
				// on a miss.
				checkClickWhichEQ(downX, downY);

				Message msg = new Message();
				msg.what = 2;
				msg.arg1 = currentPosition;
				MainActivity.updateHandler.sendMessage(msg);

				break;
			}
			case MotionEvent.ACTION_MOVE: {
				if (currentPosition == -1) {
					return true;
				}


				downX = (int) event.getX();
				downY = (int) event.getY();

				freq = getFreqFromX(downX);
				// The point is drawn at band gain plus master Gain, so the master Gain is
				// subtracted to get the band's own gain; moveTop is removed because GetGain_From_Y
				// works in plot coordinates.
				gain = GetGain_From_Y(downY- moveTop)
						- Channel.getInstance().Gain;

				if (gain > 18) {
					gain = 18;
				}
				if (gain < -18) {
					gain = -18;
				}

				// snap the gain to the nearest step of the gain table
				int index = 0;
				{
					// For each neighbouring pair of QbarGain that brackets gain, the nearer value
					// is taken, with ties going to the upper one.
					for (int i = 0; i < Final.QbarGain.length - 1; i++) {
						if (Final.QbarGain[i] <= gain
								&& gain <= Final.QbarGain[i + 1]) {
							double tempos1 = Math.abs(Final.QbarGain[i] - gain);
							double tempos2 = Math.abs(Final.QbarGain[i + 1]
									- gain);
							index = i;
							if (tempos2 <= tempos1) {
								index += 1;
							}
							gain = Final.QbarGain[index];
						}

					}



			}

			// offline: apply the change locally; online: send it to the device
			if (!DataStatic.IS_CONNECT) {
				update_data(freq, gain);
			} else {

				// On a connection, bands 0..7 send frequency and gain, while the high/low-pass
				// points send only frequency and only when their ifmove flag is set.
				if (currentPosition >= 0 && currentPosition < hpPosition) {

					TcpConn.getInstance().notifySendThread(SendCommand.EQ(currentPosition,freq,gain));
				}

				if (currentPosition >= hpPosition && currentPosition < EQNumber) {
					if (Channel.getInstance().EQdatas[currentPosition].ifmove) {
						TcpConn.getInstance().notifySendThread(SendCommand.HLP(currentPosition,freq));
					}
				}
			}
			break;
		}
		case MotionEvent.ACTION_UP: {
			// Releasing clears the selection and posts -1 so listeners drop the highlight.
			currentPosition = -1;
			invalidate();

			Message msg = new Message();
			msg.what = 2;
			msg.arg1 = currentPosition;
			MainActivity.updateHandler.sendMessage(msg);

			break;
		}

	}
		return true;
}

	/**
	 * Finds the exact FreqTable index of the frequency (0 if none matches) and scales it into
	 * FFTX, e.g. index 150 gives 150 * 706 / 301 = 351 (truncated) + 300 = 651.
	 */
	public double getXFromFreq(double frequency) {
		int i = 0;
		for (int j = 0; j < Final.FreqTable.length; j++) {
			if (frequency == Final.FreqTable[j]) {
				i = j;
				break;
			}
		}
		int xIndex = (int) (i * this.xMoveRange / this.fregTableLength)
				+ this.FXMin;
		// The last table entry is pinned to the right margin edge instead of going through the
		// scaled index.
		if (i == 300) {
			return mWidth - moveLeft;
		}
		return this.FFTX[xIndex];
	}

	/**
	 * Inverse of getXFromFreq: finds the FFTX segment holding x, takes its nearer end, and scales
	 * back, e.g. index 651 gives (351 * 301 / 706) = 149.
	 */
	public double getFreqFromX(int x) {
		if (x > mWidth - moveLeft) {
			return Final.FreqTable[300];
		}

		int i=0;
		for (int j = FXMin; j < FXMax; j++) {
			// Touches left of FFTX[300] match no segment, leave i at 0, and end up clamped to
			// FreqTable[0].
			if (x >= FFTX[300] && x >= FFTX[j]
					&& x <= FFTX[j + 1]) {
				i = compareValueForXID(x, j);
				break;
			}
		}

		int freqIndex = (int) ((i - FXMin) * fregTableLength / xMoveRange);
		if (freqIndex >= 300) {
			return Final.FreqTable[300];
		}
		if (freqIndex <= 0) {
			return Final.FreqTable[0];
		}
		if (freqIndex > 0 && freqIndex < 300) {
			return Final.FreqTable[freqIndex];
		}
		return Final.FreqTable[freqIndex];
	}


	public void drawFFTLine(Canvas canvas) {
		// With everything bypassed the response is flat, so one line is drawn at the master Gain
		// across the plot.
		if( Channel.getInstance().allbypass){
			canvas.drawLine((float)FFTX[300],
					(float)ScreenY(0 + Channel.getInstance().Gain) + moveTop,(float) FFTX[1006],
					(float)ScreenY(0 + Channel.getInstance().Gain) + moveTop,
					fftPaint);
			return;
		}

		// Each segment joins index i to i + 1, so the last index only ever serves as an end point.
		for (int i = 0; i < needPoits; i++) {
			if (i == needPoits - 1)
				break;
			// only draw segments inside the horizontal margins

			if (FFTX[i] > moveLeft && FFTX[i] < getWidth() - moveLeft) {
				canvas.drawLine(
						(float) FFTX[i],
						(float) ScreenY(Channel.getInstance().addPoints[i]
								+ Channel.getInstance().Gain) + moveTop,
						(float) FFTX[i + 1],
						(float) ScreenY(Channel.getInstance().addPoints[i + 1]
								+ Channel.getInstance().Gain) + moveTop,
						fftPaint);
			}
		}

	}

	public void drawEqLine(Canvas canvas) {
		if (Channel.getInstance().allbypass) {
			return;
		}
		// Each band becomes a closed shape: from the zero-gain baseline at FXMin, along the band's
		// curve, back to the baseline at FXMax, then filled with that band's colour.
		for (int color_index = 0; color_index < EQNumber; color_index++) {
			path.reset();

			pathPaint.setColor(drawPathColors[color_index]);

			path.moveTo((float) FFTX[FXMin], (float) ScreenY(0
					+ Channel.getInstance().Gain)
					+ moveTop);
			for (int i = FXMin; i < FXMax; i++) {

				path.lineTo((float) FFTX[i], (float) ScreenY(Channel
						.getInstance().allEQPoints[color_index][i]
						+ Channel.getInstance().Gain)
						+ moveTop);

			}

			path.lineTo((float) FFTX[FXMax], (float)ScreenY(0 + Channel
					.getInstance().Gain)
					+ moveTop);
			path.close();
			canvas.drawPath(path, pathPaint);

		}
	}

	/**
	 * Bitmaps are offset by half their width so each image is centred on its point.
	 */
	public void drawEq(Canvas canvas) {

		// with all bands bypassed only the high/low-pass points are drawn
		if (Channel.getInstance().allbypass) {
			canvas.drawBitmap(
					defaultPointsBmp[hpPosition],

					(float) getXFromFreq(Channel.getInstance().EQdatas[hpPosition].freq)
							- MainActivity.hlpWidth / 2,
					(float) GetY_From_Gain(Channel.getInstance().EQdatas[hpPosition].gain
							+ Channel.getInstance().Gain)
							- MainActivity.hlpWidth / 2
							+ moveTop, null);

			canvas.drawBitmap(
					defaultPointsBmp[lpPosition],

					(float) getXFromFreq(Channel.getInstance().EQdatas[lpPosition].freq)
							- MainActivity.hlpWidth / 2,
					(float) GetY_From_Gain(Channel.getInstance().EQdatas[lpPosition].gain
							+ Channel.getInstance().Gain)
							- MainActivity.hlpWidth / 2
							+ moveTop, null);
			return;
		}


		//eq点
		for (int i = 0; i < hpPosition; i++) {
			// Bypassed EQ bands get no point, but the high- and low-pass points below are always
			// drawn.
			if ( Channel.getInstance().EQdatas[i].bypass) {
				continue;
			}
			if(i==currentPosition){
				canvas.drawBitmap(
						seletPointsBmp[currentPosition],
						(float) getXFromFreq(Channel.getInstance().EQdatas[currentPosition].freq)
								- MainActivity.selecteqWidth / 2,
						(float) GetY_From_Gain(Channel.getInstance().EQdatas[currentPosition].gain
								+ Channel.getInstance().Gain)
								- MainActivity.selecteqWidth / 2
								+ moveTop, null);
			}else{
				canvas.drawBitmap(
						defaultPointsBmp[i],

						(float) getXFromFreq(Channel.getInstance().EQdatas[i].freq)
								- MainActivity.eqWidth / 2,
						(float) GetY_From_Gain(Channel.getInstance().EQdatas[i].gain
								+ Channel.getInstance().Gain)
								- MainActivity.eqWidth / 2
								+ moveTop, null);
			}

		}

		// The high-pass point shows as selected only while it is the current point and its ifmove
		// flag allows moving it.
		if (currentPosition == hpPosition && Channel.getInstance().EQdatas[hpPosition].ifmove) {
			canvas.drawBitmap(
					seletPointsBmp[currentPosition],
					(float) getXFromFreq(Channel.getInstance().EQdatas[currentPosition].freq)
							- MainActivity.selecthlpWidth / 2,
					(float) GetY_From_Gain(Channel.getInstance().EQdatas[currentPosition].gain
							+ Channel.getInstance().Gain)
							- MainActivity.selecthlpWidth / 2
							+ moveTop, null);
		}else{
			canvas.drawBitmap(
					defaultPointsBmp[hpPosition],

					(float) getXFromFreq(Channel.getInstance().EQdatas[hpPosition].freq)
							- MainActivity.hlpWidth / 2,
					(float) GetY_From_Gain(Channel.getInstance().EQdatas[hpPosition].gain
							+ Channel.getInstance().Gain)
							- MainActivity.hlpWidth / 2
							+ moveTop, null);
		}

		if (currentPosition == lpPosition && Channel.getInstance().EQdatas[lpPosition].ifmove) {
			canvas.drawBitmap(
					seletPointsBmp[currentPosition],
					(float) getXFromFreq(Channel.getInstance().EQdatas[currentPosition].freq)
							- MainActivity.selecthlpWidth / 2,
					(float) GetY_From_Gain(Channel.getInstance().EQdatas[currentPosition].gain
							+ Channel.getInstance().Gain)
							- MainActivity.selecthlpWidth / 2
							+ moveTop, null);
		}else{
			canvas.drawBitmap(
					defaultPointsBmp[lpPosition],

					(float) getXFromFreq(Channel.getInstance().EQdatas[lpPosition].freq)
							- MainActivity.hlpWidth / 2,
					(float) GetY_From_Gain(Channel.getInstance().EQdatas[lpPosition].gain
							+ Channel.getInstance().Gain)
							- MainActivity.hlpWidth / 2
							+ moveTop, null);
		}

	}

	/**
	 * Linear map from FFTX index to screen x: FXMin goes to moveLeft and FXMax to width minus
	 * moveLeft.
	 */
	private double ScreenX(double x) {
		return moveLeft + (getWidth() - 2 * moveLeft) * ((x - FXMin) / (FXMax - FXMin));
	}

	/**
	 * Maps gain -36..36 to plot height..0; callers add moveTop. Example: height 312 and moveTop 24
	 * give a plot height of 264, so gain 0 maps to 132 and then to 156 on screen, the middle.
	 */
	private double ScreenY(double y) {
		return (getHeight() - moveTop*2) - (getHeight() - 2*moveTop) * (y-YLogMin) / (YLogMax-YLogMin);
	}

	public double GetY_From_Gain(double y) {
		double yy=  ((getHeight() - moveTop*2) - (getHeight() - 2*moveTop) * (y-YLogMin) / (YLogMax-YLogMin));
		VDebug.println("yy========" + yy+"====middleHeight===="+middleHeight+"======movetop=========="+moveTop);
		return yy;
	}

	/**
	 * Inverse of ScreenY, expecting y with moveTop already removed: y 132 on a 264 plot gives (264
	 * - 132) * 72 / 264 - 36 = 0.
	 */
	public double GetGain_From_Y(double y) {

		return ( (getHeight() - moveTop*2) - y ) * (YLogMax-YLogMin)/
				(getHeight() - moveTop*2) + YLogMin;

	}

	/**
	 * Returns the nearer of index and index + 1 to x, with ties going to index + 1: for ends 100
	 * and 102 and x = 101, 1 < 1 fails, so index + 1 is returned.
	 */
	public int compareValueForXID(double x, int index) {
		if (x - this.FFTX[index] < this.FFTX[(index + 1)]
				- x) {
			return index;
		}
		return index + 1;
	}

	public int compareValueForYID(double y, int index) {
		if (y - this.FFTY[index] < this.FFTY[(index + 1)]
				- y) {
			return index;
		}
		return index + 1;
	}

	private void checkClickWhichEQ(int downx, int downy) {
		// A touch that hits no point leaves nothing selected.
		currentPosition = -1;

		// Each point gets a square of eqWidth around its drawn position, including the
		// high/low-pass points; the first hit in index order wins overlaps.
		for (int i = 0; i < EQNumber; i++) {

			isClick[i] = Channel.getInstance().EQdatas[i].isEQInClickRange(
					downx,
					downy,
					(float) getXFromFreq(Channel.getInstance().EQdatas[i].freq)
							- MainActivity.eqWidth / 2,
					(float) getXFromFreq(Channel.getInstance().EQdatas[i].freq)
							+ MainActivity.eqWidth / 2,
					(float) GetY_From_Gain(Channel.getInstance().EQdatas[i].gain
							+ Channel.getInstance().Gain)
							- MainActivity.eqWidth / 2
							+ moveTop,
					(float) GetY_From_Gain(Channel.getInstance().EQdatas[i].gain
							+ Channel.getInstance().Gain)
							+ MainActivity.eqWidth / 2
							+ moveTop);
			if (isClick[i]) {
				currentPosition = i;
				invalidate();
				break;
			}

		}

	}


	private void update_data(double x, double y) {
		// eqDatas.length - 2 is 8, so only bands 0..7 take both frequency and gain; caculate then
		// rebuilds the curves that onDraw reads.
		if (currentPosition >= 0 && currentPosition < eqDatas.length-2) {

			Channel.getInstance().EQdatas[currentPosition].freq = x;
			Channel.getInstance().EQdatas[currentPosition].gain = y;
			Channel.getInstance().caculate(currentPosition);
			MainActivity.updateHandler.sendEmptyMessage(0);



		}
		// High- and low-pass points take only the new frequency and report with message 8 and
		// their index.
		if (currentPosition == hpPosition && Channel.getInstance().EQdatas[hpPosition].ifmove) {

            Channel.getInstance().EQdatas[hpPosition].freq= x;
			Channel.getInstance().caculate(currentPosition);

			Message msg = new Message();
			msg.what = 8;
			msg.arg1 = currentPosition;
			MainActivity.updateHandler.sendMessage(msg);

		}
		if (currentPosition ==  lpPosition && Channel.getInstance().EQdatas[ lpPosition].ifmove) {

            Channel.getInstance().EQdatas[ lpPosition].freq= x;
			Channel.getInstance().caculate(currentPosition);

			Message msg = new Message();
			msg.what = 8;
			msg.arg1 = currentPosition;
			MainActivity.updateHandler.sendMessage(msg);

		}
	}

}
