/*
 * Passes the OpenCV Mat's native address and the stored size to NativeFilterFunc.opencvOilPaint.
 * getOutput returns the base class's buildOutput.
 */
package com.melbetec.imagefilter;

import android.graphics.Bitmap;

import org.opencv.core.Mat;

public class OilPaintFilter extends BaseFilter {
	private int size;

	public OilPaintFilter(Bitmap bitmap, int size) {
		super(bitmap);
		this.size = size;
	}

	@Override
	public Bitmap getOutput() {
		return super.buildOutput();
	}
	
	public void setSize(int size) {
		this.size = size;
	}
	
	@Override
	public void process(Mat mat) {
		NativeFilterFunc.opencvOilPaint(mat.getNativeObjAddr(), size);
	}
}
