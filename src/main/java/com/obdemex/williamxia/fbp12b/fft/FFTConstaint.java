/*
 * Holds shared constants: an FFT size, channel indices, two sample rates, plot axis ranges and
 * grid counts, two coefficient tables, and two sets of integer filter codes. It also has one
 * static method that turns a small type index into one of those codes. Every member is static, so
 * callers read the values directly, with no instance or call order involved.
 */
package com.obdemex.williamxia.fbp12b.fft;

public class FFTConstaint {
    public static final int NFFT = 1024;
    public static final int CH_I = 0;
    public static final int CH_II = 1;
    public static final int CEQ_MAX = 10;
    public static final int LINE_MAX = 2;
    public static final int BZPlotBNum = 29;
    /**
     * SAMPLERATE and SAMPLE_RATE differ only by the underscore but hold different values, 24000
     * and 48000.
     */
    public static final int SAMPLERATE = 24000;
    public static final int SAMPLE_RATE = 48000;
    public static final double FXMin = 233.0;
    public static final double FXMax = 1016.0;
    public static final int FYMin = -36;
    public static final int FYMax = 36;
    public static final int FNumHorzGrid = 5;
    public static final int FNumVertGrid = 30;
    /**
     * Eight rows of five values each. Rows at even indices start with 1.0 and rows at odd indices
     * start with 0.0. Row 0 uses only column 0, while row 7 uses columns 1 to 4.
     */
    public static final double[][] fButterWorthCoef = new double[][]{{1.0D, 0.0D, 0.0D, 0.0D, 0.0D}, {0, 1.4142D, 0.0D, 0.0D, 0.0D}, {1.0D, 1.0D, 0.0D, 0.0D, 0.0D}, {0.0D, 0.7654D, 1.8478D, 0.0D, 0.0D}, {1.0D, 0.618D, 1.618D, 0.0D, 0.0D}, {0.0D, 0.5176D, 1.4142D, 1.9319D, 0.0D}, {1.0D, 0.445D, 1.247D, 1.8019D, 0.0D}, {0.0D, 0.3902D, 1.1111D, 1.6629D, 1.9616D}};
    /**
     * Uses the same eight-by-five layout as the table above, but each cell is a pair. Column 0 is
     * nonzero only in even rows, and cells past a row's used columns are zero pairs.
     */
    public static double[][][] fBesselCoef = new double[][][]{{{1.0D, 0.0D}, {0.0D, 0.0D}, {0.0D, 0.0D}, {0.0D, 0.0D}, {0.0D, 0.0D}}, {{0.0D, 0.0D}, {1.3617D, 0.618D}, {0.0D, 0.0D}, {0.0D, 0.0D}, {0.0D, 0.0D}}, {{0.756D, 0.0D}, {0.9996D, 0.4772D}, {0.0D, 0.0D}, {0.0D, 0.0D}, {0.0D, 0.0D}}, {{0.0D, 0.0D}, {1.3397D, 0.4889D}, {0.7743D, 0.389D}, {0.0D, 0.0D}, {0.0D, 0.0D}}, {{0.6656D, 0.0D}, {1.1402D, 0.4128D}, {0.6216D, 0.3245D}, {0.0D, 0.0D}, {0.0D, 0.0D}}, {{0.0D, 0.0D}, {1.2217D, 0.3887D}, {0.9686D, 0.3505D}, {0.5131D, 0.2756D}, {0.0D, 0.0D}}, {{0.5937D, 0.0D}, {1.0944D, 0.3395D}, {0.8304D, 0.3011D}, {0.4332D, 0.2381D}, {0.0D, 0.0D}}, {{0.0D, 0.0D}, {1.1112D, 0.3126D}, {0.9754D, 0.2979D}, {0.7202D, 0.2621D}, {0.3728D, 0.2087D}}};
    /**
     * Holds the same value as Math.PI.
     */
    public static double PI = 3.141592653589793D;





    /**
     * The codes from 0 to 20 in the blocks below form one numbering, with each value used once.
     * The BW and BES codes alternate at each 6 dB step, and an LK code follows every second step,
     * e.g. BW12dB is 3, BES12dB is 4 and LK12dB is 5.
     */
    public static final int ByPass = 0;

    public static final int BW6dB = 1;
    public static final int BW12dB = 3;
    public static final int BW18dB = 6;
    public static final int BW24dB = 8;
    public static final int BW30dB = 11;
    public static final int BW36dB = 13;
    public static final int BW42dB = 16;
    public static final int BW48dB = 18;

    public static final int BES6dB = 2;
    public static final int BES12dB = 4;
    public static final int BES18dB = 7;
    public static final int BES24dB = 9;
    public static final int BES30dB = 12;
    public static final int BES36dB = 14;
    public static final int BES42dB = 17;
    public static final int BES48dB = 19;

    public static final int LK12dB = 5;
    public static final int LK24dB = 10;
    public static final int LK36dB = 15;
    public static final int LK48dB = 20;

    /**
     * The blocks from here on form a second numbering from 10 to 36 that overlaps the first, so 13
     * is both BW36dB and BWLP12dB. A code alone does not say which numbering it belongs to.
     */
    public static final int CHVLP12dB = 16;
    public static final int CHVLP24dB = 24;
    public static final int CHVLP36dB = 32;
    public static final int CHVHP12dB = 20;
    public static final int CHVHP24dB = 28;
    public static final int CHVHP36dB = 36;

    public static final int HLBYPASS = 10;
    public static final int BESLP12dB = 14;
    public static final int BESLP24dB = 22;
    public static final int BESLP36dB = 30;
    public static final int BESHP12dB = 18;
    public static final int BESHP24dB = 26;
    public static final int BESHP36dB = 34;

    /**
     * Within each slope, the HP code is the LP code plus 4, e.g. BWLP12dB is 13 and BWHP12dB is
     * 17.
     */
    public static final int BWLP12dB = 13;
    public static final int BWLP24dB = 21;
    public static final int BWLP36dB = 29;
    public static final int BWHP12dB = 17;
    public static final int BWHP24dB = 25;
    public static final int BWHP36dB = 33;

    public static final int LKLP12dB = 15;
    public static final int LKLP24dB = 23;
    public static final int LKLP36dB = 31;
    public static final int LKHP12dB = 19;
    public static final int LKHP24dB = 27;
    public static final int LKHP36dB = 35;

    public static final int HP6dB = 12;
    public static final int LP6dB = 11;



    // Maps a filter type index to its filter constant; unknown types give 0.
    public static int getFilterWithType(int type){
        // Starting at 0 means any type outside 1 to 20, including 0 and negative values, returns
        // the ByPass value.
        int filter = 0;
        // The results mix both numberings: type 2 gives BES24dB, which is 9, while type 10 gives
        // LKHP12dB, which is 19 in the second numbering. The returned int does not record which
        // numbering it came from.
        switch (type){
            case 1:
                filter = BW6dB;
                break;
            case 2:
                filter = BES24dB;
                break;
            case 3:
                filter = BES6dB;
                break;
            case 4:
                filter = HLBYPASS;
                break;
            case 5:
                filter = BWHP12dB;
                break;
            case 6:
                filter = BW12dB;
                break;
            case 7:
                filter = LP6dB;
                break;
            case 8:
                filter = BES12dB;
                break;
            case 9:
                filter = HP6dB;
                break;
            case 10:
                filter = LKHP12dB;
                break;
            case 11:
                filter = LK12dB;
                break;
            case 12:
                filter = BW36dB;
                break;
            case 13:
                filter = BW18dB;
                break;
            case 14:
                filter = BESLP12dB;
                break;
            case 15:
                filter = BESHP12dB;
                break;
            case 16:
                filter = BES18dB;
                break;
            case 17:
                filter = LKLP12dB;
                break;
            case 18:
                filter = BW24dB;
                break;
            case 19:
                filter = BW42dB;
                break;
            case 20:
                filter = LK48dB;
                break;
        }
        return filter;
    }

}
