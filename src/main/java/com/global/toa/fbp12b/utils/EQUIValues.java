/*
 * Builds label strings for Final's frequency, Q and band-gain tables when the class loads, one per
 * entry at the same index.
 */
package com.global.toa.fbp12b.utils;

import com.global.toa.fbp12b.fft.Final;

/**
 * Display texts of the Final tables, index for index.
 */
public class EQUIValues {
	public static final String[] FreqTable = new String[Final.FreqTable.length];
	public static final String[] QFactorTable = new String[Final.QFactorTable.length];
	public static final String[] BarGain = new String[Final.QbarGain.length];

	static {
		for (int i = 0; i < FreqTable.length; i++) {
			double f = Final.FreqTable[i];
			// Under 1000 Hz one decimal in Hz, else kHz: 1000 gives 1.00KHz.
			FreqTable[i] = f < 1000 ? String.format("%.1fHz", f) : String.format("%.2fKHz", f / 1000);
		}
		for (int i = 0; i < QFactorTable.length; i++) {
			QFactorTable[i] = String.valueOf(Final.QFactorTable[i]);
		}
		for (int i = 0; i < BarGain.length; i++) {
			// Index 0 gives -18.0dB.
			BarGain[i] = Final.QbarGain[i] + "dB";
		}
	}
}
