/*
 * A ripple distortion. process hands wavelength, amplitude, phase and center to a native routine.
 * mapCoordinates computes, in Java, a source position for one output pixel from a sine of its
 * distance to the image center. The constructor and setWavelength keep wavelength at least 1 and
 * then double it.
 */
package com.melbetec.imagefilter;

import android.graphics.Bitmap;

import org.opencv.core.Mat;

public class RippleFilter extends BaseDistortionFilter {

	public static double PI = 3.14159265358979323846;
	int width, height;
	double wavelength, amplitude, phase, centerX, centerY;

	public RippleFilter(Bitmap bitmap, int waveLength, int amplitude, double phase) {
		super(bitmap);
		this.wavelength = (waveLength < 1 ? 1 : waveLength) * 2;
		this.amplitude = amplitude < 1 ? 1 : amplitude;
		this.phase = phase;
		this.width = bitmap.getWidth();
		this.height = bitmap.getHeight();
		this.mode = 1;
		this.centerX = 0.5;
		this.centerY = 0.5;
	}

	@Override
	public Bitmap getOutput() {
		return super.buildOutput();
	}

	public void setCenter(double dx, double dy) {
		this.centerX = dx;
		this.centerY = dy;
	}
	
	public void setWavelength(int wavelength) {
		this.wavelength = (wavelength < 1 ? 1 : wavelength) * 2;
	}

	@Override
	public void process(Mat mat) {
		NativeFilterFunc.opencvBilinearDisort(mat.getNativeObjAddr(), wavelength, amplitude, phase, centerX, centerY);
	}

	@Override
	public double[] mapCoordinates(final int x, final int y,
			double centerSnX, double CenterSnY) {
		// Scales the shorter axis up so that distances are measured on a square grid. A 200 by 100
		// image gets xs = 1 and ys = 2.
		final double fX = width, fY = height;
		double xs = 1, ys = 1;
		if (fX < fY)
			xs = fY / fX;
		else if (fX > fY)
			ys = fX / fY;

		// calculate center of the image
		final double cx = fX / 2, cy = fY / 2;
		// calculate the position toward the center of the image
		final double tx = (x - cx) * xs, ty = (y - cy) * ys;

		// calculate the distance from the center of the image to (x, y)
		final double dist = Math.sqrt(tx * tx + ty * ty);

		// calculate source pixel coordinates
		final double c = 2 * PI * dist / wavelength;
		// The same offset is added on both axes, and the source point is then clamped inside the
		// image. For a 200 by 100 image, pixel (100, 75), wavelength argument 10 (stored as 20)
		// and phase 0: tx = 0, ty = 50, dist = 50, c = 5π, and the sine is 0, so the source is
		// (100, 75).
		final double offset = amplitude * Math.sin(c + phase);

		final double sx = Math.min(fX - 1, Math.max((tx + offset) / xs + cx, 0));
		final double sy = Math.min(fY - 1, Math.max((offset + ty) / ys + cy, 0));

		double[] rel = new double[2];
		rel[0] = sx;
		rel[1] = sy;
		return rel;
	}
}
