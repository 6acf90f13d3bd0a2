/*
 * Reads screen size and density from an activity's display and counts large and extra-large
 * screens as tablets, then turns fixed dp sizes into pixels for layout. The constructor stores
 * density in a static field that the static dpToPx and the size getters rely on, so a helper must
 * be built before any conversion. The two offset methods walk view parents to find a view's
 * position inside an ancestor.
 */
package com.melbetec.share;

import android.app.Activity;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.View;

public class DisplayHelper {
	private int screenWidth, screenHeight;
	private boolean isTablet;
	private static float density, scaledDensity;

	public DisplayHelper(Activity act) {
		DisplayMetrics metrics = new DisplayMetrics();
		act.getWindowManager().getDefaultDisplay().getMetrics(metrics);

		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
		density = metrics.density;
		scaledDensity = metrics.scaledDensity;

		// An xlarge or large screen counts as a tablet.
		boolean xLarge = (act.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE;
		boolean large = (act.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE;
		isTablet = xLarge || large;
	}

	public static int dpToPx(int dp) {
		// Adds 0.5 before truncating to round to the nearest pixel: 50 dp at density 1.5 gives
		// 75.5, which becomes 75.
		return (int) (dp * density + 0.5);
	}

	// Sums the left positions up the view hierarchy until the given ancestor is reached.
	public static int getLeftOffset(View view, View parent) {
		if (view.getParent() == parent) {
			return view.getLeft();
		} else {
			return view.getLeft() + getLeftOffset((View) view.getParent(), parent);
		}
	}

	// Sums the top positions up the view hierarchy until the given ancestor is reached.
	public static int getTopOffset(View view, View parent) {
		if (view.getParent() == parent) {
			return view.getTop();
		} else {
			return view.getTop() + getTopOffset((View) view.getParent(), parent);
		}
	}

	public int getBottomBarHeight() {
		return isTablet ? dpToPx(90) : dpToPx(50);
	}

	public int getScreenWidth() {
		return screenWidth;
	}
	public int getScreenHeight() {
		return screenHeight;
	}
	public int getTitleHeight() {
		return dpToPx(64);
	}
	public int getSpacing() {
		return dpToPx(20);
	}
	public int getDialogWidth() {
		return isTablet ? dpToPx(320) : dpToPx(200);
	}

}
