/*
 * Draws a vertical slider for one equalizer or delay parameter. It shows a stretched background
 * bitmap, a thumb bitmap, a title above, a caption below and the current value text riding just
 * above the thumb. Geometry comes from the exact size passed to onMeasure and is rebuilt by init
 * when the size changes or when a value is pushed in with setCurHeightFromChannel. Touch drags
 * move the thumb in pixels. modifyThumbEdge clamps the thumb, turns its offset from the track
 * bottom into a value from 0 to maxVolumn and an angle from 0 to 300, formats the display text and
 * reports to the listeners. The type read from XML picks the value range, the lookup table and
 * which callback fires.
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
import android.view.MotionEvent;
import android.view.View;

import com.global.toa.fbp12b.MainActivity;
import com.global.toa.fbp12b.R;
import com.global.toa.fbp12b.domain.Channel;
import com.global.toa.fbp12b.fft.Final;
import com.global.toa.fbp12b.utils.EQUIValues;

public class Volumnbar extends View
{
    /**
     * 顶部和底部的文字大小比率，可自行设置
     */
    private float topTextSizeScale = 2.38f;
    private float buttomTextSizeScale = 2.6f;
    /**
     * 当前数值文字大小的比率
     */
    private float curTextScale = 4.5f;
    /**
     * 自定义View的宽和高
     */
    private float mBackgroundWidth;
    private float mBackgroundHeight;

    /**
     * 画笔类对象
     */
    private Paint topTextPaint;
    private Paint buttomTextPaint;
    private Paint curDataPaint;
    /**
     * 资源文件里的背景和滑块图片
     */
    private Bitmap background;
    private Bitmap thumb;
    /**
     * 滑块顶部和底部坐标
     */
    private float thumbTop;
    private float thumbBottom;
    /**
     * 背景和滑块的矩形对象
     */
    private Rect backgroundRect;
    private Rect thumbRect;
    /**
     * 顶部文本和底部文本矩形对象
     */
    private Rect topTextBound;
    private Rect buttomTextBound;
    private Rect curTextBound;
    /**
     * 顶部和底部文本
     */

    private String titleText = "";
    private String bottomText;
    /**
     * 顶部和底部的文本大小
     */
    private float topTextSize;
    private float buttomTextSize;

    private float thumbHeight;
    private float thumbWidth;
    /**
     * Thumb height as a fraction of the view height; a view 400 px high gets a 52 px thumb.
     */
    private float thumbHeightScale = 0.13f;

    /**
     * 当前滑动条的坐标系
     */
    private int currentX;
    private int currentY;
    private boolean isDragThumb;
    /**
     * Holds the y distance moved since the previous touch event, not a position.
     */
    private int lastStopY;

    /**
     * 当前滑块上下或底部坐标，即可移动区间
     */
    private float bgActualTop;
    private float bgActualBottom;
    /**
     * Pixel travel available to the thumb top: track height minus thumb height. The full travel
     * maps to the whole value range and to the full angle.
     */
    private float originVolumnHeight;
    /**
     * 当前触摸点的Y坐标
     */
    private int yMove;

    private float currentAngle;
    /**
     * After a drag this holds a value in 0..maxVolumn, but after setCurHeightFromChannel it holds
     * a pixel offset from the track bottom.
     */
    private float currentVolumnHeight;
    /**
     * Angle reported with the thumb at the top end; the bottom end reports 0.
     */
    private float maxAngel = 300f;
    /**
     * Stays 0 for any type not matched in the constructor, which makes volumnStep 0 as well.
     */
    private float maxVolumn;

    /**
     * 当前滑块是否处于最低端或最高端
     */
    private boolean isEdge;
    /**
     * Counts events while the thumb is pinned at an end, so that only the first one triggers a
     * redraw.
     */
    private int count;
    private float angelStep;
    private float volumnStep;

    private ChangeProgressListener listener;
    private EQParamsChangeListener eqParamsListener;
    /**
     * Passed back unchanged as the pos argument of the frequency, gain, Q and HLP callbacks, so
     * one listener shared by several bars can tell them apart.
     */
    private int controlWhichPos;
    private int type;//当前进度条的类型,可以在xml里指定
    public String curText="";         //当前滑动条位置对应的文字
    private int barPosition;

    public String tempText="";         //用于测算文本的宽高

    /**
     * Per-type maxima. setListenerValue truncates the value to an int and uses it as a table
     * index, so the matching tables must be indexable up to these values.
     */
    private float freqMax=300f;
    private float gainMax=72f;
    private float qFactorMax=100f;
    private float delayMax=170f;

    private MainActivity mActivity;
    public final static String TAG="Volumnbar--";

    /**
     * Callback interface for listening to volume changes
     */
    public interface ChangeProgressListener
    {
        /**
         *
         * @param rotaionAngel   当前滑动Thumb的角度，每次在onMesure变化时候也要改变
         * @param currentVolumn  当前滑动的音量大小，变化同rotationAngel
         */
        void getAngel(float rotaionAngel,float currentVolumn);
    }
    public interface EQParamsChangeListener{
        void onFreqValues(int nProgress,int pos);
        void onGainValues(int nProgress,int pos);
        void onQfactorValues(int nProgress,int pos);
        void onHLPValues(int nParams,int pos);
        void onDelayValues(int nDelay);
    }

    public Volumnbar(Context context)
    {
        this(context, null);
    }

    public Volumnbar(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);

    }

    public Volumnbar(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        // Each case label is an index as returned by getIndex into R.styleable.VolumnbarStyle; the
        // trailing comments name the attribute each one reads.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.VolumnbarStyle, defStyleAttr, 0);
        int n = a.getIndexCount();
        for (int i = 0; i < n; i++)
        {
            int attr = a.getIndex(i);
            switch (attr)
            {
                case 0: // background
                    background = BitmapFactory.decodeResource(getResources(), a.getResourceId(attr, 0));
                    break;
                case 2: // bottom text
                    bottomText = a.getString(attr);
                    break;
                case 3: // thumb
                    thumb = BitmapFactory.decodeResource(getResources(), a.getResourceId(attr, 0));
                    break;
                case 5: // title text
                    titleText = a.getString(attr);
                    break;
                case 6: // control type
                    type = a.getInt(attr, 0);
                    if(type==3 || type==6) //freq or HLP
                        maxVolumn=freqMax;
                    else if(type==5)//gain
                        maxVolumn=gainMax;
                    else if(type==4)//Qfactor
                        maxVolumn=qFactorMax;
                    else if(type==2)//Delay
                        maxVolumn=delayMax;
                    break;
            }
        }
        // Returns the TypedArray for reuse; all reads must come before this.
        a.recycle();
    }



    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Only EXACTLY specs update the size. Under any other mode the previous size is kept, and
        // it starts at 0, so the layout must give exact dimensions. thumbHeight is likewise only
        // set from an exact height.
        int wSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int hSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int wSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int hSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        if (wSpecMode == MeasureSpec.EXACTLY)
        {
            mBackgroundWidth = wSpecSize;
        }

        if (hSpecMode == MeasureSpec.EXACTLY)
        {
            mBackgroundHeight = hSpecSize;
            thumbHeight = mBackgroundHeight * thumbHeightScale;
        }
        // Adding 0.5 before the int cast rounds to the nearest pixel.
        setMeasuredDimension((int) (mBackgroundWidth + 0.5), (int) (mBackgroundHeight + 0.5));
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        // init needs the measured sizes, so it runs here rather than in a constructor. It replaces
        // every paint and rect.
        init();
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        // Drags only change the float thumb coordinates, so they are copied, rounded, into
        // thumbRect before each draw.
        resetViewWidthAndHeight();
        canvas.drawBitmap(background, null, backgroundRect, null);
        canvas.drawBitmap(thumb, null, thumbRect, null);


        int left=topTextBound.width();
        int right=getWidth();

        //delay 的title从左对齐显示
        if(titleText.equals("delay")){
            canvas.drawText(titleText, 0, topTextBound.height(), topTextPaint);
        }
        else
            canvas.drawText(titleText, getWidth() / 2 - topTextBound.width() / 2, topTextBound.height(), topTextPaint);
        // The bottom caption's baseline sits 8 px above the view's bottom edge.
        canvas.drawText(bottomText, getWidth() / 2 - buttomTextBound.width() / 2, mBackgroundHeight - 8f, buttomTextPaint);

        // Using thumbTop as the baseline places the value text just above the thumb, centred on
        // the width last measured into curTextBound.
        canvas.drawText(curText, getWidth() / 2 - curTextBound.width() / 2, thumbTop, curDataPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Only DOWN and MOVE reach the delta code below. Every other action returns true at once,
        // so the view keeps receiving the gesture.
        final int action = event.getAction();
        switch (action)
        {
            case MotionEvent.ACTION_DOWN:
                currentY = (int) event.getY();
                currentX = (int) event.getX();
                // On DOWN, yMove equals currentY, so the delta is 0. If the press hit the thumb,
                // modifyThumbEdge still runs and reports the current value.
                isClickThumb(currentX, currentY);
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            default:
                return true;
        }
        yMove = (int) event.getY();
        lastStopY = yMove - currentY;
        if (isDragThumb)
        {
            thumbTop += lastStopY;
            thumbBottom += lastStopY;
            modifyThumbEdge(thumbTop, thumbBottom);
            isArriveEdge(isEdge);
        }
        // Storing this position makes the next delta relative to this event, so the thumb follows
        // the finger step by step.
        currentY = yMove;
        return true;
    }

    private void resetViewWidthAndHeight()
    {
        thumbRect.top = (int) (thumbTop + 0.5f);
        thumbRect.bottom = (int) (thumbBottom + 0.5f);
    }


    /**
     * At an end, the view redraws once on arrival and ignores later events there. Leaving the end
     * resets count and redraws on every move. For type 2 neither path invalidates.
     */
    private void isArriveEdge(boolean isEdge)
    {
        if (isEdge)
        {
            if (count == 0)
            {
                count++;
                if (type != 2)
                {
                    invalidate();
                }
            }
        }
        else
        {
            count = 0;
            if (type != 2)
            {
                invalidate();
            }
        }
    }

    private void modifyThumbEdge(float thumbTop, float thumbBottom)
    {
        // Past either end, both coordinates snap to the track limit and exactly maxVolumn or 0 is
        // reported, with the text remeasured before the listener call. The top test is checked
        // first.
        if (thumbTop <= bgActualTop)
        {
            this.thumbTop = bgActualTop;
            this.thumbBottom = (int) (thumbHeight + bgActualTop + 0.5f);
            currentVolumnHeight = maxVolumn;
            currentAngle = maxAngel;
            setListenerValue((int)maxVolumn);
            curDataPaint.getTextBounds(curText, 0, curText.length(), curTextBound);
            if (listener != null)
            {
                listener.getAngel(currentAngle, currentVolumnHeight);
            }
            isEdge = true;
            return;
        }
        else if (thumbBottom >= bgActualBottom)
        {
            this.thumbTop = (int) (bgActualBottom - thumbHeight + 0.5f);
            this.thumbBottom = (int) (bgActualBottom);
            currentVolumnHeight = 0;
            currentAngle = 0;
            setListenerValue(0);
            curDataPaint.getTextBounds(curText, 0, curText.length(), curTextBound);
            if (listener != null)
            {
                listener.getAngel(currentAngle, currentVolumnHeight);
            }

            isEdge = true;
            return;
        }
        // Worked example: originVolumnHeight 291, bgActualTop 30, gain maxVolumn 72, so volumnStep
        // is about 0.2474. A thumbTop of 175 gives (291 - 145) * 0.2474, which is about 36.1.
        currentVolumnHeight = (originVolumnHeight - (thumbTop - bgActualTop)) * volumnStep ;
        if(currentVolumnHeight<0)
            currentVolumnHeight=0;
        if(currentVolumnHeight>=maxVolumn)
            currentVolumnHeight=maxVolumn;
        // The int cast truncates, so 36.1 becomes index 36.
        setListenerValue((int)currentVolumnHeight);
        curDataPaint.getTextBounds(curText, 0, curText.length(), curTextBound);
        if (listener != null)
        {
            // The angle is computed only when a listener is set; otherwise currentAngle keeps its
            // previous value. With the numbers above, 146 * 300 / 291 + 0.5 gives about 151.
            currentAngle = (originVolumnHeight - (thumbTop - bgActualTop)) * angelStep +0.5f;
            listener.getAngel(currentAngle, currentVolumnHeight);
        }
        isEdge = false;
    }

    /*提供给监听类*/
    public void setListenerValue(int listenerVal)
    {
        // curText changes only when an EQ listener is set; without one, drags move the thumb but
        // leave the text as it was.
        if(eqParamsListener!=null){
            if(type==3){
                curText=""+ EQUIValues.FreqTable[listenerVal];//喇叭的hpf lpf
                eqParamsListener.onFreqValues(listenerVal, controlWhichPos);
            }
            else if(type==4){
                curText=""+Final.QFactorTable[listenerVal];//喇叭的Qfactor
                eqParamsListener.onQfactorValues(listenerVal,controlWhichPos);
            }
            else if(type==5){
                curText=""+EQUIValues.BarGain[listenerVal];//喇叭的Gain
                eqParamsListener.onGainValues(listenerVal,controlWhichPos);
            }
            else if(type==6)
            {
                curText=""+EQUIValues.FreqTable[listenerVal];//喇叭的HLPValues
                eqParamsListener.onHLPValues(listenerVal,controlWhichPos);
            }
            else if(type==2) {
                int Delay_unit = Channel.getInstance().Delay_unit;
                switch (Delay_unit){
                    case 0: // ms
                        curText=listenerVal+"ms";
                        break;
                    case 1: // m
                        // Uses 340 m/s for the speed of sound. 100 ms gives "34.00m", and
                        // multiplying by 3.2808 feet per metre gives "111.55ft".
                        curText=String.format("%.2f",1f*listenerVal*340f/1000f)+"m";
                        break;
                    case 2: // ft
                        curText=String.format("%.2f",1f*listenerVal*340f/1000.f * 3.2808f)+"ft";
                        break;
                }
                eqParamsListener.onDelayValues(listenerVal);
            }
        }

    }

    private void isClickThumb(int x, int y)
    {

        // A press counts as grabbing the thumb only inside its vertical span and strictly within
        // the view's width; x of exactly 0 or the width is rejected.
        if (y < thumbTop || y > thumbBottom)
        {
            isDragThumb = false;
            return;
        }
        if (x <= 0|| x>= mBackgroundWidth)
        {
            isDragThumb = false;
            return;
        }
        isDragThumb = true;
    }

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

        // Text sizes scale with the view width. At 70 px wide the title is about 29.4, the caption
        // about 26.9 and the value text about 15.6.
        topTextSize = mBackgroundWidth / topTextSizeScale;
        buttomTextSize = mBackgroundWidth/ buttomTextSizeScale;

        topTextPaint.setTextSize(topTextSize);
        topTextPaint.setColor(Color.WHITE);
        buttomTextPaint.setTextSize(buttomTextSize);
        buttomTextPaint.setColor(Color.WHITE);
        curDataPaint.setTextSize(mBackgroundWidth / curTextScale);
        curDataPaint.setColor(Color.WHITE);

        topTextPaint.getTextBounds(titleText, 0, titleText.length(), topTextBound);
        // bottomText must be non-null by now, from XML or setBottomText, because its length is
        // read.
        buttomTextPaint.getTextBounds(bottomText, 0, bottomText.length(), buttomTextBound);
        // The track starts 1.5 title heights down, using integer halving; a 20 px title gives 30.
        // At the bottom, 400 - 18 - 9 gives 373 for an 18 px caption.
        bgActualTop = topTextBound.height()+topTextBound.height()/2;
        bgActualBottom = mBackgroundHeight - buttomTextBound.height()-buttomTextBound.height()/2;

        // Every init leaves the thumb resting on the track bottom, which is value 0.
        thumbTop = bgActualBottom-thumbHeight;
        thumbBottom = bgActualBottom;

        thumbWidth=mBackgroundWidth/7f;

        backgroundRect.left=0;
        backgroundRect.top=(int)bgActualTop;
        backgroundRect.right=(int)( mBackgroundWidth+0.5f);
        backgroundRect.bottom=(int)bgActualBottom;

        // The thumb is inset by half a thumbWidth on each side, so at 70 px wide it spans x 5 to
        // 65.
        thumbRect.left=(int)(thumbWidth/2f+0.5); //thumb 的宽度定为控件的1/7
        thumbRect.right=(int)((mBackgroundWidth-thumbWidth/2f)+0.5f);

        // With the numbers above, 373 - 30 - 52 = 291 px of travel, giving about 1.031 degrees per
        // pixel and, for gain, about 0.247 per pixel.
        originVolumnHeight=bgActualBottom - bgActualTop-thumbHeight;
        angelStep =  maxAngel / originVolumnHeight;
        volumnStep= maxVolumn / originVolumnHeight;

        setCurTextInCenter();


        // Measures a sample string, so the value text is centred on a representative width until a
        // drag or setCurHeightFromChannel measures curText itself.
        curDataPaint.getTextBounds(tempText,0, tempText.length(),curTextBound);

    }



    /**
     * Only picks the sample string; measuring happens in init. Any unlisted type keeps the
     * previous tempText.
     */
    public void setCurTextInCenter(){
        /*按type选取用于测算文本宽高的示例文字 */
        switch (type){
            case 2: // delay
                tempText="0.000";
                break;
            case 3: //freq
                tempText=EQUIValues.FreqTable[0];
                break;
            case 4: //QFactor
                tempText=EQUIValues.QFactorTable[0];
                break;
            case 5: // gain
                tempText=EQUIValues.BarGain[36];
                break;
            case 6: //HLP
                tempText=EQUIValues.FreqTable[0];
                break;
        }
    }

    public void setOnChangeProgressListener(ChangeProgressListener listener)
    {
        this.listener = listener;
    }

    /**
     * Only redraws. topTextBound and the track top keep the old title's measurements until init
     * runs again.
     */
    public void setTitleText(String titleText){
        this.titleText=titleText;
        invalidate();
    }

    public void setBottomText(String bottomText){
        this.bottomText=bottomText;
        invalidate();
    }

    public void setOnEQParamsChangeListener(EQParamsChangeListener eqParamsListener){
        this.eqParamsListener=eqParamsListener;
    }

    public int getControlWhichPos() {
        return controlWhichPos;
    }

    public void setControlWhichPos(int controlWhichPos) {
        this.controlWhichPos = controlWhichPos;
    }

    /**
     * Rebuilds the geometry with init, which drops the thumb to the bottom, then places the thumb
     * from a stored value without calling any listener. Dividing by volumnStep turns the value
     * back into pixels: gain 36 / 0.2474 is about 145.5, so thumbTop becomes 291 - 145.5 + 30 =
     * 175.5.
     */
    public void setCurHeightFromChannel(int curVal){

        init();
        currentVolumnHeight=curVal/ volumnStep;
        if(type==3 || type==6) //HPF LPF
            curText = EQUIValues.FreqTable[curVal];
        else if(type==5)//Gain
            curText = EQUIValues.BarGain[curVal];
        else if(type==4)//QFactor
            curText = EQUIValues.QFactorTable[curVal];
        else if(type==2){ //Delay时间
            int Delay_unit = Channel.getInstance().Delay_unit; //位ms,M,feet中的一种
            switch (Delay_unit){
                case 0: // ms
                    curText=curVal+"ms";
                    break;
                case 1: // m
                    curText=String.format("%.2f",1f*curVal*340f/1000f)+"m";
                    break;
                case 2: // ft
                    curText=String.format("%.2f",1f*curVal*340f/1000.f * 3.2808f)+"ft";
                    break;
            }
        }
        // The float position reaches thumbRect, rounded, in the next onDraw.
        thumbTop = originVolumnHeight-currentVolumnHeight+bgActualTop;
        thumbBottom = thumbTop + thumbHeight;
        curDataPaint.getTextBounds(curText,0,curText.length(),curTextBound);


        invalidate();
    }

    /**
     * Sets the text without remeasuring it, so centring uses the width last stored in
     * curTextBound.
     */
    public void setCurTextValue(String curText){
        this.curText=curText;
        invalidate();
    }


    public void setActivity(MainActivity activity) {
        this.mActivity = activity;
    }
}
