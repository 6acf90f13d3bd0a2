/*
 * Static bitmap effects that share one path. Each copies every pixel of the source into an int
 * array with getPixels and rewrites each entry from its own channels. It then builds a new
 * ARGB_8888 bitmap from that array, so the source bitmap is left as it was. The loops walk rows,
 * then columns, with one running index, which matches the row-major, stride-width layout getPixels
 * fills. Grayscale, inversion, sepia, binarization and palette mapping carry each pixel's alpha
 * over. applyColorMatrix instead gets a new alpha from its per-pixel worker,
 * applyColorMatrixToPixel.
 */
package com.melbetec.imagefilter;

import android.graphics.Bitmap;
import android.graphics.Color;

public class FilterUtils {
	
	/**
	 * Treats matrix as a 4-by-5 row-major array, so it needs at least 20 entries. Each output
	 * channel is its row's first four weights dotted with (r, g, b, a), plus the fifth entry as an
	 * offset. Rows 0 to 3 produce red, green, blue and alpha.
	 */
	static int applyColorMatrixToPixel(int r, int g, int b,
			int a, float[] matrix) {
		int newR = (int) (r * matrix[0] + g * matrix[1] + b * matrix[2]
				+ a * matrix[3] + matrix[4]);
		int newG = (int) (r * matrix[5] + g * matrix[6] + b * matrix[7]
				+ a * matrix[8] + matrix[9]);
		int newB = (int) (r * matrix[10] + g * matrix[11] + b * matrix[12]
				+ a * matrix[13] + matrix[14]);
		int newA = (int) (r * matrix[15] + g * matrix[16] + b * matrix[17]
				+ a * matrix[18] + matrix[19]);
		// Each sum is cast to int, dropping the fraction, then clamped to 0..255. With red row {1,
		// 0, 0, 0, 20} and r = 250, the sum 270 becomes 255, and any negative result becomes 0.
		if (newR > 255)
			newR = 255;
		if (newR < 0)
			newR = 0;
		if (newG > 255)
			newG = 255;
		if (newG < 0)
			newG = 0;
		if (newB > 255)
			newB = 255;
		if (newB < 0)
			newB = 0;
		if (newA > 255)
			newA = 255;
		if (newA < 0)
			newA = 0;
		return Color.argb(newA, newR, newG, newB);
	}

	public static Bitmap toGrayscale(Bitmap original) {
		int width, height;
		height = original.getHeight();
		width = original.getWidth();
		int[] pix = new int[width * height];
		int index, r, g, b, a, grayscaleValue;
		index = 0;
		original.getPixels(pix, 0, width, 0, 0, width, height);
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				r = Color.red(pix[index]);
				g = Color.green(pix[index]);
				b = Color.blue(pix[index]);
				a = Color.alpha(pix[index]);
				// Gray is the plain mean of the three channels, truncated: (10, 20, 31) gives 61 /
				// 3.0 = 20.33, so 20.
				grayscaleValue = (int) ((r + g + b) / 3.0);
				pix[index] = Color.argb(a, grayscaleValue, grayscaleValue,
						grayscaleValue);
				index++;
			}
		}
		return Bitmap.createBitmap(pix, width, height, Bitmap.Config.ARGB_8888);
	}
	
	public static Bitmap applyPalette(Bitmap original, int mode) {
		// Thirty-one palettes of four RGB triples each. mode selects the palette, so it must lie
		// between 0 and 30.
		int colors[][][] = {
				{ //001
					
						{0xf6, 0xe4, 0xb2},
						{0x7e, 0x97, 0x9e},
						{0xb8, 0x2c, 0x2b},
						{0x1b, 0x37, 0x4d}	
						
				},
				{ //002
					
						{0xfe, 0xfc, 0xf0}, 
						{0xc1, 0x3e, 0x44},
						{0x3e, 0x58, 0x72},
						{0x15, 0x16, 0x11}
				},
				{ //003
					
						{0xfa, 0xe9, 0xe3},
						{0xda, 0x6a, 0x30},
						{0x5d, 0x5f, 0x61},
						{0x1e, 0x1c, 0x1d}
					
				},
				{ //004
					
						{0xf6, 0xd8, 0x70}, 
						{0x87, 0x78, 0x44},
						{0xac, 0x56, 0x19             },
						{0x7c, 0x0f, 0x15}
					
				},
				{ //005
					
						{0xff, 0xfe, 0xfa},
						{0xea, 0x9f, 0x47},
						{0xdb, 0x25, 0x26                          },
						{0x3b, 0x20, 0x79}
					
				},
				{ //006
					
						{0xd6, 0xd0, 0xb6},
						{0xb1, 0x8e, 0x3f},
						{0xa0, 0x1d, 0x1e },
						{0x0d, 0x0f, 0x0f}	
					
				},
				{ //007
					
						{0xd9, 0xc3, 0x80 }, 
						{0x3f, 0x82, 0x7b },
						{0xc9, 0x24, 0x46 },
						{0x1d, 0x18, 0x12}
				},
				{ //008
					
						{ 0xff, 0xff, 0xff },
						{ 0xdd, 0xd8, 0xaa },
						{ 0xde, 0x4f, 0x2a },
						{ 0x34, 0x68, 0x68}
						
				},
				{ //009
					
						{ 0xf2, 0xc7, 0x78 },
						{ 0xd2, 0xbb, 0xa0},
						{ 0x8c, 0x49, 0x1e},
						{ 0x38, 0x15, 0x0d}
					
				},
				{ //010
					
						{ 0xff, 0xff, 0xff },
						{ 0xdd, 0x48, 0xbb },
						{ 0x60, 0x44, 0x62},
						{ 0x09, 0x05, 0x16}
					
				},
				{ //011
				
					{ 0xff, 0xff, 0xff},
					{ 0x5c, 0x8f, 0x2a },
					{ 0xd5, 0x28, 0x6c },
					{ 0x1c, 0x19, 0x17}
					
				},
				{ //012
				
					{ 0xe9, 0xe7, 0xd7},
					{ 0xe1, 0x66, 0x97},
					{ 0x3c, 0x7c, 0xa0},
					{ 0x62, 0x16, 0x3e}
					
				},
				{ //013

					{ 0xfd, 0xf3, 0x4b },
					{ 0x5e, 0xb8, 0x67},
					{ 0xde, 0x4b, 0x3e },
					{ 0x44, 0x48, 0x38}
					
				},
				{ //014

					{ 0xff, 0xff, 0xff},
					{ 0xf2, 0xc6, 0x41},
					{ 0xdb, 0x25, 0x29},
					{ 0x1e, 0x1d, 0x1c}
					
				},
				{ //015

					{ 0xff, 0xff, 0xff},
					{ 0x30, 0x66, 0xb9},
					{ 0xdc, 0x38, 0x25},
					{ 0x05, 0x0a, 0x0a}
					
				},
				{ //016

					{ 0xff, 0xff, 0xff },
					{ 0xdb, 0x28, 0x6a},
					{ 0xdb, 0x26, 0x30},
					{ 0x58, 0x23, 0x2a}
					
				},
				{ //017	
				
					{ 0xf2, 0xc7, 0x78},
					{ 0xd2, 0xbb, 0xa0},
					{ 0x8c, 0x49, 0x1e},
					{ 0x38, 0x15, 0x0d},					
				},
				{ //018	
					
					{ 0xf2, 0xc7, 0xbd },
					{ 0x9d, 0x75, 0x55 },
					{ 0x82, 0x05, 0x44 },
					{ 0x4a, 0x13, 0x47},
					
				},
				{ //019	
					
					{ 0xf5, 0xf7, 0xa0},
					{ 0x60, 0x5b, 0x90 }, 
					{ 0xdb, 0x25, 0x23 },
					{ 0x05, 0x05, 0x05}
					
				},
				{ //020
					
					{ 0xed, 0xb4, 0xda },
					{ 0xdb, 0x29, 0x6f },
					{ 0x9e, 0x46, 0x90 },
					{ 0x0b, 0x09, 0x0a}
					
				},
				{ //021	
					
					{ 0xff, 0xff, 0xff },
					{ 0x72, 0xab, 0xd3},
					{ 0xda, 0xc0, 0x56},
					{ 0x0d, 0x0d, 0x0d}
					
				},
				{ //022
					
					{ 0xf5, 0xfa, 0xfd}, 
					{ 0x4a, 0x8d, 0xc3},
					{ 0x21, 0x47, 0x99},
					{ 0x67, 0x20, 0x1e}
				},
				{ //023	
					
					{ 0xff, 0xff, 0xff},
					{ 0x30, 0x66, 0xb9},
					{ 0xdc, 0x38, 0x25},
					{ 0x05, 0x0a, 0x0a}
					
				},
				{ //024
					
					{ 0xec, 0xe4, 0xd6},
					{ 0xe9, 0xbd, 0x3e},
					{ 0x7f, 0x9b, 0xb6},
					{ 0x31, 0x30, 0x6d}
					
				},
				{ //025
					
					{ 0xe8, 0xcd, 0x41},
					{ 0xa0, 0x9e, 0xa7},
					{ 0xe2, 0x68, 0x2d},
					{ 0x40, 0x45, 0x56}
					
				},
				{ //026
					
					{ 0xee, 0xd9, 0x5f },
					{ 0x88, 0x84, 0xb9 },
					{ 0xc3, 0x22, 0x1f },
					{ 0x1c, 0x2d, 0xae}
					
				},
				{ //027
					
					{ 0xdc, 0xa9, 0x3a },
					{ 0x50, 0x77, 0x9e },
					{ 0xc5, 0x22, 0x20 },
					{ 0x39, 0x0d, 0x0c }
					
				},
				{ //028
					
					{ 0xff, 0xff, 0xff },
					{ 0x90, 0xbf, 0x38},
					{ 0xac, 0x1e, 0x1d},
					{ 0x05, 0x05, 0x05}
					
				},
				{ //029
					
					{ 0xdd, 0xdd, 0xdd },
					{ 0xb5, 0x20, 0x21 },
					{ 0x25, 0x32, 0x9d },
					{ 0x09, 0x0e, 0x10}
					
				},
				{ //030
					
					{ 0xd0, 0xea, 0xe6},
					{ 0xa5, 0x8c, 0xb4},
					{ 0x7a, 0x86, 0xc9},
					{ 0x4c, 0x59, 0x57}
					
				},
				{ //031
					
					{ 0xfc, 0xfa, 0x87},
					{ 0xdb, 0x2b, 0x7a},
					{ 0x3c, 0x72, 0x79},
					{ 0x66, 0x29, 0x4b}
				}
		};
		
		
		int width, height;
		height = original.getHeight();
		width = original.getWidth();
		int[] pix = new int[width * height];

		int r, g, b, a;

		int bucket;

		int sum = 0;
		int count = 0;

		int i = 0, j = 0, k = 0, l = 0;

		int index = 0;

		original.getPixels(pix, 0, width, 0, 0, width, height);
		
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				r = Color.red(pix[index]);
				g = Color.green(pix[index]);
				b = Color.blue(pix[index]);
				int brightness = (int) ((r + g + b) / 3.0);
				
				if (brightness < 64)
					i++;
				else if (brightness < 128)
					j++;
				else if (brightness < 192)
					k++;
				else
					l++;
				
				// brightness of the central area
				if (y > height / 5 && y < height * 4 / 5 && x > width / 5
						&& x < width *4 / 5 ) {
					count++;
					sum += brightness;
				}

				index++;
			}
		}
		
		int average = count > 0 ? sum / count : 0;
		

		index = 0;
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {

				r = Color.red(pix[index]);
				g = Color.green(pix[index]);
				b = Color.blue(pix[index]);
				a = Color.alpha(pix[index]);
				// Mean brightness 0..255 is divided by 32 and capped at 3, giving four bands: 0-31
				// to 0, 32-63 to 1, 64-95 to 2, and 96 and up to 3. The band picks palette entry 3
				// - bucket, so gray (50, 50, 50) falls in band 1 and takes entry 2, and anything
				// at 96 or above takes entry 0.
				bucket = (int) ((r + g + b) / 3.0);
				bucket /= 32;
				if (bucket > 2)
					bucket = 3;
				// Only the RGB values come from the palette; the source alpha is kept, so
				// transparent areas stay transparent.
				pix[index] = Color.argb(a,
						colors[mode][3 - bucket][0],
						colors[mode][3 - bucket][1],
						colors[mode][3 - bucket][2]);
				

				index++;
			}
		}
		return Bitmap.createBitmap(pix, width, height, Bitmap.Config.ARGB_8888);
	}
	

	
	/**
	 * Runs every pixel through applyColorMatrixToPixel with the same matrix. An identity matrix
	 * (ones at positions 0, 6, 12 and 18, zeros elsewhere) reproduces the image.
	 */
	public static Bitmap applyColorMatrix(Bitmap original, float[] matrix) {
		
		int width, height;
		height = original.getHeight();
		width = original.getWidth();
		int[] pix = new int[width * height];

		int r, g, b, a;

		int index = 0;

		original.getPixels(pix, 0, width, 0, 0, width, height);
		
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				r = Color.red(pix[index]);
				g = Color.green(pix[index]);
				b = Color.blue(pix[index]);
				a = Color.alpha(pix[index]);
				pix[index] = FilterUtils.applyColorMatrixToPixel(r, g, b, a, matrix);
				index++;
			}
		}
		return Bitmap.createBitmap(pix, width, height, Bitmap.Config.ARGB_8888);
	}

	
	public static Bitmap invert(Bitmap original) {
		int width, height;
		height = original.getHeight();
		width = original.getWidth();
		int[] pix = new int[width * height];
		int index, r, g, b, a;
		index = 0;
		original.getPixels(pix, 0, width, 0, 0, width, height);
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				r = Color.red(pix[index]);
				g = Color.green(pix[index]);
				b = Color.blue(pix[index]);
				a = Color.alpha(pix[index]);
				// Each channel is mirrored within 0..255, so 200 becomes 55, and inverting twice
				// restores the original colours.
				pix[index] = Color.argb(a, 255 - r, 255 - g, 255 - b);
				index++;
			}
		}
		return Bitmap.createBitmap(pix, width, height, Bitmap.Config.ARGB_8888);
	}

	/**
	 * Maps each pixel to pure white or pure black by comparing its mean brightness with threshold.
	 */
	public static Bitmap binarize(Bitmap original, int threshold) {

		int width, height;
		height = original.getHeight();
		width = original.getWidth();
		int[] pix = new int[width * height];

		int r, g, b, a;

		int sum = 0;
		int count = 0;

		int i = 0, j = 0, k = 0, l = 0;

		int index = 0;

		original.getPixels(pix, 0, width, 0, 0, width, height);
		
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				r = Color.red(pix[index]);
				g = Color.green(pix[index]);
				b = Color.blue(pix[index]);
				int brightness = (int) ((r + g + b) / 3.0);

				if (brightness < 64)
					i++;
				else if (brightness < 128)
					j++;
				else if (brightness < 192)
					k++;
				else
					l++;

				// brightness of the central area
				if (y > height / 5 && y < height * 4 / 5 && x > width / 5
						&& x < width *4 / 5 ) {
					count++;
					sum += brightness;
				}

				index++;
			}
		}
		
		int average = count > 0 ? sum / count : 0;

		index = 0;
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {

				r = Color.red(pix[index]);
				g = Color.green(pix[index]);
				b = Color.blue(pix[index]);
				a = Color.alpha(pix[index]);
				int brightness = (int) ((r + g + b) / 3.0);
				// The comparison is strict. With threshold 96, brightness 96 turns black and 97
				// turns white. A threshold of 255 or more makes the whole image black, and a
				// negative one makes it all white.
				if (brightness > threshold)
					pix[index] = Color.argb(a, 255, 255, 255);
				else
					pix[index] = Color.argb(a, 0, 0, 0);
				index++;
			}
		}
		return Bitmap.createBitmap(pix, width, height, Bitmap.Config.ARGB_8888);

	}

	/**
	 * Any pixel whose mean brightness is above 96 becomes white.
	 */
	public static Bitmap binarizeDefault(Bitmap original) {
		return binarize(original, 96);
	}

	public static Bitmap applySepia(Bitmap original) {

		int width, height;
		height = original.getHeight();
		width = original.getWidth();
		int[] pix = new int[width * height];
		int index, r, g, b, a, grayscaleValue;
		index = 0;
		original.getPixels(pix, 0, width, 0, 0, width, height);
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				r = Color.red(pix[index]);
				g = Color.green(pix[index]);
				b = Color.blue(pix[index]);
				a = Color.alpha(pix[index]);
				// Weights the truncated mean 3:2:1 across red, green and blue. A mean of 60 gives
				// (180, 120, 60), while a mean of 100 gives (300, 200, 100) before clamping.
				grayscaleValue = (r + g + b) / 3;
				r = grayscaleValue + (2 * grayscaleValue);
				g = grayscaleValue * 2;
				b = grayscaleValue;

				// Red can reach 765 and green 510, so both are capped at 255. Blue equals the mean
				// and cannot pass 255. A mean of 100 ends as (255, 200, 100).
				if (r > 255) {
					r = 255;
				}
				if (g > 255) {
					g = 255;
				}

				pix[index] = Color.argb(a, r, g, b);
				index++;
			}
		}

		return Bitmap.createBitmap(pix, width, height, Bitmap.Config.ARGB_8888);
	}


}
