/*
 * Doubles one colour channel per pixel, choosing red, green or blue from a small tile pattern
 * repeated across the image. The mode picks both the pattern array in setMode and the tile width
 * and height in processPixels, and each pattern holds exactly width times height entries.
 * processPixels rewrites the passed array in place and returns it, keeping alpha.
 */
package com.melbetec.imagefilter;

import android.graphics.Bitmap;
import android.graphics.Color;

public class ChannelPatternFilter extends BaseFilter {
	private int mode;
	// channel boosted at each cell of the pattern: 0 red, 1 green, 2 blue
	private int[] pattern = null;

	public ChannelPatternFilter(Bitmap bitmap, int mode) {
		super(bitmap);
		setMode(mode);
	}

	private void setMode(int mode) {
		this.mode = mode;

		switch (this.mode) {
		case 0:
			pattern = new int[] { 0, 1, 0, 2, 1, 2, 1, 0, 2, 0, 2, 1 };
			break;
		case 1:
			pattern = new int[] { 0, 1, 2 };
			break;
		case 2:
			pattern = new int[] { 0, 1, 2, 2, 0, 1, 1, 2, 0 };
			break;
		default:
			pattern = new int[] { 0, 1, 2, 0, 0, 1, 1, 1, 2, 0, 0, 1, 2, 2, 2,
					0, 0, 1, 2, 0, 0, 1, 1, 1, 2, 2, 0, 1, 2, 2,
					0, 0, 0, 1, 2, 2, 0, 1, 1, 1, 2, 2, 0, 1, 2,
					2, 0, 0, 0, 1, 1, 2, 0, 1, 1, 2, 2, 2, 0, 1,
					1, 2, 0, 0, 0, 1, 1, 2, 0, 1, 1, 2, 2, 2, 0 };
			break;
		}

	}

	@Override
	public int[] processPixels(int[] src, int n, int w, int h) {
		
		// pattern width and height for each mode
		int[] w_size = new int[] { 2, 1, 3, 5 };
		int[] h_size = new int[] { 6, 3, 3, 15 };

		for (int x = 0; x < w; x++) {
			for (int y = 0; y < h; y++) {
				int r = Color.red(src[y * w + x]);
				int g = Color.green(src[y * w + x]);
				int b = Color.blue(src[y * w + x]);

				// Cell index is row-major within one tile: for mode 0 (2 wide, 6 high), pixel x =
				// 3, y = 7 gives (7 % 6) * 2 + 3 % 2 = 3, and pattern[3] = 2, so blue is doubled.
				int mod_y = (y % h_size[mode])
						* (w_size[mode]);
				int mod_x = x % w_size[mode];
				int mod_index = mod_x + mod_y;

				int positionValue = pattern[mod_index];

				if (positionValue == 0) {
					// Doubling saturates at 255, so 100 becomes 200 and 200 becomes 255.
					r = Math.min(255, Math.max(0, r * 2));
				}
				if (positionValue == 1) {
					g = Math.min(255, Math.max(0, g * 2));
				}
				if (positionValue == 2) {
					b = Math.min(255, Math.max(0, b * 2));
				}

				src[y * w + x] = Color.argb(Color.alpha(src[y * w + x]), r, g,
						b);
			}
		}
		return src;
	}

}
