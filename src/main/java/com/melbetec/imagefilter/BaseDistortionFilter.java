/*
 * Adds to BaseFilter an int mode and one abstract mapping; the constructor only passes the bitmap
 * up, so how pixels are sampled is left to each subclass.
 */
package com.melbetec.imagefilter;

import android.graphics.Bitmap;

/**
 * A filter that moves pixels: mapCoordinates gives the source position of each output pixel.
 */
public abstract class BaseDistortionFilter extends BaseFilter {
	protected int mode;

	public BaseDistortionFilter(Bitmap bitmap) {
		super(bitmap);
	}

	public abstract double[] mapCoordinates(int x, int y, double centerSnX, double centerSnY);
}
