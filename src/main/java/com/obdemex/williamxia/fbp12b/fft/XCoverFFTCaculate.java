/*
 * Computes magnitude responses in dB, over a log-spaced frequency grid, for single first- and
 * second-order digital filter sections and for crossover responses built by cascading them.
 * PeakShlv turns a type code, gain, frequency, Q and two shape factors A and B into the two shared
 * coefficient arrays. calculateEQ_FFT then evaluates that transfer function at NFFT points and
 * returns dB values minus MatsterGain. calculateHLPF_FFT maps a filter type to a layout of up to
 * six sections using the FFTConstaint tables, stores each section's response in a row of
 * butterWorthAray, and sums the rows pointwise. Coefficients and rows are instance state, so each
 * calculateEQ_FFT call overwrites the previous section's coefficients.
 */
package com.obdemex.williamxia.fbp12b.fft;

public class XCoverFFTCaculate {
    /**
     * Feed-forward coefficients of the current section, where index j multiplies z^-j; PeakShlv
     * writes them and calculateEQ_FFT reads them right after.
     */
    private double[] numeratorCoef = new double[3];       //分子
    /**
     * Feedback coefficients; every PeakShlv branch that returns true sets index 0 to 1, so indices
     * 1 and 2 are already normalized.
     */
    private double[] denominatorCoef = new double[3];      //分母
    /**
     * A gain of 0 makes the type-1 peak section exactly flat, which calculateHLPF_FFT_Default
     * relies on.
     */
    private final double DefaultHLGain = 0.0;   // 默认
    private final double DefaultQValue = 0.05;
    /**
     * Subtracted from every point of each calculateEQ_FFT result. calculateHLPF_FFT sums its
     * sections without it and takes it off the sum once.
     */
    public double MatsterGain = 0;         // MatsterGain修正

    /**
     * Complex value with X as the real part and Y as the imaginary part.
     */
    private class Point {
        double X;
        double Y;
    }

    /**
     * Returns a new Point, so a caller may overwrite an operand after the call without changing
     * the sum.
     */
    Point addComplex(Point p1, Point p2) {
        Point sum = new Point();
        sum.X = p1.X + p2.X;
        sum.Y = p1.Y + p2.Y;
        return sum;
    }

    /**
     * Complex modulus, sqrt(X^2 + Y^2).
     */
    double abss(Point p1) {
        return Math.sqrt(Math.pow(p1.X, 2) + Math.pow((p1.Y), 2));
    }



    /**
     * Fills both coefficient arrays for one section and returns false for an unhandled type, for
     * example 7. k = tan(pi*freq/SAMPLE_RATE) is the bilinear-transform prewarp; qvalue is read
     * only by types 1 and 6, shGain only by types 1 to 3, and A and B only by types 11 to 16.
     */
    private boolean PeakShlv(double shGain, double freq, double qvalue, double type, double A,double B) {
        int i;
        // Clearing first means a failed type leaves all six coefficients at zero rather than the
        // previous section's values.
        for (i = 0; i < 3; i++) {
            numeratorCoef[i] = 0;
            denominatorCoef[i] = 0;
        }

        double omegaS = FFTConstaint.PI * freq / FFTConstaint.SAMPLE_RATE;
        double QFactor = qvalue;
        // Example: freq = SAMPLE_RATE/4 gives omegaS = pi/4 and k = 1.
        double k = Math.tan(omegaS);

        if (type == 1) {//peak
            // Boost: Vo widens only the numerator's k/Q term. At gain 0, Vo = 1 and both
            // polynomials match, so the response is 0 dB; at z = 1 both sums equal 4k^2 divided by
            // the normalizer for any Vo, so DC stays at 0 dB.
            if (shGain >= 0) {
                double Vo = Math.pow(10, shGain / 20.0);
                numeratorCoef[0] = (1 + Vo * k / QFactor + k * k) / (1.0 + k / QFactor + k * k);
                numeratorCoef[1] = 2.0 * (k * k - 1.0) / (1 + k / QFactor + k * k);
                numeratorCoef[2] = (1 - Vo * k / QFactor + k * k) / (1.0 + k / QFactor + k * k);
                denominatorCoef[0] = 1.0;
                denominatorCoef[1] = numeratorCoef[1];
                denominatorCoef[2] = (1.0 - k / QFactor + k * k) / (1.0 + k / QFactor + k * k);
            } else {
                double Vo = 0;
                try {
                    Vo = Math.pow(10, -shGain / 20.0);
                } catch (Exception e) {
                }
                numeratorCoef[0] = (1 + k / QFactor + k * k) / (1.0 + Vo * k / QFactor + k * k);
                numeratorCoef[1] = 2.0 * (k * k - 1.0) / (1 + Vo * k / QFactor + k * k);
                numeratorCoef[2] = (1 - k / QFactor + k * k) / (1.0 + Vo * k / QFactor + k * k);
                denominatorCoef[0] = 1.0;
                denominatorCoef[1] = numeratorCoef[1];
                denominatorCoef[2] = (1.0 - Vo * k / QFactor + k * k) / (1.0 + Vo * k / QFactor + k * k);
            }
        } else if (type == 4) {//2nd low pass
            // Vo = 1 with damping sqrt(2) fixes Q at 1/sqrt(2). At z = 1 the numerator and
            // denominator sums both reduce to 4k^2/(1 + sqrt(2)k + k^2), so DC is 0 dB.
            double Vo = 1.0;
            numeratorCoef[0] = k * k / (Vo + Math.sqrt(2) * k + k * k);
            numeratorCoef[1] = 2.0 * k * k / (Vo + Math.sqrt(2) * k + k * k);
            numeratorCoef[2] = numeratorCoef[0];
            denominatorCoef[0] = 1.0;
            denominatorCoef[1] = (k * k - Vo) * 2 / (Vo + Math.sqrt(2) * k + k * k);
            denominatorCoef[2] = (Vo - Math.sqrt(2) * k + k * k) / (Vo + Math.sqrt(2) * k + k * k);
        } else if (type == 5) {//2nd high pass
            double Vo = 1.0;
            numeratorCoef[0] = (Vo) / (Vo + Math.sqrt(2) * k + k * k);
            numeratorCoef[1] = -2.0 * (Vo) / (Vo + Math.sqrt(2) * k + k * k);
            numeratorCoef[2] = numeratorCoef[0];
            denominatorCoef[0] = 1.0;
            denominatorCoef[1] = (k * k - Vo) * 2 / (Vo + Math.sqrt(2) * k + k * k);
            denominatorCoef[2] = (Vo - Math.sqrt(2) * k + k * k) / (Vo + Math.sqrt(2) * k + k * k);
        } else if (type == 6) {    // 2nd band pass
            // b1 = 0 and b2 = -b0 put a numerator zero at z = 1, so this band-pass has no DC
            // response.
            numeratorCoef[0] =  k / (QFactor + k + QFactor * k * k);
            numeratorCoef[1] = 0;
            numeratorCoef[2] = -numeratorCoef[0];
            denominatorCoef[0] = 1.0;
            denominatorCoef[1] = 2 * QFactor * (k * k - 1) / (QFactor + k + QFactor * k * k);
            denominatorCoef[2] = (QFactor - k + QFactor * k * k) / (QFactor + k + QFactor * k * k);
        } else if (type == 8) {// 1st low pass
            // At z = 1 the numerator gives 2k/(k+1) and the denominator gives 1 + (k-1)/(k+1) =
            // 2k/(k+1), so DC is 0 dB.
            numeratorCoef[0] = k / ((k + 1));
            numeratorCoef[1] = k / ((k + 1));
            numeratorCoef[2] = 0;
            denominatorCoef[0] = 1.0;
            denominatorCoef[1] = (k - 1) / (k + 1);
            denominatorCoef[2] = 0;

        } else if (type == 9) {// 1st high pass
            // The coefficients sum to zero at z = 1, so DC is fully rejected.
            numeratorCoef[0] = -1 / ((k + 1));
            numeratorCoef[1] = 1 / ((k + 1));
            numeratorCoef[2] = 0;
            denominatorCoef[0] = 1.0;
            denominatorCoef[1] = (k - 1) / (k + 1);
            denominatorCoef[2] = 0;
        }else if (type == 10) {// pass-through
            // H(z) = 1, giving 0 dB at every point.
            numeratorCoef[0] = 1;
            numeratorCoef[1] = 0;
            numeratorCoef[2] = 0;
            denominatorCoef[0] = 1.0;
            denominatorCoef[1] = 0;
            denominatorCoef[2] = 0;
        }else if(type == 11){//RBJ 1 order low pass
            // 1/A*k parses as (1/A)*k = k/A, so A rescales the cutoff; with A = 1 this matches
            // type 8.
            numeratorCoef[0] = (1/A*k) / (1+1/A*k);
            numeratorCoef[1] = numeratorCoef[0];
            numeratorCoef[2] = 0;
            denominatorCoef[0] = 1.0;
            denominatorCoef[1] = (1/A*k-1)/(1+1/A*k);
            denominatorCoef[2] = 0;
        }else if(type == 12){
            // A acts as the damping term; A = sqrt(2) reproduces type 4.
            numeratorCoef[0] = k*k / (1+ A*k+k * k);
            numeratorCoef[1] = 2*k*k / (1+ A*k+k * k);
            numeratorCoef[2] = numeratorCoef[0];
            denominatorCoef[0] = 1.0;
            denominatorCoef[1] = (k * k - 1) * 2 /(1+ A*k+k * k) ;
            denominatorCoef[2] = (1-  A*k+k * k) /(1+ A*k+k * k);
        }else if(type==13){
            // 1/B*k*k parses as k^2/B, so the normalizer is 1 + (A/B)k + k^2/B.
            numeratorCoef[0] =  1/B*k*k / (1+ A/B*k+1/B*k * k);
            numeratorCoef[1] =  2/B*k*k / (1+ A/B*k+1/B*k * k);
            numeratorCoef[2] = numeratorCoef[0];
            denominatorCoef[0] = 1.0;
            denominatorCoef[1] = (1/B*k * k - 1) * 2 /(1+A/B*k+1/B* k * k);
            denominatorCoef[2] = (1-A/B*k+1/B*k * k) /(1+ A/B*k+1/B*k * k);
        }else if (type == 14) {// RBJ 1 order high pass
            // With A = 1 the denominator matches type 9 and the numerator is type 9's negated, so
            // the magnitude is the same.
            numeratorCoef[0] = (1 ) / (1+A*k);
            numeratorCoef[1] = (-1 ) / (1+A*k);
            numeratorCoef[2] = 0;
            denominatorCoef[0] = 1.0;
            denominatorCoef[1] = (A*k-1) / (1+A*k);
            denominatorCoef[2] = 0;
        }else if (type == 15) {// RBJ 2 order HPF
            // A is the damping term; A = sqrt(2) reproduces type 5.
            numeratorCoef[0] = 1 / (1+ A*k+k * k);
            numeratorCoef[1] =  -2 / (1+A*k+k * k);
            numeratorCoef[2] = numeratorCoef[0];
            denominatorCoef[0] = 1.0;
            denominatorCoef[1] = (k * k - 1) * 2/ (1+A * k+k * k) ;
            denominatorCoef[2] =(1- A* k+k * k) / (1+A*k+k * k);
        }
        else if (type == 16) {// 2 order HPF
            // Unlike type 13, B multiplies k^2 directly rather than dividing it.
            numeratorCoef[0] =  1 / (1+ A*k+B*k*k);
            numeratorCoef[1] =  -2 / (1+A*k+B*k* k);
            numeratorCoef[2] = numeratorCoef[0];
            denominatorCoef[0] = 1.0;
            denominatorCoef[1] = (B*k * k - 1) * 2/ (1+A* k+B*k* k) ;
            denominatorCoef[2] =(1- A* k+B*k * k) / (1+A*k+B*k * k);
        }
        else {
            // Shelves share the boost/cut split used by the peak; at gain 0, Vo = 1 and numerator
            // equals denominator.
            if (shGain >= 0) {
                double Vo = 0;
                try {
                    Vo = Math.pow(10, shGain / 20.0);
                } catch (Exception e) {
                }
                double denomLow = Math.sqrt(2) * k + 1 + k * k;
                // Low shelf: at z = 1 the numerator sums to 4*Vo*to^2/denomLow and the denominator
                // to 4*to^2/denomLow, so DC gain is Vo, that is shGain dB.
                if (type == 2) {   //low shelf
                    double to = Math.tan(omegaS);
                    numeratorCoef[0] = (1 + Math.sqrt(2 * Vo) * to + Vo * to * to) / denomLow;
                    numeratorCoef[1] = (Vo * to * to - 1) * 2 / denomLow;
                    numeratorCoef[2] = (1 - Math.sqrt(2 * Vo) * to + Vo * to * to) / denomLow;
                    denominatorCoef[0] = 1.0;
                    denominatorCoef[1] = (to * to - 1) * 2  / denomLow;
                    denominatorCoef[2] = (1 - Math.sqrt(2) * to + to * to) / denomLow;
                } else if (type == 3) {    //high shelf
                    double to = Math.tan(omegaS);
                    numeratorCoef[0] = (Vo + Math.sqrt(2 * Vo) * to + to * to) / denomLow;
                    numeratorCoef[1] = (to * to - Vo) * 2 / denomLow;
                    numeratorCoef[2] = (Vo - Math.sqrt(2 * Vo) * to + to * to) / denomLow;
                    denominatorCoef[0] = 1.0;
                    denominatorCoef[1] = (to * to - 1) * 2 / denomLow;
                    denominatorCoef[2] = (1 - Math.sqrt(2) * to + to * to) / denomLow;
                } else {
                    return false;
                }
            } else {
                // Cut shelves swap the roles of the two polynomials so that the boost shape is
                // inverted.
                double Vo = 0;
                try {
                    Vo =  Math.pow(10, -shGain / 20.0);
                } catch (Exception e) {
                }
                // Example at z = 1: numerator 4*to^2/denomLow, denominator 4*Vo*to^2/denomLow, so
                // DC gain is 1/Vo, which equals shGain dB when shGain is negative.
                if (type == 2) {//low shelf
                    double to = Math.tan(omegaS);
                    double denomLow = 1 + Math.sqrt(2 * Vo) * to + Vo * to * to;
                    numeratorCoef[0] = (1 + Math.sqrt(2) * to + to * to) / denomLow;
                    numeratorCoef[1] = (to * to - 1) * 2 / denomLow;
                    numeratorCoef[2] = (1 - Math.sqrt(2) * to + to * to) / denomLow;
                    denominatorCoef[0] = 1.0;
                    denominatorCoef[1] = (Vo * to * to - 1) * 2 / denomLow;
                    denominatorCoef[2] = (1 - Math.sqrt(2 * Vo) * to + Vo * to * to) / denomLow;
                } else if (type == 3) {    //high shelf
                    // denomPole equals denomHigh/Vo; at z = 1 the numerator-to-pole ratio is Vo,
                    // and the normalizer ratio cancels it to 0 dB at DC.
                    double to = Math.tan(omegaS);
                    // 零点与极点分别归一化
                    double denomHigh = Vo + Math.sqrt(2 * Vo) * to + to * to;
                    double denomPole = 1 + Math.sqrt(2 / Vo) * to + to * to / Vo;
                    numeratorCoef[0] = (1 + Math.sqrt(2) * to + to * to) / denomHigh;
                    numeratorCoef[1] = (to * to - 1) * 2 / denomHigh;
                    numeratorCoef[2] = (1 - Math.sqrt(2) * to + to * to) / denomHigh;
                    denominatorCoef[0] = 1.0;
                    denominatorCoef[1] = (to * to / Vo - 1) * 2 / denomPole;
                    denominatorCoef[2] = (1 - Math.sqrt(2 / Vo) * to + to * to / Vo) / denomPole;
                } else {
                    return false;
                }
            }

        }
        // calculateEQ_FFT ignores this result; the cleared coefficients are what signal failure.
        return true;

    }

    /**
     * Evaluates the section built by PeakShlv at NFFT points and returns dB values; an exception
     * stops the loop and leaves later points at 0.
     */
    public double[] calculateEQ_FFT(double gain, double freq, double qvalue, int filterTpye,double A,double B) {

        double[] arrResultDB = new double[FFTConstaint.NFFT];
        Point BNum = new Point();
        Point AFun = new Point();
        Point temp = new Point();
        double[] omegaL = new double[FFTConstaint.NFFT];
        try {
            // With an unhandled type every coefficient is 0, so each point hits the 0/0 case below
            // and stays 0.
            PeakShlv(gain, freq, qvalue, filterTpye,A,B);



            for (int i = 0; i < FFTConstaint.NFFT; i++)    //每个点频率
            {
                // Point i sits at f = SAMPLERATE^(i/NFFT) Hz, from 1 Hz at i = 0 upward in even
                // log steps; i = NFFT/2 gives sqrt(SAMPLERATE). omega is pi*f/SAMPLERATE.
                omegaL[i] = (FFTConstaint.PI * Math.pow(10, Math.log10(FFTConstaint.SAMPLERATE) * i / FFTConstaint.NFFT)) / FFTConstaint.SAMPLERATE;
                // BNum accumulates the feedback (denominator) polynomial and AFun the feed-forward
                // one: each is the sum over j of c[j]*e^(-i*j*omega).
                BNum.X = denominatorCoef[0];
                BNum.Y = 0;
                AFun.X = numeratorCoef[0];
                AFun.Y = 0;
                for (int j = 1; j < 3; j++) {
                    // temp is overwritten each pass, which works because addComplex returns a new
                    // Point rather than keeping temp.
                    temp.X = denominatorCoef[j] * Math.cos(-j * omegaL[i]);
                    temp.Y = denominatorCoef[j] * Math.sin(-j * omegaL[i]);
                    BNum = addComplex(BNum, temp);
                }
                for (int j = 1; j < 3; j++) {
                    temp.X = numeratorCoef[j] * Math.cos(-j * omegaL[i]);
                    temp.Y = numeratorCoef[j] * Math.sin(-j * omegaL[i]);
                    AFun = addComplex(AFun, temp);
                }
                // -20*log10(|den|/|num|) equals 20*log10|H|. A ratio of 0 (|den| = 0) or NaN (both
                // zero) fails the test, so the point stays 0, while |num| = 0 gives -Infinity dB.
                if (abss(BNum) / abss(AFun) > 0)
                    arrResultDB[i] = (-20) * Math.log10(abss(BNum) / abss(AFun)) - MatsterGain;
            }
        } catch (Exception e) {

        }
        // May be partly filled if an exception was swallowed above.
        return arrResultDB;

    }

    /**
     * One response row per cascaded section: slot 0 first-order, slots 1 to 4 second-order, slot 5
     * a flat type-1 row; cENum gives the row count.
     */
    private double[][] butterWorthAray;
    private final int cENum = 6;
    /**
     * Zeroes rows in place so that slots a layout does not assign add 0 dB to the sum; rows
     * assigned by earlier calls are arrays kept only here.
     */
    private void clearButterWorthAray(){
        for (int i = 0;i<cENum;i++){
            for (int j=0;j<FFTConstaint.NFFT;j++){
                butterWorthAray[i][j] = 0;
            }
        }
    }
    /**
     * A gain-0 peak is flat, so this returns -MatsterGain at every point; inside calculateHLPF_FFT
     * MatsterGain is 0, so it serves as a 0 dB filler.
     */
    public double[] calculateHLPF_FFT_Default(){
        return calculateEQ_FFT(DefaultHLGain,19.7,DefaultQValue,1,0,0);
    }
    /**
     * Rows must exist before clearButterWorthAray runs; six rows match cENum.
     */
    public XCoverFFTCaculate(){
        butterWorthAray = new double[6][];
        for (int i=0; i < cENum; i++){
            butterWorthAray[i] = new double[FFTConstaint.NFFT];
        }
    }

    /**
     * 类型2-8 为巴特沃兹滤波器，9-16 为贝塞尔滤波器，各级响应叠加
     * @param filterDirection 大于0 选低通系数，否则选高通系数
     * @param ftype 滤波器类型
     * @param ffreq 截止频率
     * @return 各频点的dB值
     */
    public double[] calculateHLPF_FFT(int filterDirection,int ftype,double ffreq){
        // btype selects the layout; a btype outside 0 to 20 falls to default.
        int btype = FFTConstaint.getFilterWithType(ftype);
        double master = MatsterGain;
        MatsterGain = 0;
        double [] result = new double[FFTConstaint.NFFT];
        double A=0.0,B=0.0;
        // Must run before any slot is assigned, so stale rows from an earlier call cannot enter
        // the sum.
        clearButterWorthAray();
        switch (btype){
            case 0:
                // Pass-through: all 0 dB before the final subtraction.
                result = calculateEQ_FFT(0,ffreq,0.05,10,0,0);
                break;
            case 1:
                A = 0.6;
                // A single first-order section with its cutoff scaled by 1/0.6.
                result = calculateEQ_FFT(0,ffreq,0.05,(filterDirection > 0 ? 11 : 14),A,0);
                break;
            case 2:case 3:case 4:case 5:case 6: case 7: case 8: {
                int filterType;


                // Column 0 equal to 1 adds a first-order section with A = 1, matching the plain
                // type 8 or 9 shape; otherwise slot 0 is a flat filler.
                if (FFTConstaint.fButterWorthCoef[btype - 1][0] == 1) {
                    A = FFTConstaint.fButterWorthCoef[btype - 1][0];
                    filterType = filterDirection > 0 ?  11 :  14;
                    butterWorthAray[0] = calculateEQ_FFT(0,ffreq,0.05,filterType,A,0);
                } else {
                    butterWorthAray[0] = calculateHLPF_FFT_Default();
                }
                // Columns 1 to 4 give the damping of each second-order section; a zero entry skips
                // its slot, which keeps the cleared zeros. B stays 0 here, and types 12 and 15
                // ignore it.
                for (int i=1; i<5; i++){
                    if (FFTConstaint.fButterWorthCoef[btype - 1][i] != 0){
                        A = FFTConstaint.fButterWorthCoef[btype - 1][i];
                        filterType =  filterDirection > 0 ? 12 :  15;
                        butterWorthAray[i] = calculateEQ_FFT(0,ffreq,DefaultQValue,filterType,A,B);
                    }
                }

                // The last slot is always a flat type-1 stage, so it adds nothing; type 1
                // ignores A.
                butterWorthAray[cENum - 1] = calculateEQ_FFT(0,ffreq,DefaultQValue,1,A,0);

                // Summing dB multiplies magnitudes, which is the cascade; for example, two
                // sections at -3 dB each give -6 dB at that point.
                for (int i=0;i<cENum;i++){
                    for (int j=0; j<FFTConstaint.NFFT; j++){
                        result[j] += butterWorthAray[i][j];
                    }
                }
            } break;
            case 9: case 10: case 11: case 12: case 13:  case 14: case 15: case 16:{
                int filterType;

                // Each table entry holds an {A, B} pair; row 0 uses only A for a first-order
                // section, and a zero skips it so slot 0 stays 0 dB.
                if (FFTConstaint.fBesselCoef[btype - 9][0][0] != 0){
                    A = FFTConstaint.fBesselCoef[btype - 9][0][0];
                    filterType =  filterDirection > 0 ? 11 :  14;
                    butterWorthAray[0] = calculateEQ_FFT(0,ffreq,0.05,filterType,A,B);
                }

                for (int i =1; i < 5; i ++){
                    // Rows 1 to 4 are second-order sections shaped by both A and B through type 13
                    // or 16.
                    if (FFTConstaint.fBesselCoef[btype - 9][i][0] != 0) {
                        A = FFTConstaint.fBesselCoef[btype - 9][i][0];
                        B = FFTConstaint.fBesselCoef[btype - 9][i][1];
                        filterType =  filterDirection > 0 ?  13 :  16;
                        butterWorthAray[i] = calculateEQ_FFT(0,ffreq,DefaultQValue,filterType,A,B);
                    }
                }

                // A and B hold the last section's values here, but type 1 ignores them.
                butterWorthAray[cENum-1] = calculateEQ_FFT(0,ffreq,0.05,1,A,B);

                for (int i = 0; i < cENum; i ++){
                    for (int j = 0; j < FFTConstaint.NFFT; j ++){
                        result[j] += butterWorthAray[i][j];
                    }
                }

            }break;
            // The inner switch depends only on btype, not i, so slots 0 and 1 get the same section
            // and its dB counts twice: btype 17 gives two first-order stages with A = 0.8, and
            // btype 18 gives two second-order stages with A = fButterWorthCoef[1][1].
            case 17:case  18:{
                A = 0;
                int filterType = 0;
                for (int i=0; i<2; i++){
                    switch (btype - 17){
                        case 0:
                            A =0.8;
                            filterType =  filterDirection > 0 ? 11 : 14;
                            break;
                        default:
                            A = FFTConstaint.fButterWorthCoef[btype - 17][1];
                            filterType =  filterDirection > 0 ? 12 : 15;
                            break;
                    }
                    butterWorthAray[i] = calculateEQ_FFT(0,ffreq,DefaultQValue,filterType,A,B);
                }

                // Slots 2 to 4 are flat fillers.
                for (int i=2;i<5;i++){
                    butterWorthAray[i] = calculateHLPF_FFT_Default();
                }
                butterWorthAray[cENum-1] = calculateEQ_FFT(0,ffreq,DefaultQValue,1,A,B);
                for (int i=0; i<cENum; i ++){
                    for ( int j=0; j<FFTConstaint.NFFT; j++){
                        result[j] += butterWorthAray[i][j];
                    }
                }
            }break;

            // The same doubling applies: btype 19 gives two first-order stages with A = 1.618, and
            // btype 20 gives two second-order stages with A = fButterWorthCoef[3][2].
            case 19:case 20:{

                int filterType = 0;
                for (int i=0; i<2; i++){
                    switch (btype - 19){
                        case 0:
                            A = 1.618;
                            filterType =  filterDirection > 0 ? 11 : 14;
                            break;
                        default:
                            A = FFTConstaint.fButterWorthCoef[btype-19+2][2];
                            filterType =  filterDirection > 0 ? 12 : 15;
                            break;
                    }
                    butterWorthAray[i] = calculateEQ_FFT(0,ffreq,DefaultQValue,filterType,A,B);
                }
                // This A reaches only the type-1 calls below, which ignore it; slot 2 is never
                // assigned and keeps the cleared zeros.
                A = FFTConstaint.fButterWorthCoef[btype-17][1];
                butterWorthAray[4] = calculateHLPF_FFT_Default();
                butterWorthAray[3] = calculateEQ_FFT(0,ffreq,0.05,1,A,B);
                butterWorthAray[5] = calculateEQ_FFT(0,ffreq,0.05,1,A,B);
                for (int i=0;i<cENum;i++){
                    for (int j=0; j<FFTConstaint.NFFT; j++){
                        result[j] += butterWorthAray[i][j];
                    }
                }
            }break;

            // An unknown btype leaves result at zero, so the output is a flat -master.
            default:
                break;
        }
        // Restored so that later direct calculateEQ_FFT calls subtract it again.
        MatsterGain = master;
        // Example: with master = 3 and a summed section response of 0 dB at a point, that point
        // returns -3.
        for (int j=0; j<FFTConstaint.NFFT; j++) result[j] -= master;
        return result;
    }

}
