/*
 * A BaseFilter whose process step hands the OpenCV Mat's native address to
 * NativeFilterFunc.opencvMinimumComponent.
 */
package com.melbetec.imagefilter;

import android.graphics.Bitmap;

import org.opencv.core.Mat;

public class MinComponentFilter extends BaseFilter {
	public MinComponentFilter(Bitmap bitmap) {
		super(bitmap);
	}
	
	@Override
	public void process(Mat mat) {
		NativeFilterFunc.opencvMinimumComponent(mat.getNativeObjAddr());
	}
}
