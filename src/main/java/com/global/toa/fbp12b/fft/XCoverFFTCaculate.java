/*
 * Computes dB magnitude curves of digital filters over a log-spaced frequency grid. PeakShlv turns
 * a type code, gain, corner frequency and shape values into the coefficients of one second-order
 * section and stores them in the numeratorCoef and denominatorCoef fields. calculateEQ_FFT calls
 * it first and then evaluates that section at each grid point with the Point complex helpers.
 * calculateHLPF_FFT builds higher-order low- or high-pass curves by evaluating up to six sections
 * into butterWorthAray and adding their dB curves, with MatsterGain subtracted once from the final
 * result.
 */
package com.global.toa.fbp12b.fft;

import static java.lang.Math.cos;
import static java.lang.Math.log10;
import static java.lang.Math.pow;
import static java.lang.Math.sin;
import static java.lang.Math.sqrt;
import static java.lang.Math.tan;

/**
 * Every calculate call overwrites the coefficient fields and the section rows before reading them,
 * so a result depends on the arguments and MatsterGain, not on earlier calls.
 */
public class XCoverFFTCaculate {
    /**
     * Feedforward coefficients b0..b2 of the current section, indexed by delay in samples;
     * PeakShlv writes them and calculateEQ_FFT reads them right after.
     */
    private double[] numeratorCoef = new double[3];
    /**
     * Feedback coefficients in the same layout; each handled type sets index 0 to 1.0, while a
     * type PeakShlv rejects leaves all three at 0.
     */
    private double[] denominatorCoef = new double[3];
    /**
     * A 0 dB gain with useDamp 1 gives a section whose curve is flat at 0 dB, used to fill unused
     * cascade slots.
     */
    private final double DefaultHLGain = 0.0;
    /**
     * Only types 1 and 6 read mkd, and type 1 at 0 dB is flat for any Q, so this value never
     * shapes calculateHLPF_FFT results.
     */
    private final double DefaultQValue = 0.05;
    /**
     * Subtracted in dB from every point calculateEQ_FFT returns.
     */
    public double MatsterGain = 0.0;
    private final int cENum = 6;
    /**
     * One dB curve per cascaded section; calculateHLPF_FFT adds all cENum rows, so a zeroed row
     * adds 0 dB.
     */
    private double[][] butterWorthAray = new double[6][];

    /**
     * Rows start at NFFT so clearButterWorthAray can zero all of them before the first
     * calculateHLPF_FFT assigns any.
     */
    public XCoverFFTCaculate() {
        for (int i = 0; i < cENum; i++) {
            butterWorthAray[i] = new double[FFTConstaint.NFFT];
        }
    }

    /**
     * Complex number, X real and Y imaginary, used to sum the terms of a section polynomial.
     */
    private class Point {
        double X;
        double Y;
    }

    /**
     * btype is a gain in dB for types 1, 2 and 3, mkd is a Q for types 1 and 6, and b and bq shape
     * types 11 to 16. Returns false only when useDamp is not 1, 2, 3, 4, 5, 6 or 8 to 16, and the
     * coefficients then stay zero.
     */
    private boolean PeakShlv(double btype, double f0, double mkd, double useDamp, double b, double bq){

        for (int i = 0;i < 3; i ++) {
            numeratorCoef[i] = 0.0;
            denominatorCoef[i] = 0.0;
        }

        // Prewarped bilinear frequency; for example f0 = SAMPLE_RATE/4 gives K = tan(π/4) = 1. K
        // grows without bound as f0 nears SAMPLE_RATE/2.
        Double K = tan(FFTConstaint.PI * f0 / FFTConstaint.SAMPLE_RATE);
        if (useDamp == 1){ // peak
            double gdb = btype;
            if (gdb >= 0.0){
                Double tmpValue = pow(10.0, gdb / 20.0);
                Double tmpK = K * K;
                // Boost form: numerator and denominator sums both equal 4K²/norm at DC and 4/norm
                // at Nyquist, so the curve returns to 0 dB away from f0.
                numeratorCoef[0] = ( 1.0 + ( tmpValue * K / mkd ) + tmpK ) / ( 1.0 + ( K / mkd ) + tmpK);
                numeratorCoef[1] = 2.0 * ( tmpK - 1.0 ) / ( 1.0 + ( K / mkd ) + tmpK);
                numeratorCoef[2] = ( 1.0 - ( tmpValue * K / mkd ) + tmpK ) / ( 1.0 + ( K / mkd ) + tmpK);
                denominatorCoef[0] = 1.0;
                denominatorCoef[1] = numeratorCoef[1];
                denominatorCoef[2] = ( 1.0 - ( K / mkd ) + tmpK ) / ( 1.0 + ( K / mkd ) + tmpK);
            } else {
                Double tmpVaule = pow(10.0, (-gdb / 20.0));
                Double tmpK = K * K;
                // The cut swaps the roles of V and 1, so a gain of −g dB gives the exact inverse
                // of the +g dB curve.
                numeratorCoef[0] = ( 1.0 + ( K / mkd ) + tmpK ) / ( 1.0 + ( tmpVaule * K / mkd ) + tmpK);
                numeratorCoef[1] = 2.0 * ( tmpK - 1.0 ) / ( 1.0 + ( tmpVaule * K / mkd ) + tmpK);
                numeratorCoef[2] = ( 1.0 - ( K / mkd ) + tmpK ) / ( 1.0 + ( tmpVaule * K / mkd) + tmpK);
                denominatorCoef[0] = 1.0;
                denominatorCoef[1] = numeratorCoef[1];
                denominatorCoef[2] = ( 1.0 - ( tmpVaule * K / mkd ) + tmpK ) / ( 1.0 + ( tmpVaule * K / mkd) + tmpK);
            }
        }
        else if (useDamp == 4) { // second-order low-pass
            Double tmpK = K * K;
            // Example with K = 1: norm 3.414, b = 0.293, 0.586, 0.293 and a1 = 0, a2 = 0.172. At
            // DC both sums are 1.172 (0 dB). At f0, |N| = 0.586 and |D| = 0.828, giving about −3.0
            // dB.
            numeratorCoef[0] = tmpK / ( 1.0 + (sqrt(2.0) * K ) + tmpK);
            numeratorCoef[1] = 2.0 * K * K / ( 1.0 + sqrt(2.0) * K + tmpK);
            numeratorCoef[2] = numeratorCoef[0];
            denominatorCoef[0] = 1.0;
            denominatorCoef[1] = 2.0 * ( tmpK - 1.0 ) / ( 1.0 + sqrt(2.0) * K + tmpK );
            denominatorCoef[2] = ( 1.0 - sqrt(2.0) * K + tmpK ) / ( 1.0 + sqrt(2.0) * K + tmpK );
        }
        else if (useDamp == 5) { // second-order high-pass
            Double tmpK = K * K;
            // The numerator 1, −2, 1 sums to zero at DC, so the curve falls steeply toward the
            // lowest grid point.
            numeratorCoef[0] = ( 1.0 ) / ( 1.0 + (sqrt(2.0) * K ) + tmpK);
            numeratorCoef[1] = (-2.0) / ( 1.0 + sqrt(2.0) * K + tmpK);
            numeratorCoef[2] = numeratorCoef[0];
            denominatorCoef[0] = 1.0;
            denominatorCoef[1] = 2.0 * ( tmpK - 1.0 ) / ( 1.0 + sqrt(2.0) * K + tmpK );
            denominatorCoef[2] = ( 1.0 - sqrt(2.0) * K + tmpK ) / ( 1.0 + sqrt(2.0) * K + tmpK );
        }
        else if (useDamp == 6) { // band-pass
            double tmpK = K * K;
            // Written with Q multiplied through. b1 = 0 and b2 = −b0 put zeros at both DC and
            // Nyquist.
            numeratorCoef[0] = K / ( mkd + K + ( mkd * tmpK) );
            numeratorCoef[1] = 0.0;
            numeratorCoef[2] = -numeratorCoef[0];
            denominatorCoef[0] = 1.0;
            denominatorCoef[1] = 2.0 * ( mkd * ( tmpK - 1.0 ) ) / ( mkd + K + ( mkd * tmpK) );
            denominatorCoef[2] = ( mkd - K + ( mkd * tmpK) ) / ( mkd + K + ( mkd * tmpK) );
        }
        else if (useDamp == 8) { // first-order low-pass
            Double tmpK = 1.0 + K;
            // b0 = b1 cancels the numerator at Nyquist. At DC both sums equal 2K/(1+K), giving 0
            // dB.
            numeratorCoef[0] = K/tmpK;
            numeratorCoef[1] = numeratorCoef[0];
            numeratorCoef[2] = 0.0;
            denominatorCoef[0] = 1.0;
            denominatorCoef[1] = ( -1.0 + K ) / tmpK;
            denominatorCoef[2] = 0.0;
        }
        else if (useDamp == 9) { // first-order high-pass
            Double tmpK = 1.0 + K;
            // b0 + b1 = 0 cancels the numerator at DC, while at Nyquist |N| and |D| are both
            // 2/(1+K), giving 0 dB.
            numeratorCoef[0] = -1.0/tmpK;
            numeratorCoef[1] = 1.0/tmpK;
            numeratorCoef[2] = 0.0;
            denominatorCoef[0] = 1.0;
            denominatorCoef[1] = ( -1.0 + K ) / tmpK;
            denominatorCoef[2] = 0.0;
        }
        else if (useDamp == 10) { // pass-through
            numeratorCoef[0] = 1.0;
            numeratorCoef[1] = 0.0;
            numeratorCoef[2] = 0.0;
            denominatorCoef[0] = 1.0;
            denominatorCoef[1] = 0.0;
            denominatorCoef[2] = 0.0;
        }
        else if (useDamp == 11) { // first-order low-pass, scaled by b
            // Uses K/b in place of K, so the −3 dB point moves to where tan(π·f/SAMPLE_RATE)
            // equals K/b. With b = 1.0 this matches type 8.
            Double tmpGain = 1.0 / b;
            Double tmpValue = tmpGain * K;
            Double tmpK = 1.0 + tmpValue;
            numeratorCoef[0] = tmpValue/tmpK;
            numeratorCoef[1] = numeratorCoef[0];
            numeratorCoef[2] = 0.0;
            denominatorCoef[0] = 1.0;
            denominatorCoef[1] = ( tmpValue - 1.0 ) / tmpK;
            denominatorCoef[2] = 0.0;
        }
        else if (useDamp == 12) { // second-order low-pass, damping b
            // b acts as the damping in 1 + bK + K²; b = √2 reproduces type 4.
            Double tmpValue = b * K;
            Double tmpK = K * K;
            numeratorCoef[0] = ( tmpK ) / ( 1.0 + tmpValue + tmpK );
            numeratorCoef[1] = 2.0 * K * K / ( 1.0 + tmpValue + tmpK);
            numeratorCoef[2] = numeratorCoef[0];
            denominatorCoef[0] = 1.0;
            denominatorCoef[1] = 2.0 * ( tmpK - 1.0 ) / ( 1.0 + tmpValue + tmpK );
            denominatorCoef[2] = ( 1.0 - tmpValue + tmpK ) / ( 1.0 + tmpValue + tmpK );
        }
        else if (useDamp == 13) { // second-order low-pass, damping b and scale bq
            // Denominator polynomial 1 + (b/bq)·K + K²/bq, with the numerator K²/bq so the DC gain
            // stays 0 dB.
            Double tmpMkd = b / bq;
            Double tmpValue = tmpMkd * K;
            Double tmpGain = 1.0 / bq;
            Double tmpGainK = tmpGain * K * K;
            numeratorCoef[0] = ( tmpGainK ) / ( 1.0 + tmpValue + tmpGainK );
            numeratorCoef[1] = 2.0 * ( 1.0 / bq ) * K * K / ( 1.0 + tmpValue + tmpGainK);
            numeratorCoef[2] = numeratorCoef[0];
            denominatorCoef[0] = 1.0;
            denominatorCoef[1] = 2.0 * ( tmpGainK - 1.0 ) / ( 1.0 + tmpValue + tmpGainK );
            denominatorCoef[2] = ( 1.0 - tmpValue + tmpGainK ) / ( 1.0 + tmpValue + tmpGainK );
        }
        else if (useDamp == 14) { // first-order high-pass, scaled by b
            // Scales K the opposite way from type 11. For b = 0.6, type 11 uses K/0.6 while this
            // uses 0.6·K.
            Double tmpValue = b * K;
            numeratorCoef[0] = 1.0 / ( 1.0 + tmpValue );
            numeratorCoef[1] = -1.0 / ( 1.0 + tmpValue );
            numeratorCoef[2] = 0.0;
            denominatorCoef[0] = 1.0;
            denominatorCoef[1] = ( tmpValue - 1.0 ) / ( 1.0 + tmpValue );
            denominatorCoef[2] = 0.0;
        }
        else if (useDamp == 15) { // second-order high-pass, damping b
            Double tmpK = K * K;
            Double tmpValue = b * K + tmpK + 1.0;
            Double tmpGain = 1.0 / tmpValue;
            numeratorCoef[0] = tmpGain;
            numeratorCoef[1] = -2.0 * tmpGain;
            numeratorCoef[2] = numeratorCoef[0];
            denominatorCoef[0] = 1.0;
            denominatorCoef[1] = 2.0 * ( tmpK - 1.0 ) / tmpValue;
            denominatorCoef[2] = ( 1.0 - b * K + tmpK ) / tmpValue;
        }
        else if (useDamp == 16) { // second-order high-pass, damping b and scale bq
            Double tmpValue = b * K;
            // Here bq multiplies K², while type 13 divides K² by bq.
            Double tmpGainK = bq * K * K;
            Double tmpGain = tmpValue + tmpGainK + 1.0;
            numeratorCoef[0] = 1.0 / tmpGain;
            numeratorCoef[1] = -2.0 * ( 1.0 / tmpGain );
            numeratorCoef[2] = numeratorCoef[0];
            denominatorCoef[0] = 1.0;
            denominatorCoef[1] = 2.0 * ( tmpGainK - 1.0 ) / tmpGain;
            denominatorCoef[2] = ( 1.0 - tmpValue + tmpGainK ) / tmpGain;
        }
        else {
            // The sign of btype picks the boost or the cut form; tmpValue is 10 raised to
            // |btype|/20 in both.
            if (btype >= 0.0) {
                Double tmpGdb = btype / 20.0;
                Double tmpValue = 0.0;
                try {
                    tmpValue = pow(10, tmpGdb);
                } catch (Exception e) {
                    tmpValue = 0.0;
                }
                Double tmpGain = sqrt(2.0) * K + 1.0 + K * K;
                if (useDamp == 2.0) { // low shelf
                    double tmpK =  tan(FFTConstaint.PI * f0 / FFTConstaint.SAMPLE_RATE);
                    // Low-shelf boost: the DC ratio is 4tmpValue·K² over 4K², so gain is +btype dB
                    // at DC and 0 dB at Nyquist.
                    numeratorCoef[0] = ( 1.0 + sqrt( 2.0 * tmpValue ) * tmpK + tmpValue * tmpK * tmpK ) / ( tmpGain );
                    numeratorCoef[1] = 2.0 * ( tmpValue * tmpK * tmpK - 1.0 ) / tmpGain;
                    numeratorCoef[2] = ( 1.0 - sqrt( 2.0 * tmpValue ) * tmpK + tmpValue * tmpK * tmpK ) / tmpGain;
                    denominatorCoef[0] = 1.0;
                    denominatorCoef[1] = 2.0 * ( tmpK * tmpK - 1.0 ) / tmpGain;
                    denominatorCoef[2] = ( 1.0 - sqrt(2.0) * tmpK + tmpK * tmpK ) / tmpGain;
                }
                else if (useDamp == 3.0) { // high shelf
                    double tmpK =  tan(FFTConstaint.PI * f0 / FFTConstaint.SAMPLE_RATE);
                    // High-shelf boost: 0 dB at DC and tmpValue, that is +btype dB, at Nyquist.
                    numeratorCoef[0] = ( tmpValue + sqrt( 2.0 * tmpValue ) * tmpK + tmpK * tmpK ) / ( tmpGain );
                    numeratorCoef[1] = 2.0 * ( tmpK * tmpK - tmpValue ) / tmpGain;
                    numeratorCoef[2] = ( tmpValue - sqrt( 2.0 * tmpValue ) * tmpK + tmpK * tmpK ) / tmpGain;
                    denominatorCoef[0] = 1.0;
                    denominatorCoef[1] = 2.0 * ( tmpK * tmpK - 1.0 ) / tmpGain;
                    denominatorCoef[2] = ( 1.0 - sqrt(2.0) * tmpK + tmpK * tmpK ) / tmpGain;
                }
                else {
                    // Unknown type: the coefficients stay zero from the start of the method.
                    return false;
                }
            }
            else {
                Double tmpGdb = -btype / 20.0;
                Double tmpValue = 0.0;
                try {
                    tmpValue = pow(10, tmpGdb);
                } catch (Exception e) {
                    tmpValue = 0.0;
                }
                if (useDamp == 2.0) { // low shelf
                    Double tmpK = tan(FFTConstaint.PI * f0 / FFTConstaint.SAMPLE_RATE);
                    // Low-shelf cut is the reciprocal of the boost: numerator and denominator
                    // polynomials trade places.
                    Double tmpValue1 = 1.0 + sqrt( 2.0 * tmpValue ) * tmpK + tmpValue * tmpK * tmpK;
                    numeratorCoef[0] = ( sqrt(2.0) * tmpK + 1.0 + tmpK * tmpK ) / tmpValue1;
                    numeratorCoef[1] = 2.0 * ( tmpK * tmpK - 1.0 ) / tmpValue1;
                    numeratorCoef[2] = ( 1.0 - sqrt(2.0) * tmpK + tmpK * tmpK ) / tmpValue1;
                    denominatorCoef[0] = 1.0;
                    denominatorCoef[1] = 2.0 * ( tmpValue * tmpK * tmpK - 1.0 ) / tmpValue1;
                    denominatorCoef[2] = ( 1.0 - sqrt( 2.0 * tmpValue ) * tmpK + tmpValue * tmpK * tmpK ) / tmpValue1;
                }
                else if (useDamp == 3.0) { // high shelf
                    Double tmpK =  tan(FFTConstaint.PI * f0 / FFTConstaint.SAMPLE_RATE);
                    Double tmpGain = tmpValue + sqrt( 2.0 * tmpValue ) * tmpK + tmpK * tmpK;
                    // tmpValue1 equals tmpGain divided by tmpValue. Traced through, the curve is 0
                    // dB at DC and −|btype| dB at Nyquist.
                    Double tmpValue1 = 1.0 + sqrt(2.0 / tmpValue) * tmpK + tmpK * tmpK / tmpValue;
                    numeratorCoef[0] = ( 1.0 + sqrt(2.0) * tmpK + tmpK * tmpK ) / tmpGain;
                    numeratorCoef[1] = 2.0 * ( tmpK * tmpK - 1.0 ) / tmpGain;
                    numeratorCoef[2] = ( 1.0 - sqrt(2.0) * tmpK + tmpK * tmpK ) / tmpGain;
                    denominatorCoef[0] = 1.0;
                    denominatorCoef[1] = 2.0 * ( tmpK * tmpK / tmpValue - 1.0 ) / tmpValue1;
                    denominatorCoef[2] = ( 1.0 - sqrt(2.0/tmpValue) * tmpK + tmpK * tmpK / tmpValue ) / tmpValue1;
                }
                else {
                    return false;
                }
            }
        }


        return true;
    }

    Point addComplex(Point op1, Point op2){
        Point result = new Point();
        result.X = op1.X + op2.X;
        result.Y = op1.Y + op2.Y;
        return result;
    }

    double abss(Point value){
        return sqrt(pow(value.X, 2) + pow(value.Y, 2));
    }

    /**
     * Returns NFFT dB values of the section picked by useDamp, minus MatsterGain.
     */
    public double[] calculateEQ_FFT(double btype, double f0, double mkd, int useDamp, double b, double bq){
        int i;
        int j;
        double[] rt = new double[FFTConstaint.NFFT];
        Point numerator;
        Point denominator;
        Point tmpValue;
        double[] ssw = new double[FFTConstaint.NFFT];
        try {
            // The boolean is not read. For a rejected type all coefficients are 0, each ratio
            // below is 0/0 = NaN, the guard fails, and every point stays 0.0.
            PeakShlv(btype, f0, mkd, useDamp, b, bq);
            // ssw[0] is π/SAMPLERATE and the last point stays short of π. For instance, with NFFT
            // 100 and SAMPLERATE 10000 the exponent step is 0.04, and point 50 gives π·100/10000.
            for (i = 0; i < FFTConstaint.NFFT; i ++){
                // logarithmically spaced angular frequency up to Nyquist
                ssw[i] = FFTConstaint.PI * pow(10, i * (log10(FFTConstaint.SAMPLERATE) / FFTConstaint.NFFT)) / FFTConstaint.SAMPLERATE;
                denominator = new Point();
                numerator = new Point();
                tmpValue = new Point();
                // Each sum starts from its index-0 term, which has no delay.
                denominator.X = denominatorCoef[0];
                denominator.Y = 0.0;
                numerator.X = numeratorCoef[0];
                numerator.Y = 0.0;
                for (j = 1; j < 3; j ++){
                    // Adds coefficient j times e^(−jωj), split into its cosine and sine parts, for
                    // j = 1 and 2.
                    double tmpValue1 = denominatorCoef[j] * cos(-(ssw[i] * j));
                    tmpValue.X = tmpValue1;
                    tmpValue1 = denominatorCoef[j] * sin(-(ssw[i] * j));
                    tmpValue.Y = tmpValue1;
                    // addComplex returns a new Point, so tmpValue can be overwritten for the next
                    // term.
                    denominator = addComplex(denominator, tmpValue);
                }
                for (j = 1; j < 3; j ++){
                    double tmpValue1 = numeratorCoef[j] * cos(-(ssw[i] * j));
                    tmpValue.X = tmpValue1;
                    tmpValue1 = numeratorCoef[j] * sin(-(ssw[i] * j));
                    tmpValue.Y = tmpValue1;
                    numerator = addComplex(numerator, tmpValue);
                }
                // Keeps log10 away from 0 and NaN. When |D| is 0, or both sums are 0, the point is
                // left at 0.0.
                if ((abss(denominator) / abss(numerator)) > 0.0){
                    // Equal to 20·log10(|N|/|D|), the section gain in dB.
                    rt[i] = -20.0 * log10(abss(denominator) / abss(numerator)) - MatsterGain;
                }
                tmpValue = null;
                denominator = null;
                numerator = null;
            }
        } catch (Exception e) {
        }
        // Any exception is dropped; points computed before it are kept and later ones stay 0.0.
        return rt;
    }

    /**
     * Zeroing lets rows that a case leaves unassigned add 0 dB instead of a curve from an earlier
     * call.
     */
    private void clearButterWorthAray(){
        int i;
        int j;
        for (i = 0; i < cENum; i ++){
            for (j = 0; j < FFTConstaint.NFFT; j++){
                butterWorthAray[i][j] = 0.0;
            }
        }
    }

    /**
     * A 0 dB peak, so every point equals −MatsterGain; inside calculateHLPF_FFT that is 0.
     */
    public double[] calculateHLPF_FFT_Default(){

       return calculateEQ_FFT(DefaultHLGain, 19.7, DefaultQValue,1,0.0,0.0);
    }


    /**
     * gain > 0 selects the low-pass types and any other gain the high-pass ones. Every section
     * uses frequency as its corner, and epf is first mapped to a section layout by
     * getFilterWithType.
     */
    public double[] calculateHLPF_FFT(int gain, int epf, double frequency ){
        int i;
        double[] rt = new double[FFTConstaint.NFFT];
        double F0 = 0.0;
        double BQ = 0.0;
        int useType = FFTConstaint.getFilterWithType(epf);
        // The sections are summed without MatsterGain, which is taken off the sum once at the end.
        double master = MatsterGain;
        MatsterGain = 0.0;
        // Must run before the switch, since each case adds all six rows into rt.
        this.clearButterWorthAray();
        switch (useType){
            case 0:
                // Type 10 is pass-through, so the result is flat 0 dB before the master offset.
                rt = calculateEQ_FFT(DefaultHLGain, frequency, 0.05, 10,0.0,0.0);
                break;
            case 1:
                // A single first-order section with b = 0.6.
                rt = calculateEQ_FFT(DefaultHLGain,frequency, DefaultQValue,(gain > 0) ? 11 : 14,0.6,0.0);
                break;
            case 2: // Butterworth sections
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                // Column 0 equal to 1.0 marks a first-order section at K unscaled. A row {1.0, d1,
                // d2, 0, 0} gives that section in row 0, second-order sections with damping d1 and
                // d2 in rows 1 and 2, and leaves rows 3 and 4 zeroed.
                if (FFTConstaint.fButterWorthCoef[useType - 1][0] == 1.0) {
                    BQ = 1.0;
                    butterWorthAray[0] = calculateEQ_FFT(DefaultHLGain,frequency,
                            DefaultQValue,(gain > 0) ? 11: 14,1.0,0.0);
                }
                else {
                    butterWorthAray[0] = calculateHLPF_FFT_Default();
                }
                for (i = 1; i < 5; i ++){
                    if (FFTConstaint.fButterWorthCoef[useType - 1][i] != ( 0.0 )){
                        BQ = FFTConstaint.fButterWorthCoef[useType - 1][i];
                        butterWorthAray[i] = calculateEQ_FFT(DefaultHLGain,frequency,
                                DefaultQValue,(gain > 0) ? 12 : 15,BQ,0.0);
                    }
                }
                // useDamp 1 with a 0 dB gain makes the numerator equal the denominator. That gives
                // a flat 0 dB curve, and b is not read.
                butterWorthAray[5] = calculateEQ_FFT(DefaultHLGain,frequency, DefaultQValue, 1,BQ,0.0);
                // Adding dB curves point by point is the same as multiplying the cascaded section
                // magnitudes.
                for (i = 0; i < cENum; i ++){
                    for (int j = 0; j < FFTConstaint.NFFT; j ++){
                        rt[j] += butterWorthAray[i][j];
                    }
                }
                break;
            case 9: // Bessel sections
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
                // A nonzero first value adds a first-order section scaled by F0. Otherwise row 0
                // stays zeroed by the clear.
                if (FFTConstaint.fBesselCoef[useType-9][0][0] != 0.0) {
                    F0 = FFTConstaint.fBesselCoef[useType-9][0][0];
                    butterWorthAray[0] = calculateEQ_FFT(DefaultHLGain,frequency,
                            DefaultQValue,
                            (gain > 0) ? 11 : 14,
                            F0, 0.0);
                }
                for (i = 1; i < 5; i ++){
                    if (FFTConstaint.fBesselCoef[useType-9][i][0] != 0.0) {
                        // Each used entry holds b in index 0 and bq in index 1 for types 13 and
                        // 16.
                        F0 = FFTConstaint.fBesselCoef[useType-9][i][0];
                        BQ = FFTConstaint.fBesselCoef[useType-9][i][1];
                        butterWorthAray[i] = calculateEQ_FFT(DefaultHLGain,frequency,
                                DefaultQValue,
                                (gain > 0) ? 13 : 16,
                                F0, BQ);
                    }
                }
                // Flat 0 dB row, because useDamp 1 reads neither F0 nor BQ.
                butterWorthAray[5] = calculateEQ_FFT(DefaultHLGain,frequency, DefaultQValue, 1,F0,BQ);
                for (i = 0; i < cENum; i ++){
                    for (int j = 0; j < FFTConstaint.NFFT; j ++){
                        rt[j] += butterWorthAray[i][j];
                    }
                }
                break;
            case 17:
            case 18:
                // Rows 0 and 1 get the same section, so its dB curve counts twice; a −3 dB point
                // becomes −6 dB.
                for (i = 0; i < 2; i ++){
                    int tb = useType - 17;
                    if (tb == 0){
                        BQ = 0.8;
                        butterWorthAray[i] = calculateEQ_FFT(DefaultHLGain,frequency,
                                DefaultQValue,
                                (gain > 0) ? 11 : 14,
                                BQ, 0.0);
                    }
                    else {
                        BQ = FFTConstaint.fButterWorthCoef[tb][1];
                        butterWorthAray[i] = calculateEQ_FFT(DefaultHLGain,frequency,
                                DefaultQValue,
                                (gain > 0) ? 12 : 15,
                                BQ, 0.0);
                    }
                }
                // Flat rows, since MatsterGain is 0 here.
                for (i = 2; i < 5; i ++){
                    butterWorthAray[i] = calculateHLPF_FFT_Default();
                }

                butterWorthAray[5] = calculateEQ_FFT(DefaultHLGain,frequency, DefaultQValue, 1,BQ,0.0);
                for (i = 0; i < cENum; i ++){
                    for (int j = 0; j < FFTConstaint.NFFT; j ++){
                        rt[j] += butterWorthAray[i][j];
                    }
                }
                break;
            case 19:
            case 20:
                // As in cases 17 and 18, the same section fills rows 0 and 1.
                for (i = 0; i < 2; i ++){
                    if (useType - 19 == 0){
                        BQ = 1.618;
                        butterWorthAray[i] = calculateEQ_FFT(DefaultHLGain,frequency,
                                DefaultQValue,
                                (gain > 0) ? 11 : 14,
                                BQ, 0.0);
                    }
                    else {
                        BQ = FFTConstaint.fButterWorthCoef[useType - 17][2];
                        butterWorthAray[i] = calculateEQ_FFT(DefaultHLGain,frequency,
                                DefaultQValue,
                                (gain > 0) ? 12 : 15,
                                BQ, 0.0);
                    }
                }
                // F0 only reaches useDamp 1 sections, which do not read b, so rows 3, 4 and 5 are
                // flat. Row 2 keeps 0.0 from the clear.
                F0 = FFTConstaint.fButterWorthCoef[useType - 17][1];
                butterWorthAray[4] = calculateHLPF_FFT_Default();
                butterWorthAray[3] = calculateEQ_FFT(DefaultHLGain,frequency, DefaultQValue, 1,F0,0.0);
                butterWorthAray[5] = calculateEQ_FFT(DefaultHLGain,frequency, DefaultQValue, 1,F0,0.0);
                for (i = 0; i < cENum; i ++){
                    for (int j = 0; j < FFTConstaint.NFFT; j ++){
                        rt[j] += butterWorthAray[i][j];
                    }
                }
                break;
        }
        // If useType matched no case, rt is still all zero, and every point ends as −master.
        MatsterGain = master;
        for (i = 0; i < FFTConstaint.NFFT; i ++) rt[i] -= master;
        return rt;
    }
}
