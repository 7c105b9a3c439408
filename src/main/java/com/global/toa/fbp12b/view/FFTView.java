/*
 * Draws an equalizer chart for the channel held by Channel.getInstance(): a stretched background
 * bitmap, a translucent fill per filter, the combined response as a white line, and a draggable
 * marker for each of ten filters (indices 0–7 PEQ, 8 HP, 9 LP). onMeasure stores the exact size,
 * and onSizeChanged then calls init, which derives the plot margins and the screen x of every FFT
 * bin before any drawing. Touch-down hit-tests the markers and reports the selection to
 * MainActivity.updateHandler. Each move turns x into a FreqTable frequency and y into a gain
 * snapped to QbarGain, then either sends a command through TcpConn when connected or writes the
 * Channel data and recalculates it locally. Gain on screen includes the channel gain, so it is
 * added when drawing and subtracted when reading a touch.
 */
package com.global.toa.fbp12b.view;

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

import com.global.toa.fbp12b.MainActivity;
import com.global.toa.fbp12b.R;
import com.global.toa.fbp12b.VDebug;
import com.global.toa.fbp12b.domain.Channel;
import com.global.toa.fbp12b.fft.FFTConstaint;
import com.global.toa.fbp12b.fft.Final;
import com.global.toa.fbp12b.fft.XCoverFFTCaculate;
import com.global.toa.fbp12b.utils.DataStatic;
import com.global.toa.fbp12b.utils.SendCommand;
import com.global.toa.fbp12b.utils.TcpConn;

import java.util.ArrayList;

/**************************************************
 * Module:       FFT UI界面
 * Description:  FFT UI相关计算，绘制,EQ UI绘制，触摸等
 **************************************************/

public class FFTView extends View {

    /********************************************绘制相关的数据*************************/
    //背景位图
    private Bitmap mImage;
    /**
     * Set in init to (0, 0, mWidth, mHeight); onDraw stretches mImage into it, so the background
     * always fills the measured view.
     */
    private RectF backgroundRectF;

    //界面的宽度和高度，绘图面板的实际绘图区域（相对于背景）
    public float mWidth, mHeight, moveLeft, moveTop, middleHeight;
    //相对于面板的绘图数据,实际测量得到所以绘图设置为常量，实际使用的是相对于
    public float realLeft = 36, realTop = 24, realmImageWidht = 902, realmImageHeight = 312;

    /**
     * White 6 px anti-aliased stroke used for the combined response line.
     */
    private Paint fftPaint;
    /**
     * Copies fftPaint's settings but fills; drawEqLine sets its colour per filter before each
     * fill.
     */
    private Paint pathPaint;
    /**
     * One path shared by all filters; drawEqLine resets it before building each shape.
     */
    private Path path;

    private XCoverFFTCaculate fftCalculate;

    /*************触摸相关*************/
    private int downX, downY;                            //按下时的坐标点
    public boolean isUIGainModify;                    //UI设置的EQ增益改变
    public boolean isEQModify;                        //EQ核性改变
    public boolean isRecallModify;                    //是否是读取FLASh中的数据
    public boolean isAllBypass;                        //是否全旁路，用于恢复UI界面，置顶

    /**
     * -1 means nothing selected, 0–7 a PEQ marker, 8 HP, 9 LP. It is set on touch-down, cleared on
     * touch-up, and decides both which marker is drawn selected and which filter a drag edits.
     */
    private int currentPosition = -1;                    //当前点击的位置
    public int channelPos;                            //通道位置
    public int eqModifyPosition;                    //修改EQ的位置
    /**********绘图数据**********/
    private int delX,delY;
    /**
     * Screen x of every FFT bin, filled by init; bin FXMin lands on the left plot edge and bin
     * FXMax on the right edge.
     */
    public double[] FFTX;                    //FFT所有X点，固定值
    /**
     * Read only by compareValueForYID.
     */
    public double[] FFTY;                    //FFT所有的Y点

    public Channel.EQParam[] eqDatas;        //EQ数据点
    private double[][] allEQPointsAdd;        //所有EQ+PEQ的合并点
    private double[][] bypassTemp;            //旁路情况下的数据

    public ArrayList<Channel> chDatas;        //存储通道的数据
    public double[] drawFFTPoints;            //计算得出的重要的FFT点
    public Button[][] EQAreaDatas;            //EQ区域的按钮引用
    public Volumnbar[][] EQHideBarDatas;    //EQ区域隐藏bar引用
    public Volumnbar[] HLPBars;                //HP与LP的volume

    /**
     * Sizes every per-filter array; the last two slots are the HP and LP filters (hpPosition,
     * lpPosition).
     */
    private int EQNumber = 10;                //EQ点矜个数
    /**
     * Bins FXMin..FXMax are the only ones mapped inside the plot; the 706 bins between them span
     * its width.
     */
    private int FXMin = 300;                //FFT中可以点击X位置起始点
    private int FXMax = 1006;                //FFt中可以点击的X位置结束点
    /**
     * FFTX[FXMax] is read, so NFFT must be greater than 1006 or drawing throws
     * ArrayIndexOutOfBoundsException.
     */
    private int needPoits = FFTConstaint.NFFT;            //计算的点

    private double freq;
    private double gain;
    private double qFactor;
    private double[] tempFreq;
    private double[] tempGain;

    /**
     * Frequency steps spread over the 706 visible bins, about 2.35 bins per step; getXFromFreq and
     * getFreqFromX convert between the two with this ratio.
     */
    private double fregTableLength = 301;                    //频率表个数
    /**
     * Field initialisers run in textual order, so this reads FXMin and FXMax after they are set;
     * declared above them it would be 0 and every frequency conversion would divide by zero.
     */
    private double xMoveRange = FXMax - FXMin;            //X拖动范围
    private double gainTableLength = 73;                    //增益表个数，界面EQ的增益
    /**
     * Vertical axis covers -36 to +36 gain, so 0 sits in the middle of the plot and each unit is
     * 1/72 of its height.
     */
    private double YLogMin = -36, YLogMax = 36, defaultValue = 0.0;

    //所有位图对象
    private Bitmap[] defaultPointsBmp;
    private Bitmap[] seletPointsBmp;

    /**
     * Indexed like the filters: entry i is the marker drawn for filter i; both arrays are decoded
     * into bitmaps in init.
     */
    private int[] imgDefaultCircle;
    private int[] imgSelectCircle;
    /**
     * Filled in init with alpha 80 so overlapping filter fills stay visible through each other.
     */
    private int[] drawPathColors;
    public boolean[] isClick;
    private static final int lpPosition = 9;    //LP选中的位置
    private static final int hpPosition = 8;    //HP选中的位置

    private int circlePicMargin = 11;            //点击区域增加到圆珠位图的边距

    /**
     * Chains to the three-argument constructor with no attributes, so mImage is left unset.
     */
    public FFTView(Context context) {
        this(context, null);
    }

    public FFTView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Allocates all size-independent arrays here; anything that needs the view's pixel size is
     * left to init, which runs once the size is known.
     */
    public FFTView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //初始化动态填充的数据
        FFTX = new double[needPoits];
        FFTY = new double[needPoits];
        drawFFTPoints = new double[needPoits];
        eqDatas = new Channel.EQParam[EQNumber];

        allEQPointsAdd = new double[EQNumber][needPoits];
        bypassTemp = new double[EQNumber][needPoits];    //旁路时这个点

        defaultPointsBmp = new Bitmap[EQNumber];
        seletPointsBmp = new Bitmap[EQNumber];

        imgDefaultCircle = new int[]{R.drawable.eq_1_default, R.drawable.eq_2_default, R.drawable.eq_3_default,
                R.drawable.eq_4_default, R.drawable.eq_5_default, R.drawable.eq_6_default, R.drawable.eq_7_default, R.drawable.eq_8_default,
                R.drawable.eq_9_default, R.drawable.eq_10_default};
        imgSelectCircle = new int[]{R.drawable.eq_1_pressed, R.drawable.eq_2_pressed, R.drawable.eq_3_pressed,
                R.drawable.eq_4_pressed, R.drawable.eq_5_pressed, R.drawable.eq_6_pressed, R.drawable.eq_7_pressed, R.drawable.eq_8_pressed,
                R.drawable.eq_9_pressed, R.drawable.eq_10_pressed};

        drawPathColors = new int[EQNumber];        //每个EQ点颜色

        isClick = new boolean[EQNumber];

        fftCalculate = new XCoverFFTCaculate();
        path = new Path();

        channelPos = 0;
        tempFreq = new double[EQNumber];
        tempGain = new double[EQNumber];

        // Index 0 is the first attribute of the ImageStyle styleable; its drawable id is decoded
        // into mImage, the background bitmap.
        TypedArray array = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ImageStyle, defStyleAttr, 0);
        int indexCount = array.getIndexCount();
        for (int i = 0; i < indexCount; i++) {
            int index = array.getIndex(i);
            switch (index) {
                case 0:
                    mImage = BitmapFactory.decodeResource(getResources(), array.getResourceId(index, 0));
                    break;
            }
        }
        array.recycle();
    }


    /**
     * Runs from onSizeChanged, because every value here depends on getWidth()/getHeight(). It
     * rebuilds paints and re-decodes all twenty marker bitmaps on each size change.
     */
    private void init() {
        // Scales the 36 px and 24 px margins measured on the 902×312 background image to the
        // actual size; for example a 1804 px wide view gives moveLeft = 1804·36/902 = 72.
        moveLeft = (getWidth() * realLeft) / realmImageWidht;
        moveTop = (getHeight() * realTop) / realmImageHeight;

        //初始化每一条曲线的颜色
        drawPathColors[0] = Color.argb(80, 32, 149, 175);
        drawPathColors[1] = Color.argb(80, 59, 89, 185);
        drawPathColors[2] = Color.argb(80, 157, 116, 226);
        drawPathColors[3] = Color.argb(80, 176, 58, 193);
        drawPathColors[4] = Color.argb(80, 245, 16, 22);
        drawPathColors[5] = Color.argb(80, 255, 248, 0);
        drawPathColors[6] = Color.argb(80, 108, 206, 53);
        drawPathColors[7] = Color.argb(80, 219, 144, 65);
        // HP and LP use the named slots so their colours follow hpPosition and lpPosition.
        drawPathColors[hpPosition] = Color.argb(80, 0, 255, 0);
        drawPathColors[lpPosition] = Color.argb(80, 28, 163, 97);

        //初始化数据
        backgroundRectF = new RectF();
        backgroundRectF.left = 0;
        backgroundRectF.right = mWidth;
        backgroundRectF.top = 0;
        backgroundRectF.bottom = mHeight;

        //初始化画笔
        fftPaint = new Paint();
        fftPaint.setAntiAlias(true);
        fftPaint.setColor(Color.WHITE);
        fftPaint.setStyle(Paint.Style.STROKE);
        fftPaint.setStrokeWidth(6);

        pathPaint = new Paint();
        pathPaint.set(fftPaint);
        pathPaint.setStyle(Paint.Style.FILL);

        for (int i = 0; i < EQNumber; i++) {
            defaultPointsBmp[i] = BitmapFactory.decodeResource(getResources(), imgDefaultCircle[i]);
            seletPointsBmp[i] = BitmapFactory.decodeResource(getResources(), imgSelectCircle[i]);
        }

        //初始化FFT中的点，X
        for (int i = 0; i < needPoits; i++) {
            // Must come after moveLeft is set above, since ScreenX reads it; bin 300 maps to
            // moveLeft and bin 1006 to getWidth() - moveLeft.
            FFTX[i] = ScreenX(i);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 获得绘制的高度
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        // 获得绘制的高度
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // With AT_MOST or UNSPECIFIED, mWidth and mHeight keep their earlier values (0 on the
        // first pass), which leaves the background rectangle built in init empty.
        if (widthMode == MeasureSpec.EXACTLY) {
            mWidth = widthSize;
        }

        if (heightMode == MeasureSpec.EXACTLY) {
            mHeight = heightSize;
            middleHeight = mHeight / 2.0f;
        }

        setMeasuredDimension(widthSize, heightSize);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // onSizeChanged comes after measurement and before the first onDraw, which makes it the
        // point where the FFTX coordinates and paints become valid.
        init();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        // Draw order gives stacking: background, then per-filter fills, then the combined line,
        // then markers on top.
        canvas.drawBitmap(mImage, null, backgroundRectF, null);
        drawEqLine(canvas);
        drawFFTLine(canvas);
        drawEq(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Message message;
        double xFreq;
        double yGain;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Returning true below consumes ACTION_DOWN, which is what makes the later MOVE
                // and UP events arrive here.
                downX = (int) event.getX();
                downY = (int) event.getY();

                VDebug.println("点击的x为---" + downX + "----点击的y为---" + downY);
                checkClickWhichEQ(downX, downY);
                // what = 2 tells the activity which marker is selected; arg1 is -1 when the touch
                // hit none.
                message = new Message();
                message.what = 2;
                message.arg1 = currentPosition;
                MainActivity.updateHandler.sendMessage(message);
                break;
            case MotionEvent.ACTION_MOVE:
                // A drag that started off every marker changes nothing.
                if (currentPosition == -1)
                    return true;

                downX = (int) event.getX();
                downY = (int) event.getY();

                xFreq = getFreqFromX(downX);
                // GetGain_From_Y works in plot coordinates, so the top margin is removed first;
                // for a 312 px high view (moveTop 24) a touch at y = 90 gives 66 and then gain 18.
                yGain = GetGain_From_Y(downY - moveTop);

                //减去通道增益值
                yGain = yGain - Channel.getInstance().Gain;

                // After removing channel gain the filter gain is held to ±18, half of the ±36 axis
                // range.
                if(yGain > 18)
                    yGain = 18;
                if(yGain < -18)
                    yGain = -18;

                //更新增益，选择一个与该数值最接近的增益表中的值
                for(int i = 0; i < Final.QbarGain.length - 1; i++){
                    // Assumes QbarGain is ascending: when yGain lies between two neighbours it
                    // takes the nearer one, and a tie goes to the higher index; a value outside
                    // the table is left unchanged.
                    if(Final.QbarGain[i] <= yGain && yGain <= Final.QbarGain[i+1]){
                        int values = Math.abs(Final.QbarGain[i] - yGain) < Math.abs(Final.QbarGain[i + 1] - yGain) ? i:i+1;
                        yGain = Final.QbarGain[values];
                    }
                }

                // While connected the view does not edit Channel itself; only the command is
                // queued on the TCP send thread.
                if (DataStatic.IS_CONNECT) {
                    //发送参数更改信息
                    if (currentPosition >= 0 && currentPosition < hpPosition) { //更改的是PEQ
                        // PEQ commands carry both frequency and gain.
                        TcpConn.getInstance().notifySendThread(SendCommand.EQ(currentPosition, xFreq, yGain));
                    }
                    // HP/LP send only frequency, so vertical dragging has no effect on them, and
                    // only when their ifmove flag allows it.
                    if (currentPosition >= hpPosition && currentPosition < EQNumber) {
                        //只有按钮可以移动时，才能移动
                        if (Channel.getInstance().EQdatas[currentPosition].ifmove)
                            TcpConn.getInstance().notifySendThread(SendCommand.HLP(currentPosition, xFreq));
                    }
                } else {
                    // Offline path: update_data writes the values into Channel and recalculates
                    // directly.
                    update_data(xFreq, yGain);
                }

                break;
            case MotionEvent.ACTION_UP:
                // Clearing the selection and redrawing turns the selected marker back to its
                // default bitmap; the activity is told with arg1 = -1.
                currentPosition = -1;
                invalidate();

                message = new Message();
                message.what = 2;
                message.arg1 = currentPosition;
                MainActivity.updateHandler.sendMessage(message);
                break;
        }

        return true;
    }

    /**
     * 画EQ曲线
     * @param canvas
     */
    public void drawEqLine(Canvas canvas) {
        // For each filter, fills the area between its own response (Channel.allEQPoints) and the 0
        // line, both raised by channel gain, across bins FXMin..FXMax. The polygon starts and ends
        // on that baseline so path.close() draws a flat bottom edge. With all filters bypassed
        // nothing is filled.
        if (Channel.getInstance().allbypass) {
            //如果全旁路了，直接返回
            return;
        }

        double y;
        for (int i = 0; i < EQNumber; i++) {
            path.reset();
            pathPaint.setColor(drawPathColors[i]);

            //第一个点，左下角
            path.moveTo((float) FFTX[FXMin], (float) ScreenY(0 + Channel.getInstance().Gain) + moveTop);

            for (int fi = FXMin; fi < FXMax; fi++) {
                y = ScreenY(Channel.getInstance().allEQPoints[i][fi] + Channel.getInstance().Gain);
                path.lineTo((float) FFTX[fi], (float) y + moveTop);
            }
            //最后一个点，右下角
            path.lineTo((float)(FFTX[FXMax]), (float) ScreenY(0 + Channel.getInstance().Gain) + moveTop);
            //回到起始点
            path.close();
            canvas.drawPath(path, pathPaint);
        }
    }

    /**
     * 绘制FFT频响
     *
     * @param canvas
     * @return void
     */
    public void drawFFTLine(Canvas canvas) {
        // Draws the summed response (Channel.addPoints plus channel gain) as line segments between
        // neighbouring bins; with all filters bypassed it is a flat line at channel gain across
        // the plot.
        double x1;
        double x2;
        float y1;
        float y2;
        double add;

        if (Channel.getInstance().allbypass) {
            y1 = (float) ScreenY(0 + Channel.getInstance().Gain) + moveTop;
            canvas.drawLine((float) FFTX[FXMin], y1, (float) FFTX[FXMax], y1, fftPaint);
            return;
        }

        for (int fi = 0; fi < needPoits; fi++) {
            // Stops before the last bin because each segment reads bin fi + 1.
            if (fi == (needPoits - 1)) {
                break;
            }

            x1 = FFTX[fi];
            // Only segments whose start lies strictly between the side margins are drawn, which
            // drops bins below FXMin and beyond FXMax.
            if (x1 > moveLeft && x1 < getWidth() - moveLeft) {
                add = Channel.getInstance().addPoints[fi];
                y1 = (float) ScreenY(add + Channel.getInstance().Gain) + moveTop;
                x2 = FFTX[(fi + 1)];
                y2 = (float) ScreenY(Channel.getInstance().addPoints[(fi + 1)] + Channel.getInstance().Gain)+ moveTop;
                canvas.drawLine((float) x1, y1, (float) x2, y2, fftPaint);
            }
        }
    }

    //画滤波器的点
    public void drawEq(Canvas canvas) {
        if (Channel.getInstance().allbypass) {
            //如果全旁路了，直接画HL和LP点，且为默认点
            canvas.drawBitmap(defaultPointsBmp[hpPosition], (float) getXFromFreq(Channel.getInstance().EQdatas[hpPosition].freq) - MainActivity.hlpWidth / 2, (float) GetY_From_Gain(Channel.getInstance().EQdatas[hpPosition].gain + Channel.getInstance().Gain) - MainActivity.hlpWidth / 2 + moveTop, null);
            canvas.drawBitmap(defaultPointsBmp[lpPosition], (float) getXFromFreq(Channel.getInstance().EQdatas[lpPosition].freq) - MainActivity.hlpWidth / 2, (float) GetY_From_Gain(Channel.getInstance().EQdatas[lpPosition].gain + Channel.getInstance().Gain) - MainActivity.hlpWidth / 2 + moveTop, null);
            return;
        }

        // Only the eight PEQ markers are drawn in this loop, and bypassed ones are skipped; each
        // bitmap is shifted by half its width so it is centred on the point.
        for (int i = 0; i < EQNumber - 2; i++) {
            if (!Channel.getInstance().EQdatas[i].bypass) {
                if (i == currentPosition) {
                    canvas.drawBitmap(seletPointsBmp[currentPosition], (float) getXFromFreq(Channel.getInstance().EQdatas[currentPosition].freq) - MainActivity.selecteqWidth / 2, (float) GetY_From_Gain(Channel.getInstance().EQdatas[currentPosition].gain + Channel.getInstance().Gain) - MainActivity.selecteqWidth / 2 + moveTop, null);
                } else {
                    canvas.drawBitmap(defaultPointsBmp[i], (float) getXFromFreq(Channel.getInstance().EQdatas[i].freq) - MainActivity.eqWidth / 2, (float) GetY_From_Gain(Channel.getInstance().EQdatas[i].gain + Channel.getInstance().Gain) - MainActivity.eqWidth / 2 + moveTop, null);
                }
            }
        }

        // HP and LP are drawn after the PEQ markers so they sit on top; they show the selected
        // bitmap only when selected and movable.
        if ((currentPosition == hpPosition) && Channel.getInstance().EQdatas[hpPosition].ifmove) {
            canvas.drawBitmap(seletPointsBmp[currentPosition], (float) getXFromFreq(Channel.getInstance().EQdatas[currentPosition].freq) - MainActivity.selecthlpWidth / 2, (float) GetY_From_Gain(Channel.getInstance().EQdatas[currentPosition].gain + Channel.getInstance().Gain) - MainActivity.selecthlpWidth / 2 + moveTop, null);
        } else {
            canvas.drawBitmap(defaultPointsBmp[hpPosition], (float) getXFromFreq(Channel.getInstance().EQdatas[hpPosition].freq) - MainActivity.hlpWidth / 2, (float) GetY_From_Gain(Channel.getInstance().EQdatas[hpPosition].gain + Channel.getInstance().Gain) - MainActivity.hlpWidth / 2 + moveTop, null);
        }

        if ((currentPosition == lpPosition) && Channel.getInstance().EQdatas[lpPosition].ifmove) {
            canvas.drawBitmap(seletPointsBmp[currentPosition], (float) getXFromFreq(Channel.getInstance().EQdatas[currentPosition].freq) - MainActivity.selecthlpWidth / 2, (float) GetY_From_Gain(Channel.getInstance().EQdatas[currentPosition].gain + Channel.getInstance().Gain) - MainActivity.selecthlpWidth / 2 + moveTop, null);
        } else {
            canvas.drawBitmap(defaultPointsBmp[lpPosition], (float) getXFromFreq(Channel.getInstance().EQdatas[lpPosition].freq) - MainActivity.hlpWidth / 2, (float) GetY_From_Gain(Channel.getInstance().EQdatas[lpPosition].gain + Channel.getInstance().Gain) - MainActivity.hlpWidth / 2 + moveTop, null);
        }

    }

    /**
     * Tests filters 0–9 in order against a square eqWidth box centred on each marker, HP and LP
     * included. The first hit wins, so overlapping markers resolve to the lower index, and isClick
     * entries after it keep their values from the previous touch.
     */
    private void checkClickWhichEQ(int x, int y) {
        // A touch that hits no point leaves nothing selected.
        currentPosition = -1;
        for (int i = 0; i < EQNumber; i++) {
            isClick[i] = Channel.getInstance().EQdatas[i].isEQInClickRange(x, y, (float) getXFromFreq(Channel.getInstance().EQdatas[i].freq) - MainActivity.eqWidth / 2, (float) getXFromFreq(Channel.getInstance().EQdatas[i].freq) + MainActivity.eqWidth / 2, (float) GetY_From_Gain(Channel.getInstance().EQdatas[i].gain + Channel.getInstance().Gain) - MainActivity.eqWidth / 2 + moveTop, (float) GetY_From_Gain(Channel.getInstance().EQdatas[i].gain + Channel.getInstance().Gain) + MainActivity.eqWidth / 2 + moveTop);

            if (isClick[i]) {
                currentPosition = i;
                invalidate();
                break;
            }
        }
    }

    /**
     * 从频率得到屏幕位置
     *
     * @return double
     */
    public double getXFromFreq(double freq) {
        // fID stays 0 if freq matches no FreqTable entry exactly, which places such a frequency at
        // the left edge.
        int fID = 0, xID = 0;
        for (int i = 0; i < Final.FreqTable.length; i++) {
            xID = i;
            if (freq == Final.FreqTable[xID]) {
                fID = xID;
                break;
            }
        }

        //计算在数组中的实际偏移量
        xID = (int)((fID * xMoveRange) / fregTableLength) + FXMin;
        // The scaled index for the last entry is 300·706/301 = 703 → bin 1003, short of FXMax, so
        // this entry is pinned to the right plot edge instead.
        if(fID == 300)
            return mWidth - moveLeft;

        // For example fID = 150 gives (int)(150·706/301) = 351, plus 300 = bin 651.
        return FFTX[xID];
    }

    /**
     * 从屏幕x位置得到计算后的频率
     *
     * @return double
     */
    public double getFreqFromX(int x) {
        // Left as 0 when x is left of the plot, which makes freqID negative and returns
        // FreqTable[0].
        int xID = 0;
        // Anything right of the plot returns the last frequency entry.
        if(x > mWidth - moveLeft)
            return Final.FreqTable[300];

        // Finds the bin pair that brackets x and keeps the nearer bin.
        for (int i = FXMin; i < FXMax; i++) {
            if(x >= FFTX[300]){
                if(x >= FFTX[i] && x <= FFTX[i + 1]){
                    xID = compareValueForXID(x, i);
                    break;
                }
            }

        }

        double xx = xID - FXMin;
        // Bin to frequency index: for example bin 653 gives 353·301/706 = 150.5 → 150, and bin
        // 1006 gives 301, which the check below limits to 300.
        int freqID = (int)((xx * fregTableLength) / xMoveRange);

        if(freqID >= 300)
            return Final.FreqTable[300];

        if(freqID <= 0)
            return Final.FreqTable[0];

        if(freqID > 0 && freqID < 300){
            return Final.FreqTable[freqID];
        }
        return Final.FreqTable[freqID];
    }

    /**
     * 算出x坐标对应的数字，所在的索引
     *
     * @param x
     * @param incr
     * @return int
     */
    public int compareValueForXID(double x, int incr) {
        // Returns the nearer of the two neighbouring bins; a tie goes to incr + 1.
        if ((x - FFTX[incr]) < (FFTX[(incr + 1)] - x)) {
            return incr;
        }

        return incr + 1;
    }

    /**
     * 算出Y坐标对应的数字，所在的索引
     *
     * @param y
     * @param incr
     * @return int
     */
    public int compareValueForYID(double y, int incr) {
        // Same nearest-neighbour rule over FFTY, with ties going to incr + 1.
        if ((y - FFTY[incr]) < (FFTY[(incr + 1)] - y)) {
            return incr;
        }

        return incr + 1;
    }

    // -- Take a value off X-axis on the PlotterX, and return a screen x-coordinate for drawing

    private double ScreenX(double x_val)      // Value on x-axis
    {
        double xsc = x_val;
        // Linear map of bin index to pixels; for example with width 902 and moveLeft 36, bin 653
        // gives 36 + 830·353/706 = 451, the centre.
        xsc = moveLeft + (getWidth() - 2 * moveLeft) * ((xsc - FXMin) / (FXMax - FXMin));
        return xsc;
    }

    /**
     * 功能：将增益值转换成在屏幕中对应的坐标值
     *
     * @param yLog 增益值
     * @return double y坐标
     */
    private double ScreenY(double yLog) {
        // Result is relative to the top margin, so callers add moveTop; for a 312 px view the plot
        // is 264 px high, gain 0 gives 132 and gain 18 gives 66.
        return (getHeight() - 2 * moveTop) - ((getHeight() - 2 * moveTop) * (yLog - YLogMin) / (YLogMax - YLogMin));
    }

    /**
     * 从增益值得到y坐标
     *
     * @param gain
     * @return double
     */
    public double GetY_From_Gain(double gain) {
        // Same mapping as ScreenY, also measured from the top margin.
        double gsc = (getHeight() - 2 * moveTop) - ((getHeight() - 2 * moveTop) * (gain - YLogMin) / (YLogMax - YLogMin));
        // Runs on every draw and hit test, once per marker.
        VDebug.println("yy========" + gsc + "====middleHeight====" + middleHeight + "======movetop==========" + moveTop);
        return gsc;
    }

    /**
     * 从y坐标得到增益值
     *
     * @param y
     * @return double
     */
    public double GetGain_From_Y(double y) {
        // Inverse of GetY_From_Gain for a y already relative to the top margin: y = 132 in a 264
        // px plot gives (132·72)/264 - 36 = 0.
        return ((getHeight() - 2 * moveTop - y) * (YLogMax - YLogMin)) / (getHeight() - 2 * moveTop) + YLogMin;
    }

    /*****************************************Data process*****************************************/

    /**
     * 未连接时直接更新当前点的数据
     * @param freq 频率
     * @param value 增益
     */
    private void update_data(double freq, double value) {
        // PEQ: frequency and gain are both written, the channel is recalculated for this filter,
        // then the activity is told with an empty message 0.
        if (currentPosition >= 0 && currentPosition < hpPosition) { //更改的是PEQ
            Channel.getInstance().EQdatas[currentPosition].freq = freq;
            Channel.getInstance().EQdatas[currentPosition].gain = value;
            Channel.getInstance().caculate(currentPosition);
            MainActivity.updateHandler.sendEmptyMessage(0);
        }

        // HP/LP: only frequency changes and only when ifmove is set; the activity gets what = 8
        // with the filter index.
        if (currentPosition >= hpPosition && currentPosition < EQNumber) {
            //只有按钮可以移动时，才能移动
            if (Channel.getInstance().EQdatas[currentPosition].ifmove) {
                // Written before caculate so the recalculation uses the dragged frequency.
                Channel.getInstance().EQdatas[currentPosition].freq = freq;
                Channel.getInstance().caculate(currentPosition);

                Message message = new Message();
                message.what = 8;
                message.arg1 = currentPosition;
                MainActivity.updateHandler.sendMessage(message);
            }
        }
    }


}
