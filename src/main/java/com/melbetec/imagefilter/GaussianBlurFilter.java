/*
 * Blurs the Mat in place with OpenCV's Gaussian blur, with a kernel that grows with radius.
 */
package com.melbetec.imagefilter;

import android.graphics.Bitmap;

import org.opencv.core.Mat;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;

public class GaussianBlurFilter extends BaseFilter {
	private int radius;

	public GaussianBlurFilter(Bitmap bitmap, int radius) {
		super(bitmap);
		this.radius = radius;
	}

	public void setRadius(int radius) {
		this.radius = radius;
	}

	/**
	 * The kernel side is 2 * radius + 1, which is always odd as GaussianBlur requires: radius 3
	 * gives 7x7, and sigma 0 lets OpenCV derive sigma from that size.
	 */
	@Override
	public void process(Mat mat) {
		// A radius of 0 gives a 1x1 kernel, which leaves the image as it is.
		Imgproc.GaussianBlur(mat, mat, new Size(2 * radius + 1, 2 * radius + 1), 0);
	}
}
