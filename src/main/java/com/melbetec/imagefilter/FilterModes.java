/*
 * Holds four int mode constants, numbered 0 through 3.
 */
package com.melbetec.imagefilter;

public class FilterModes {
	public static int MODE_0 = 0;
	public static int MODE_1 = 1;
	public static int MODE_2 = 2;
	public static int MODE_3 = 3;
}
