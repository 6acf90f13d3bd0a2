/*
 * Overwrites src in place and returns it, so subclasses can call this first and then reshape the
 * gray.
 */
package com.melbetec.imagefilter;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * The base of the tint filters: turns each pixel into its luminance, keeping alpha.
 */
public class TintBaseFilter extends BaseFilter {
	public TintBaseFilter(Bitmap bitmap) {
		super(bitmap);
	}

	@Override
	public int[] processPixels(int[] src, int n, int w, int h) {
		for (int i = 0; i < n; i++) {
			// The weights sum to 1000, so white stays 255; pure red (255, 0, 0) gives 76245 / 1000
			// = 76 after integer division.
			int gray = (Color.red(src[i]) * 299 + Color.green(src[i]) * 587 + Color.blue(src[i]) * 114) / 1000;
			src[i] = Color.argb(Color.alpha(src[i]), gray, gray, gray);
		}
		return src;
	}
}
