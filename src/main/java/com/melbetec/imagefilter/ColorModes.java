package com.melbetec.imagefilter;

/**
 * Colour matrices for FilterUtils.applyColorMatrix (4x5, rows R, G, B, A).
 */
public class ColorModes {
	/**
	 * Vintage: warm, faded colours with lifted shadows.
	 */
	public static float[] MODE_4 = new float[] {
			0.6f, 0.3f, 0.1f, 0, 30,
			0.2f, 0.6f, 0.1f, 0, 20,
			0.2f, 0.2f, 0.4f, 0, 10,
			0, 0, 0, 1, 0 };
}
