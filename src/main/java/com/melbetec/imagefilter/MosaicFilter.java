/*
 * Pixelates the image by filling each square block, tiled from the top-left corner, with the mean
 * red, green and blue of that block. The pixel array is changed in place.
 */
package com.melbetec.imagefilter;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.opencv.core.Mat;

public class MosaicFilter extends BaseFilter {
	private int blockSize = 10;

	public MosaicFilter(Bitmap bitmap, int size) {
		super(bitmap);
		blockSize = size;
	}
	
	public void setBlockSize(int size) {
		this.blockSize = size;
	}
	
	@Override
	public void process(Mat mat) {
		super.process(mat);
	}

	@Override
	public int[] processPixels(int[] src, int n, int w, int h) {

		// Blocks of 1 return the array untouched, which keeps alpha; the averaging path would
		// reset it to opaque through Color.rgb.
		if(blockSize == 1) return src;
		
		for (int x = 0; x < w; x += blockSize) {
			for (int y = 0; y < h; y += blockSize) {
				int r = 0, g = 0, b = 0;

				for (int i = 0; i < blockSize && (x + i) < w; i++) {
					for (int j = 0; j < blockSize && (y + j) < h; j++) {
						int spos = (y + j) * w + i + x;
						r += Color.red(src[spos]);
						g += Color.green(src[spos]);
						b += Color.blue(src[spos]);
					}
				}

				// Edge blocks are clipped, so the divisor counts only real pixels. With w = 25,
				// blockSize 10 and x = 20, the block is min(10, 5) = 5 columns wide.
				int blockArea = Math.min(blockSize, w - x) * Math.min(blockSize, h - y);

				r /= blockArea;
				g /= blockArea;
				b /= blockArea;

				int avergaed = Color.rgb(r, g, b);

				for (int i = 0; i < blockSize && (x + i) < w; i++) {
					for (int j = 0; j < blockSize && (y + j) < h; j++) {
						int spos = (y + j) * w + i + x;
						src[spos] = avergaed;
					}
				}

			}
		}

		return src;
	}

}
