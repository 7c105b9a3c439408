/*
 * Tests the model without the UI or a device: the lookup tables in Final, the response curve that
 * Channel sums from its bands, the XCoverFFTCaculate filter curves, and saving a preset to a file
 * and reading it back with OutputUtil and InputUtil. Each test builds its own Channel instead of
 * using the shared instance, so no state passes between tests.
 */
package com.global.toa.fbp12b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.global.toa.fbp12b.domain.Channel;
import com.global.toa.fbp12b.fft.Final;
import com.global.toa.fbp12b.fft.XCoverFFTCaculate;
import com.global.toa.fbp12b.utils.InputUtil;
import com.global.toa.fbp12b.utils.OutputUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The rules under editing: the value tables, the response curves and the preset file.
 */
@RunWith(RobolectricTestRunner.class)
public class ModelTest {

	@Test
	public void tablesHoldTheDefaultsAndLookUpTheirIndexes() {
		assertEquals(301, Final.FreqTable.length);
		assertEquals(101, Final.QFactorTable.length);
		assertEquals(73, Final.QbarGain.length);
		assertEquals(142, Final.FFTGain.length);
		// Each FreqTable value maps back to its own index, and the table must rise strictly, or a
		// lookup could return the wrong one of two equal entries.
		for (int i = 0; i < Final.FreqTable.length; i++) {
			assertEquals(i, Final.getFreqID(Final.FreqTable[i]));
			if (i > 0) assertTrue(Final.FreqTable[i] > Final.FreqTable[i - 1]);
		}
		for (double freq : new double[]{20.6, 30.5, 101.5, 203.1, 500, 1000, 4010, 5040, 10080, 20160.0}) {
			assertEquals(freq, Final.FreqTable[Final.getFreqID(freq)], 0);
		}
		// 1001 lands on the same index as 1000, so a value that is not in the table still maps to
		// a nearby entry.
		assertEquals(Final.getFreqID(1000), Final.getFreqID(1001));
		assertEquals(3.0, Final.QFactorTable[Final.getQfactorID(3.0)], 0);
		// Index 36 is the middle of QbarGain's 73 entries, which run from -18 to 18.
		assertEquals(36, Final.getGainID(0.0));
		assertEquals(-18.0, Final.QbarGain[0], 0);
		assertEquals(18.0, Final.QbarGain[72], 0);
		assertEquals(-70.0, Final.FFTGain[0], 0);
		assertEquals(0.0, Final.FFTGain[Final.getFFTGain(0.0)], 0);
	}

	@Test
	public void curveSumsTheBandsAndDropsABypassedOne() {
		Channel channel = new Channel();
		// initEQ leaves every curve point at about 0 dB.
		channel.initEQ();
		for (double point : channel.addPoints) assertEquals(0, point, 0.01);
		channel.EQdatas[4].gain = 6;
		// caculate(4) rebuilds the curve after band 5's gain is changed.
		channel.caculate(4);
		double peak = -100;
		int at = 0;
		for (int i = 0; i < channel.addPoints.length; i++) {
			if (channel.addPoints[i] > peak) {
				peak = channel.addPoints[i];
				at = i;
			}
		}
		assertEquals(6, peak, 0.2);
		// Point i stands for 10^(i * log10(24000) / 1024) Hz. For example, i = 700 gives 10^2.994,
		// about 987 Hz, and i = 300 about 19 Hz. So the peak must lie within 30 Hz of 1 kHz, and
		// point 300 stays flat.
		assertEquals(1000, Math.pow(10, at * Math.log10(24000) / 1024), 30);
		assertEquals(0, channel.addPoints[300], 0.1);
		// Bypassing the band and recalculating takes its contribution out, leaving 0 dB at the
		// former peak.
		channel.EQdatas[4].bypass = true;
		channel.caculate(4);
		assertEquals(0, channel.addPoints[at], 0.01);
	}

	@Test
	public void filterCurvesKeepTheirLevel() {
		double[] bandPass = new XCoverFFTCaculate().calculateEQ_FFT(0, 1000, 3, 6, 0, 0);
		double peak = -100;
		for (double point : bandPass) if (point > peak) peak = point;
		// The band-pass curve built here peaks at 0 dB, within 0.5.
		assertEquals(0, peak, 0.5);
		XCoverFFTCaculate offset = new XCoverFFTCaculate();
		// With MatsterGain set to 3, the same HLPF curve comes out exactly 3 lower at each point
		// checked.
		offset.MatsterGain = 3;
		double[] lowPass = new XCoverFFTCaculate().calculateHLPF_FFT(1, 13, 1000);
		double[] lowered = offset.calculateHLPF_FFT(1, 13, 1000);
		assertEquals(lowPass[300] - 3, lowered[300], 1e-9);
		assertEquals(lowPass[900] - 3, lowered[900], 1e-9);
	}

	@Test
	public void presetFileRoundTrip() {
		Context context = RuntimeEnvironment.getApplication();
		Channel channel = new Channel();
		channel.initEQ();
		channel.Gain = -12.5;
		channel.Delay_num = 42;
		channel.EQdatas[2].qfactor = 7.5;
		channel.EQdatas[9].setFilter(4);
		ArrayList<Channel> list = new ArrayList<Channel>();
		list.add(channel);
		// Writes a list with one Channel under a name, then reads it back by the same name. The
		// gain, delay, band Q, band 9 filter and curve points must all survive.
		assertTrue(new OutputUtil<Channel>().writeListIntoSDcard("Hall@2026-12-17 10.00.00", list, context));
		List<Channel> read = new InputUtil<Channel>().readListFromSdCard("Hall@2026-12-17 10.00.00", context);
		Channel back = read.get(0);
		assertEquals(-12.5, back.Gain, 0);
		assertEquals(42, back.Delay_num);
		assertEquals(7.5, back.EQdatas[2].qfactor, 0);
		assertEquals(4, back.EQdatas[9].filter);
		assertEquals(channel.addPoints[700], back.addPoints[700], 0);
		// Reading a name that was never written returns null.
		assertNull(new InputUtil<Channel>().readListFromSdCard("missing", context));
	}
}
