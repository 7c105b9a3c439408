/*
 * Models one audio channel: gain, mute, invert, delay, a four-byte pin array and ten EQ bands
 * whose frequency curves are summed into one response in addPoints. initEQ fills the bands and
 * must run before either caculate method, because EQdatas starts with null entries. caculate
 * rebuilds every band's curve through XCoverFFTCaculate, while caculate(int) redoes one band and
 * adjusts the sum. A static instance is shared through getInstance, and EQParam reads its
 * allbypass flag.
 */
package com.obdemex.williamxia.fbp12b.domain;

import com.obdemex.williamxia.fbp12b.fft.FFTConstaint;
import com.obdemex.williamxia.fbp12b.fft.XCoverFFTCaculate;

import java.io.Serializable;
import java.lang.reflect.Array;
import java.util.Arrays;

/**
 * 封装通道的参数
 */
public class Channel implements Serializable {

	/**
	 * The first constructor sets gain, frequency, Q, type and bypass; the second sets HPLFlags,
	 * filter and frequency, leaving gain, Q and bypass at their defaults.
	 */
	public class EQParam implements Serializable {
		public EQParam(double g, double f, double qf, int t,
				boolean b) {
			gain = g;
			freq = f;
			qfactor = qf;
			type = t;
			bypass = b;
		}

		public EQParam(int hplf, int flt, double f, boolean ifhlpe) {
			HPLFlags = hplf;
			filter = flt;
			freq = f;
			isHLPE = ifhlpe;
			ifmove = true;
		}

		/**
		 * Bounds are inclusive; the allbypass checked belongs to the shared instance, not to the
		 * enclosing channel.
		 */
		public boolean isEQInClickRange(float x, float y, float minX,
				float maxX, float minY, float maxY) {
			if ((bypass) || (Channel.getInstance().allbypass)) {
				return false;
			}
			if ((x >= minX) && (x <= maxX) && (y >= minY) && (y <= maxY)) {
				return true;
			}
			return false;
		}

		public void setFilter(int filterParam) {
			filter = filterParam;
			ifmove = true;
		}

		public boolean bypass;
		public double freq;
		public double gain;
		public int HPLFlags;
		public boolean ifmove = true;
		public boolean isHLPE;
		public double qfactor;
		public int type;
		public int filter;
	}

	private static Channel channel;

	private static final byte LPF = 0;
	private static final byte HPF = 1;
	public byte[] m_pin;

	public EQParam[] EQdatas;
	private int EQNumber = 10;
	public double[][] allEQPoints = new double[EQNumber][FFTConstaint.NFFT];
	public double[] addPoints = new double[FFTConstaint.NFFT];
	public double Gain;
	public boolean Mute, Invert, allbypass;
	public int Delay_unit, Delay_num;

	public Channel() {
		EQdatas = new EQParam[EQNumber];
		m_pin = new byte[4];
		Gain = 0;
		allbypass = false;
		Mute = false;
		Invert = false;
		Delay_unit = 0;
		Delay_num = 0;
		initPin();
	}

	public static Channel getInstance() {
		if (channel == null) {
			channel = new Channel();
		}
		return channel;
	}

	private void initPin() {
		m_pin = new byte[4];
		Arrays.fill(m_pin, (byte) 0);
	}

	/**
	 * Swaps the shared instance for ch, so later getInstance calls and click checks use ch; the
	 * receiver is unchanged.
	 */
	public void setDatas(Channel ch) {
		getInstance();
		channel = ch;
	}

	/**
	 * Band 8 gets HPLFlags 0 and band 9 gets HPLFlags 1, each with filter 0.
	 */
	public void initEQ() {
		EQdatas[0] = new EQParam(0, 30.5, 3, 1, false);
		EQdatas[1] = new EQParam(0, 101.5, 3, 1, false);
		EQdatas[2] = new EQParam(0, 203.1, 3, 1, false);
		EQdatas[3] = new EQParam(0, 500, 3, 1, false);
		EQdatas[4] = new EQParam(0, 1000, 3, 1, false);
		EQdatas[5] = new EQParam(0, 4010, 3, 1, false);
		EQdatas[6] = new EQParam(0, 5040, 3, 1, false);
		EQdatas[7] = new EQParam(0, 10080, 3, 1, false);
		EQdatas[8] = new EQParam(0, 0, 20.6, true);
		EQdatas[9] = new EQParam(1, 0, 20160, true);
		Gain = 0;
		caculate();
	}

	public void caculate() {
		// Fresh arrays leave a bypassed band among the first eight as an all-zero row; bands 8 and
		// 9 are computed whatever their bypass flag.
		allEQPoints = new double[EQNumber][FFTConstaint.NFFT];
		addPoints = new double[FFTConstaint.NFFT];
		for (int i = 0; i < 8; i++) {
			if (!EQdatas[i].bypass) {
				allEQPoints[i] = new XCoverFFTCaculate()
						.calculateEQ_FFT(EQdatas[i].gain, EQdatas[i].freq,
								EQdatas[i].qfactor, EQdatas[i].type, 0, 0);
			}
		}
		allEQPoints[8] = new XCoverFFTCaculate().calculateHLPF_FFT(
				EQdatas[8].HPLFlags, EQdatas[8].filter, EQdatas[8].freq);
		allEQPoints[9] = new XCoverFFTCaculate().calculateHLPF_FFT(
				EQdatas[9].HPLFlags, EQdatas[9].filter, EQdatas[9].freq);
		for (int i = 0; i < FFTConstaint.NFFT; i++) {
			for (int j = 0; j < 10; j++) {
				addPoints[i] += allEQPoints[j][i];
			}
		}
	}

	/**
	 * Assumes addPoints already matches the rows. Bypassing subtracts the band's row and zeroes
	 * it, so a repeat call changes nothing. Otherwise only the difference is added: old 2, new 5
	 * at a bin raises the sum by 3.
	 */
	public void caculate(int i) {
		if (EQdatas[i].bypass) {
			for (int j = 0; j < FFTConstaint.NFFT; j++) {
				addPoints[j] -= allEQPoints[i][j];
				allEQPoints[i][j] = 0;
			}
		} else {
			double[] tmp;
			if (i < 8) {
				tmp = allEQPoints[i];
				allEQPoints[i] = new XCoverFFTCaculate().calculateEQ_FFT(
						EQdatas[i].gain, EQdatas[i].freq, EQdatas[i].qfactor,
						EQdatas[i].type, 0, 0);
			} else {
				tmp = allEQPoints[i];
				allEQPoints[i] = new XCoverFFTCaculate()
						.calculateHLPF_FFT(EQdatas[i].HPLFlags,
								EQdatas[i].filter, EQdatas[i].freq);
			}
			for (int j = 0; j < FFTConstaint.NFFT; j++) {
				addPoints[j] += allEQPoints[i][j] - tmp[j];
			}
		}
	}

}
