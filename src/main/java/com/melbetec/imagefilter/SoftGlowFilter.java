/*
 * Passes the OpenCV Mat's native address to NativeFilterFunc.opencvSoftGlow. getOutput returns the
 * base class's buildOutput.
 */
package com.melbetec.imagefilter;

import android.graphics.Bitmap;

import org.opencv.core.Mat;

public class SoftGlowFilter extends BaseFilter {

	public SoftGlowFilter(Bitmap bitmap) {
		super(bitmap);
	}

	@Override
	public Bitmap getOutput() {
		return super.buildOutput();
	}
	

	@Override
	public void process(Mat mat) {
		NativeFilterFunc.opencvSoftGlow(mat.getNativeObjAddr());
	}

}
