/*
 * Holds shared constants for computing and plotting filter response curves. These cover the sample
 * rate, the 1024-point curve size, the plot axis limits, the ten-slot channel size, Butterworth
 * and Bessel coefficient tables, integer filter-type codes, and a lookup that turns a type number
 * into a filter number. Everything is static, so callers such as Channel read the values directly
 * without creating an instance.
 */
package com.global.toa.fbp12b.fft;

public class FFTConstaint {
    /**
     * 用于给xy采点计算用
     */
    public static double PI = Math.PI;
    /**
     * SAMPLERATE is half of 48000, which is 24000, the Nyquist frequency for this sample rate.
     */
    public static final int SAMPLE_RATE = 48000;
    public static final int SAMPLERATE = SAMPLE_RATE / 2;
    /**
     * Every response curve in Channel has exactly this many points.
     */
    public static final int NFFT = 1024;   //总点数
    public static final int BZPlotBNum = 29;  //贝塞尔曲线每节点插入几个点
    public static final int FNumVertGrid = 30;   //垂直格子数

    public static final int FYMin = -36;
    public static final int FYMax = 36;

    /**
     * The products evaluate to 233.0 and 1016.0.
     */
    public static final double FXMin = 23.3 * 10;
    public static final double FXMax = 101.6 * 10;

    public static final int FNumHorzGrid = 5;

    /**
     * Sizes Channel's slot arrays; CH_I and CH_II are the indexes 0 and 1, both below LINE_MAX.
     */
    public static final int CEQ_MAX = 10;
    public static final int CH_I = 0;
    public static final int CH_II = 1;
    public static final int LINE_MAX = 2;

    //巴特沃斯系数表
    static public final double[][] fButterWorthCoef = {
            {1.0, 0.0, 0.0, 0.0, 0.0},
            {0.0, 1.4142, 0.0, 0.0, 0.0},
            {1.0, 1.0, 0.0, 0.0, 0.0},
            {0.0, 0.7654, 1.8478, 0.0, 0.0},
            {1.0, 0.618, 1.618, 0.0, 0.0},
            {0.0, 0.5176, 1.4142, 1.9319, 0.0},
            {1.0, 0.445, 1.247, 1.8019, 0.0},
            {0.0, 0.3902, 1.1111, 1.6629, 1.9616}
    };

    /**
     * Eight blocks of five pairs, laid out like the Butterworth table. Even-indexed blocks hold a
     * single value in pair 0 and odd-indexed blocks leave it zero, while pairs 1 onward fill one
     * more pair every two blocks, from one pair in block 1 to four in block 7.
     */
    static public double[][][] fBesselCoef = {
            {
                    {1.0, 0.0},
                    {0.0, 0.0},
                    {0.0, 0.0},
                    {0.0, 0.0},
                    {0.0, 0.0},
            },
            {
                    {0.0, 0.0},
                    {1.3617, 0.618},
                    {0.0, 0.0},
                    {0.0, 0.0},
                    {0.0, 0.0},
            },
            {
                    {0.756, 0.0},
                    {0.9996, 0.4772},
                    {0.0, 0.0},
                    {0.0, 0.0},
                    {0.0, 0.0},
            },
            {
                    {0.0, 0.0},
                    {1.3397, 0.4889},
                    {0.7743, 0.389},
                    {0.0, 0.0},
                    {0.0, 0.0},
            },
            {
                    {0.6656, 0.0},
                    {1.1402, 0.4128},
                    {0.6216, 0.3245},
                    {0.0, 0.0},
                    {0.0, 0.0},
            },
            {
                    {0.0, 0.0},
                    {1.2217, 0.3887},
                    {0.9686, 0.3505},
                    {0.5131, 0.2756},
                    {0.0, 0.0},
            },
            {
                    {0.5937, 0.0},
                    {1.0944, 0.3395},
                    {0.8304, 0.3011},
                    {0.4332, 0.2381},
                    {0.0, 0.0},
            },
            {
                    {0.0, 0.0},
                    {1.1112, 0.3126},
                    {0.9754, 0.2979},
                    {0.7202, 0.2621},
                    {0.3728, 0.2087},
            },
    };

    /**
     * Each value from 10 to 20 carries two names; for example, LP6dB and BW30dB are both 11, and
     * LK24dB and HLBYPASS are both 10. A stored code therefore cannot show which name was meant,
     * and Java rejects two such constants as cases of one switch.
     */
    public static final int ByPass = 0;
    public static final int BW6dB = 1;
    public static final int BES6dB = 2;
    public static final int BW12dB = 3;
    public static final int BES12dB = 4;
    public static final int LK12dB = 5;
    public static final int BW18dB = 6;
    public static final int BES18dB = 7;
    public static final int BW24dB = 8;
    public static final int BES24dB = 9;
    public static final int LK24dB = 10;
    public static final int LP6dB = 11;
    public static final int HP6dB = 12;
    public static final int BWLP12dB = 13;
    public static final int BW30dB = 11;
    public static final int BW36dB = 13;
    public static final int BW48dB = 18;
    public static final int BESLP12dB = 14;
    public static final int BW42dB = 16;
    public static final int BES30dB = 12;
    public static final int BES36dB = 14;
    public static final int BES42dB = 17;
    public static final int BES48dB = 19;
    public static final int BWHP12dB = 17;
    public static final int LKLP12dB = 15;
    public static final int LK36dB = 15;
    public static final int LKLP24dB = 23;
    public static final int LK48dB = 20;
    public static final int LKLP36dB = 31;
    public static final int LKHP12dB = 19;
    public static final int LKHP24dB = 27;
    public static final int LKHP36dB = 35;
    public static final int BESLP24dB = 22;
    public static final int BESHP12dB = 18;
    public static final int BESLP36dB = 30;
    public static final int BESHP24dB = 26;
    public static final int BESHP36dB = 34;
    public static final int BWHP24dB = 25;
    public static final int BWLP36dB = 29;
    public static final int BWHP36dB = 33;
    public static final int CHVLP12dB = 16;
    public static final int CHVLP24dB = 24;
    public static final int CHVLP36dB = 32;
    public static final int CHVHP12dB = 20;
    public static final int CHVHP24dB = 28;
    public static final int CHVHP36dB = 36;
    public static final int HLBYPASS = 10;

    /**
     * 滤波类型编号转换为滤波器编号，未知类型返回0
     **/
    public static int getFilterWithType(int iType) {
        // Cases 1 to 20 map one-to-one onto 1 to 20, so two different known types never share a
        // result; for example, 5 gives 17 and 15 gives 18. An input of 0, a negative number or
        // anything above 20 keeps the initial 0.
        int t = 0;
        switch (iType) {
            case 1:
                t = 1;
                break;
            case 2:
                t = 9;
                break;
            case 3:
                t = 2;
                break;
            case 4:
                t = 10;
                break;
            case 5:
                t = 17;
                break;
            case 6:
                t = 3;
                break;
            case 7:
                t = 11;
                break;
            case 8:
                t = 4;
                break;
            case 9:
                t = 12;
                break;
            case 10:
                t = 19;
                break;
            case 11:
                t = 5;
                break;
            case 12:
                t = 13;
                break;
            case 13:
                t = 6;
                break;
            case 14:
                t = 14;
                break;
            case 15:
                t = 18;
                break;
            case 16:
                t = 7;
                break;
            case 17:
                t = 15;
                break;
            case 18:
                t = 8;
                break;
            case 19:
                t = 16;
                break;
            case 20:
                t = 20;
                break;
        }
        return t;
    }
}
