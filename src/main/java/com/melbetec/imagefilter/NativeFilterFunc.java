/*
 * Declares JNI entry points with no Java bodies; the native library must be loaded before any of
 * them is called, or the call throws UnsatisfiedLinkError.
 */
package com.melbetec.imagefilter;

/**
 * The filters of libAndroidImageFilter (src/main/cpp). Each works in place on the CV_8UC4 RGBA Mat
 * at the given native address.
 */
public class NativeFilterFunc {
	public static native void beautifyImage(long matAddr, double amount, int level);

	public static native void opencvSketchFilter(long matAddr, int width, int height, int level);

	public static native void opencvMaxinumComponent(long matAddr);

	public static native void opencvMinimumComponent(long matAddr);

	public static native void opencvSoftGlow(long matAddr);

	public static native void opencvOilPaint(long matAddr, int size);

	public static native void opencvBilinearDisort(long matAddr, double wavelength, double amplitude,
			double phase, double centerX, double centerY);

	/**
	 * The zoom blur takes the centre's y before its x, the reverse of opencvBilinearDisort.
	 */
	public static native void opencvZoomBlur(long matAddr, int strength, double centerY, double centerX);
}
