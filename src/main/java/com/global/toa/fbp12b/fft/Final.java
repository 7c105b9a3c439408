package com.global.toa.fbp12b.fft;

/**
 * The tables that slider positions and device bytes index: band frequency, Q, band gain and master
 * gain. The getXxxID methods give a value's index in its table.
 */
public class Final {
	/** 301 frequencies in 1/30-octave steps from 20 Hz, holding Channel.initEQ's defaults exactly. */
	public static final double[] FreqTable = new double[301];
	/** 0.5 to 10.5 in steps of 0.1. */
	public static final double[] QFactorTable = new double[101];
	/** -18 to +18 dB in 0.5 dB steps; index 36 is 0 dB. */
	public static final double[] QbarGain = new double[73];
	/** -70 dB (shown as OFF), then -60 to +10 dB in 0.5 dB steps; index 121 is 0 dB. */
	public static final double[] FFTGain = new double[142];

	static {
		for (int i = 0; i < FreqTable.length; i++) {
			double f = 20 * Math.pow(2, i / 30.0);
			FreqTable[i] = f < 1000 ? Math.round(f * 10) / 10.0 : Math.round(f / 10) * 10.0;
		}
		for (double f : new double[]{20.6, 30.5, 101.5, 203.1, 500, 1000, 4010, 5040, 10080, 20160.0}) {
			FreqTable[getFreqID(f)] = f;
		}
		for (int i = 0; i < QFactorTable.length; i++) {
			QFactorTable[i] = (5 + i) / 10.0;
		}
		for (int i = 0; i < QbarGain.length; i++) {
			QbarGain[i] = (i - 36) / 2.0;
		}
		FFTGain[0] = -70.0;
		for (int i = 1; i < FFTGain.length; i++) {
			FFTGain[i] = (i - 121) / 2.0;
		}
	}

	public static int getFreqID(double freq) {
		return indexOf(FreqTable, freq);
	}

	public static int getQfactorID(double q) {
		return indexOf(QFactorTable, q);
	}

	public static int getGainID(double gain) {
		return indexOf(QbarGain, gain);
	}

	public static int getFFTGain(double gain) {
		return indexOf(FFTGain, gain);
	}

	/** The index of the entry nearest to value, so an exact entry gives its own index. */
	private static int indexOf(double[] table, double value) {
		int best = 0;
		for (int i = 1; i < table.length; i++) {
			if (Math.abs(table[i] - value) < Math.abs(table[best] - value)) best = i;
		}
		return best;
	}
}
