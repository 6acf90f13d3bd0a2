/*
 * Runs one render per apply call: the bitmap is copied into a fresh Mat, process edits it,
 * getOutput copies it into a new bitmap, and the Mat is released. Subclasses either override
 * process(Mat) to work on the Mat directly, or override processPixels to receive a flat ARGB
 * array, which the default process(Mat) supplies. The mat field is valid only during apply, and
 * buildOutput depends on it.
 */
package com.melbetec.imagefilter;

import android.graphics.Bitmap;

import org.opencv.android.Utils;
import org.opencv.core.Mat;

/**
 * A filter renders its bitmap through a CV_8UC4 Mat: process(Mat) edits the Mat in place and
 * getOutput() turns it into a new ARGB_8888 bitmap.
 */
public class BaseFilter {
	protected Bitmap bitmap;
	protected Mat mat;

	public BaseFilter(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public Bitmap apply() {
		mat = new Mat();
		Utils.bitmapToMat(bitmap, mat);
		process(mat);
		Bitmap output = getOutput();
		mat.release();
		return output;
	}

	public Bitmap process() {
		return apply();
	}

	public Bitmap applyAtCenter() {
		return apply();
	}

	/**
	 * Hands the pixels to processPixels as ARGB ints and writes its result back into the Mat.
	 */
	public void process(Mat mat) {
		int w = mat.cols(), h = mat.rows();
		Bitmap pixelBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Utils.matToBitmap(mat, pixelBitmap);
		// Row-major with stride w, so pixel (x, y) is at y * w + x; the n handed on below is w *
		// h.
		int[] pixels = new int[w * h];
		pixelBitmap.getPixels(pixels, 0, w, 0, 0, w, h);
		pixelBitmap.setPixels(processPixels(pixels, w * h, w, h), 0, w, 0, 0, w, h);
		Utils.bitmapToMat(pixelBitmap, mat);
		pixelBitmap.recycle();
	}

	public int[] processPixels(int[] src, int n, int w, int h) {
		return src;
	}

	public Bitmap getOutput() {
		return buildOutput();
	}

	public Bitmap buildOutput() {
		Bitmap output = Bitmap.createBitmap(mat.cols(), mat.rows(), Bitmap.Config.ARGB_8888);
		Utils.matToBitmap(mat, output);
		return output;
	}
}
