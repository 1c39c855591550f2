// Stand-in for libgdx's audio analysis extension, which no registry serves: a plain discrete
// Fourier transform with the members that LiftPulse calls.
package com.badlogic.gdx.audio.analysis;

public class FFT {
	private final int timeSize;
	private final float[] real;
	private final float[] imag;

	/**
	 * Any size is accepted here, while libgdx's FFT requires a power of two.
	 */
	public FFT(int timeSize, float sampleRate) {
		this.timeSize = timeSize;
		real = new float[timeSize];
		imag = new float[timeSize];
	}

	/** Transforms timeSize samples of the buffer into the frequency domain. */
	public void forward(float[] buffer) {
		for (int k = 0; k < timeSize; k++) {
			double re = 0, im = 0;
			for (int n = 0; n < timeSize; n++) {
				double angle = 2 * Math.PI * k * n / timeSize;
				re += buffer[n] * Math.cos(angle);
				im -= buffer[n] * Math.sin(angle);
			}
			real[k] = (float) re;
			imag[k] = (float) im;
		}
	}

	public float[] getRealPart() {
		return real;
	}

	public float[] getImaginaryPart() {
		return imag;
	}

	/** The magnitude of bins 0 to timeSize/2. */
	public float[] getSpectrum() {
		float[] spectrum = new float[timeSize / 2 + 1];
		for (int k = 0; k < spectrum.length; k++) {
			spectrum[k] = (float) Math.hypot(real[k], imag[k]);
		}
		return spectrum;
	}

	/** Transforms the given bins back into the time domain, filling out as far as it reaches. */
	public void inverse(float[] freqReal, float[] freqImag, float[] out) {
		for (int n = 0; n < Math.min(out.length, timeSize); n++) {
			double sum = 0;
			for (int k = 0; k < timeSize; k++) {
				double angle = 2 * Math.PI * k * n / timeSize;
				sum += freqReal[k] * Math.cos(angle) - freqImag[k] * Math.sin(angle);
			}
			out[n] = (float) (sum / timeSize);
		}
	}
}
