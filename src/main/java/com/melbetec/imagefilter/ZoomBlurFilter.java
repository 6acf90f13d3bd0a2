/*
 * A zoom blur. Each output pixel averages itself with up to 64 samples taken along the line toward
 * a blur center. The setters keep strength at least 1 and the center within [-2, 2]. processPixels
 * works in 16.16 fixed point, while process hands the values to a native routine.
 */
package com.melbetec.imagefilter;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.opencv.core.Mat;

public class ZoomBlurFilter extends BaseFilter {
	final int samples = 64;
	int strength;
	double centerX, centerY;
	int offsetX, offsetY;
	
	public ZoomBlurFilter(Bitmap bitmap, int blurStrength, double dx, double dy) {
		super(bitmap);
		setStrength(blurStrength);
		setCenter(dx, dy);
	}

	@Override
	public Bitmap getOutput() {
		return buildOutput();
	}
	
	public void setCenter(double dx, double dy) {
		this.centerX = dx > 2 ? 2 : (dx < -2 ? -2 : dx);
		this.centerY = dy > 2 ? 2 : (dy < -2 ? -2 : dy);
	}
	
	public void setStrength(int value) {
		this.strength = value < 1 ? 1 : value;
	}

	@Override
	public void process(Mat mat) {
		NativeFilterFunc.opencvZoomBlur(mat.getNativeObjAddr(), strength, centerY, centerX);
	}

	@Override
	public int[] processPixels(int[] src, int n, int w, int h) {
		// blur center in 16.16 fixed point
		offsetX = (int) (w * this.centerX * 32768.0) + 32768 * w;
		offsetY = (int) (h * this.centerY * 32768.0) + 32768 * h;
		
		// Samples are read from this copy, so pixels that are already blurred never feed later
		// ones.
		int[] backup = new int[src.length];
		System.arraycopy(src, 0, backup, 0, src.length);

		for (int x = 0; x < w; x++) {
			for (int y = 0; y < h; y++) {
				int r = Color.red(backup[y * w + x]) * 255;
				int g = Color.green(backup[y * w + x]) * 255;
				int b = Color.blue(backup[y * w + x]) * 255;

				int channelDistX = 65536 * x - offsetX;
				int channelDistY = 65536 * y - offsetY;

				// Channels are scaled by 255, and each counted pixel adds 255 to the divisor, so
				// the factors cancel to a plain mean. The starting 255 counts the pixel itself.
				int pixelCount = 255;

				for (int i = 0; i < samples; i++) {
					// Each step removes strength / 16384 of the remaining offset, truncating
					// toward zero. Samples that fall outside the image are skipped and not
					// counted.
					channelDistX -= ((channelDistX / 16) * this.strength) / 1024;
					channelDistY -= ((channelDistY / 16) * this.strength) / 1024;

					int pX = (offsetX + channelDistX + 32768) / 65536;
					int pY = (offsetY + channelDistY + 32768) / 65536;


					if (pX >= 0 && pX < w && pY >= 0 && pY < h) {
						r += Color.red( backup[pY * w + pX] ) * 255;
						g += Color.green( backup[pY * w + pX] ) * 255;
						b += Color.blue( backup[pX + pY * w] ) * 255;
						pixelCount += 255;
					}
				}
				r /= pixelCount;
				g /= pixelCount;
				b /= pixelCount;
				r = Math.min(255, Math.max(0, r));
				g = Math.min(255, Math.max(0, g));
				b = Math.min(255, Math.max(0, b));

				src[y * w + x] = Color.rgb(r, g, b);
			}
		}
	
		return src;
	}

}
