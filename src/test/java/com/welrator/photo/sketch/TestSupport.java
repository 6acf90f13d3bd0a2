/*
 * Builds the fixtures for Robolectric tests of the home screen and editor: a 48 by 36 image with
 * known colours, written as a PNG to the app cache, and a launch of the home screen through the
 * manifest's launch intent. openEditor drives the home screen through a template tap and a faked
 * gallery result into the editor, then blocks in awaitRender, which polls the latest dialog while
 * idling the main looper so background results can land. CountingAd replaces the interstitial so
 * tests can count loads.
 */
package com.welrator.photo.sketch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import com.google.ads.AdRequest;
import com.google.ads.InterstitialAd;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/** The app started as the launcher and the home screen start it, test images and an ad that counts loads. */
class TestSupport {
    static final int W = 48, H = 36, A = 0xFFC83C1E, B = 0xFF2878DC, C = 0xFFFAFA14;

    /** Colour A left of x = 22, colour B right of it, one pixel of colour C at (36, 18). */
    static Bitmap drawImage() {
        int[] pixels = new int[W * H];
        for (int i = 0; i < pixels.length; i++) {
            // i % W is the column, so columns 0 to 21 get A and 22 to 47 get B; for example i = 70
            // is column 22 and gets B.
            pixels[i] = i % W < 22 ? A : B;
        }
        // Row 18, column 36 is index 18 * 48 + 36 = 900, inside the B half.
        pixels[18 * W + 36] = C;
        return Bitmap.createBitmap(pixels, W, H, Bitmap.Config.ARGB_8888);
    }

    static File writeImage(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value has no effect and the exact pixels survive the
            // round trip through the file.
            drawImage().compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Starts the manifest's launcher activity the way the launcher does. */
    static HomeActivity launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The cast on the next line throws ClassCastException if the launcher activity is not
        // HomeActivity, so a wrong manifest fails here.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return (HomeActivity) Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Taps template row index on the home screen and opens the editor the gallery pick starts. */
    static EditorActivity openEditor(File image, int index) throws Exception {
        HomeActivity home = launch();
        ((LinearLayout) home.findViewById(R.id.list_root)).getChildAt(index).performClick();
        // Calls the result hook directly with request code 0 and the file URI, as if the gallery
        // had answered.
        home.onActivityResult(0, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        // Robolectric hands back the most recently started intent, so this is the one started by
        // the result, not by the tap.
        Intent intent = shadowOf(home).getNextStartedActivity();
        EditorActivity editor = Robolectric.buildActivity(EditorActivity.class, intent).setup().get();
        awaitRender();
        return editor;
    }

    /**
     * The rate panel's buttons open the market and leave the panel; while the panel shows (the
     * activity's flag panelFlag), Back leaves it without finishing the activity.
     */
    static void assertRatePanelAndBackLeaveIt(Activity activity, String panelFlag) throws Exception {
        ViewFlipper flipper = activity.findViewById(R.id.view_fliper);
        activity.findViewById(R.id.adch_view).performClick();
        assertEquals("market://details?id=com.welrator.photo.sketch", shadowOf(activity).getNextStartedActivity().getDataString());
        assertEquals(1, flipper.getDisplayedChild());
        activity.findViewById(R.id.adch_cancel).performClick();
        assertEquals(0, flipper.getDisplayedChild());

        // getDeclaredField sees only fields declared on the activity's own class and throws
        // NoSuchFieldException for anything else; the flag is set directly so Back is tested
        // without first showing the panel.
        java.lang.reflect.Field panel = activity.getClass().getDeclaredField(panelFlag);
        panel.setAccessible(true);
        panel.setBoolean(activity, true);
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertEquals(1, flipper.getDisplayedChild());
    }

    /** Waits until the background render has shown its result and hidden the progress dialog. */
    static void awaitRender() throws InterruptedException {
        // Must be called after the render has shown its dialog; if no dialog was ever shown this
        // is null and the loop throws.
        Dialog progress = ShadowDialog.getLatestDialog();
        long deadline = System.currentTimeMillis() + 20000;
        while (progress.isShowing()) {
            assertTrue("render timed out", System.currentTimeMillis() < deadline);
            // The sleep gives the worker thread time; the idle then runs what it posted to the
            // main thread, which is what hides the dialog.
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static Bitmap shown(EditorActivity editor) {
        // Throws ClassCastException if the image view holds anything other than a BitmapDrawable.
        return ((BitmapDrawable) editor.imageView.getDrawable()).getBitmap();
    }

    /** Waits the given time, running what other threads post to the main thread meanwhile. */
    static void runFor(long millis) throws InterruptedException {
        // Time is checked only every 20 ms, so the loop can run up to about one step past millis.
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** An interstitial that counts the loads asked of it and answers none. */
    static class CountingAd extends InterstitialAd {
        int loads;

        CountingAd(Activity activity) {
            super(activity, null);
        }

        @Override
        public void loadAd(AdRequest request) {
            // super is not called, so no NO_FILL callback is ever posted and the listener hears
            // nothing.
            loads++;
        }
    }
}
