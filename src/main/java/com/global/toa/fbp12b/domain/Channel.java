/*
 * Models one audio channel as ten filter slots and the frequency-response curves they produce.
 * initEQ fills slots 0-7 with bands set by gain, frequency, Q and type, and slots 8-9 with two
 * pass filters. It then calls caculate(), which turns each slot into a 1024-point curve through
 * XCoverFFTCaculate and sums the curves into addPoints; caculate(int) later refreshes a single
 * slot. A static instance is shared through getInstance and replaced by setDatas, and EQParam
 * reads that shared instance's allbypass flag rather than its own enclosing channel's.
 */
package com.global.toa.fbp12b.domain;

import com.global.toa.fbp12b.fft.FFTConstaint;
import com.global.toa.fbp12b.fft.XCoverFFTCaculate;

import java.io.Serializable;
import java.util.Arrays;

public class Channel implements Serializable {

    private static Channel channel;
    /**
     * Ten slots come from CEQ_MAX; caculate hard-codes slots 0-7 as bands and 8-9 as filters and
     * loops over indexes 0-9, so a smaller count would index past the arrays.
     */
    private int EQNumber = FFTConstaint.CEQ_MAX;
    public EQParam[] EQdatas;
    /**
     * One row of NFFT (1024) response points per slot; addPoints holds their point-by-point sum.
     */
    public double allEQPoints[][];
    public double addPoints[];
    public byte[] m_pin;
    public double Gain=0;
    public boolean allbypass=false;
    public boolean Mute=false;
    public boolean Invert=false;
    public int Delay_unit=0;
    public int Delay_num=0;
    private static final byte LPF = (byte) 0x0;
    private static final byte HPF = (byte) 0x1;
    /**
     * EQdatas entries stay null until initEQ runs, so calling either caculate first throws a
     * NullPointerException on the bypass check.
     */
    public Channel(){
        EQdatas=new EQParam[EQNumber];
        allEQPoints=new double[EQNumber][FFTConstaint.NFFT];
        addPoints=new double[FFTConstaint.NFFT];
        m_pin = new byte[4];
        initPin();
    }
    public static Channel getInstance(){
        if(channel==null)
            channel=new Channel();
        return channel;
    }
    private void initPin(){
        m_pin = new byte[4];
        Arrays.fill(m_pin, (byte) 0x0);
    }
    /**
     * getInstance may first build an instance that is then discarded; afterwards getInstance
     * returns data itself.
     */
    public void setDatas(Channel data){
        getInstance();
        channel=data;
    }
    public  void initEQ(){
        EQdatas[0]=new EQParam(0,30.5,3.0,1,false);
        EQdatas[1]=new EQParam(0,101.5,3.0,1,false);
        EQdatas[2]=new EQParam(0,203.1,3.0,1,false);
        EQdatas[3]=new EQParam(0,500,3.0,1,false);
        EQdatas[4]=new EQParam(0,1000,3.0,1,false);
        EQdatas[5]=new EQParam(0,4010,3.0,1,false);
        EQdatas[6]=new EQParam(0,5040,3.0,1,false);
        EQdatas[7]=new EQParam(0,10080,3.0,1,false);
        // The filter slots use the four-argument constructor with the LPF or HPF flag, a filter
        // code (0 equals FFTConstaint.ByPass) and a frequency; their bypass field stays false.
        EQdatas[8]=new EQParam(LPF,0,20.6,true);
        EQdatas[9]=new EQParam(HPF,FFTConstaint.ByPass,20160.0,true);
        Gain=0;
        caculate();
    }

    /**
     * 初始化所有EQ曲线
     */
    public void caculate(){
        // The arrays start at zero, so a bypassed band keeps an all-zero row and adds nothing to
        // the sum.
        allEQPoints=new double[EQNumber][FFTConstaint.NFFT];
        addPoints=new double[FFTConstaint.NFFT];
        for(int i=0;i<8;i++){
            if(!EQdatas[i].bypass) {
                allEQPoints[i]=new XCoverFFTCaculate().calculateEQ_FFT(EQdatas[i].gain, EQdatas[i].freq, EQdatas[i].qfactor, EQdatas[i].type,0,0);
            }
        }
        // The two filter slots are computed whether or not their bypass flag is set.
        allEQPoints[8]=new XCoverFFTCaculate().calculateHLPF_FFT(EQdatas[8].HPLFlags,EQdatas[8].filter, EQdatas[8].freq);
        allEQPoints[9]=new XCoverFFTCaculate().calculateHLPF_FFT(EQdatas[9].HPLFlags,EQdatas[9].filter, EQdatas[9].freq);
        for(int j=0;j<FFTConstaint.NFFT;j++){
            for (int i=0;i<10;i++){
                addPoints[j]=addPoints[j]+allEQPoints[i][j];
            }
        }
    }

    /**
     * 更新单条EQ曲线及叠加曲线
     * @param id EQ序号
     */
    public void caculate(int id){
        // Updates one band and shifts the sum by the difference, so addPoints stays the sum of all
        // rows without re-adding ten curves. For example, a point moving from 2.0 to 3.5 adds 1.5.
        // id must be 0-9.
        if(EQdatas[id].bypass){
            // Subtracting the old row before zeroing it keeps addPoints equal to the sum of all
            // rows.
            for(int j=0;j<FFTConstaint.NFFT;j++){
                addPoints[j]=addPoints[j]-allEQPoints[id][j];
                allEQPoints[id][j]=0;
            }
            return;
        }
        double temp[];
        if(id<8) {
            // temp keeps a reference to the previous row so its values can be taken back out of
            // the sum below.
            temp=allEQPoints[id];
            allEQPoints[id] = new XCoverFFTCaculate().calculateEQ_FFT(EQdatas[id].gain, EQdatas[id].freq, EQdatas[id].qfactor, EQdatas[id].type,0,0);
        }
        else {
            temp=allEQPoints[id];
            allEQPoints[id] = new XCoverFFTCaculate().calculateHLPF_FFT(EQdatas[id].HPLFlags, EQdatas[id].filter, EQdatas[id].freq);
        }
        for(int j=0;j<FFTConstaint.NFFT;j++){
            addPoints[j]=addPoints[j]+allEQPoints[id][j]-temp[j];
        }
    }

    public class EQParam implements Serializable{
        public double gain;
        public double freq;
        public double qfactor;
        public boolean bypass;
        public int type;
        public int HPLFlags;
        public int filter;
        public boolean ifmove=true;
        public boolean isHLPE;
        public EQParam(double gain,double freq,double q,int type,boolean bypass){
            this.gain=gain;
            this.freq=freq;
            this.qfactor=q;
            this.type=type;
            this.bypass=bypass;
        }
        public EQParam(int HLFlag,int filter,double freq,boolean isHLPE){
            this.HPLFlags=HLFlag;
            this.filter=filter;
            this.freq=freq;
            this.isHLPE=isHLPE;
            ifmove=true;
        }
        public void setFilter(int filter) {
            this.filter = filter;
            ifmove=true;
        }
        /**
         * Bounds are inclusive on all four sides; a bypassed band, or allbypass on the shared
         * channel, makes every point miss.
         */
        public boolean isEQInClickRange (float x, float y, float fromX, float toX, float fromY, float toY){
            if(bypass||getInstance().allbypass) return false;
            if (x >= fromX && x <= toX && y >= fromY && y <= toY){
                return true;
            }
            return false;
        }
    }
}
