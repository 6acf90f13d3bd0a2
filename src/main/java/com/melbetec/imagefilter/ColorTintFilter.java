/*
 * Runs the parent's luminance pass first, then scales the gray level by each channel of color,
 * keeping alpha; with the default white the image stays gray.
 */
package com.melbetec.imagefilter;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Tints the luminance with a colour: white becomes the colour, black stays black.
 */
public class ColorTintFilter extends TintBaseFilter {
	private int color = Color.WHITE;

	public ColorTintFilter(Bitmap bitmap) {
		super(bitmap);
	}

	public void setColor(int color) {
		this.color = color;
	}

	@Override
	public int[] processPixels(int[] src, int n, int w, int h) {
		super.processPixels(src, n, w, h);
		for (int i = 0; i < n; i++) {
			// After the luminance pass red, green and blue are equal, so red alone is the gray
			// level; gray 128 with color (255, 0, 64) gives (128, 0, 32).
			int gray = Color.red(src[i]);
			src[i] = Color.argb(Color.alpha(src[i]), gray * Color.red(color) / 255,
					gray * Color.green(color) / 255, gray * Color.blue(color) / 255);
		}
		return src;
	}
}
