/*
 * Drives EditorActivity under Robolectric. Each test opens the editor on an image through
 * TestSupport at a given filter index, then checks one of the following: the shown bitmap, the
 * position label, filter navigation by buttons and drags, the share and save dialog, or the
 * interstitial retry timing. Rendering finishes asynchronously, so the tests call
 * TestSupport.awaitRender after each change before they read a result.
 */
package com.welrator.photo.sketch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.melbetec.share.storage.StorageUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class EditorActivityTest {

    /**
     * Reads the position label, which shows the one-based index over 31 and the filter name, such
     * as 21/31 Invert for index 20.
     */
    private static String label(EditorActivity editor) {
        return ((TextView) editor.findViewById(R.id.order_label)).getText().toString();
    }

    /**
     * Sends a horizontal down, move and up at y 100 over 40 ms; the tests use a 200 px drag to
     * switch filters and a 60 px drag to show that a short drag does not.
     */
    private static void drag(View view, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, toX, 100, 0));
    }

    /**
     * Searches depth-first for the first GridView in the tree and returns null when there is none.
     * The loop condition rechecks ViewGroup, so a leaf view ends the loop at once.
     */
    private static GridView grid(View view) {
        if (view instanceof GridView) {
            return (GridView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            GridView found = grid(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Builds a share target whose activity name is the package plus .ShareActivity, which the
     * share test checks as the started component.
     */
    private static ResolveInfo target(String packageName, String label) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = packageName + ".ShareActivity";
        info.activityInfo.applicationInfo = new ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = packageName;
        info.nonLocalizedLabel = label;
        return info;
    }

    @Test
    public void opensThePickedImageScaledToTheImageAreaBehindTheProgressDialog() throws Exception {
        // Four coloured quadrants, four times the image area each way.
        int[] colours = { TestSupport.A, TestSupport.B, TestSupport.C, 0xFF1E8C3C }, pixels = new int[1280 * 960];
        for (int i = 0; i < pixels.length; i++) {
            // The left half of each row picks 0 or 1, and the bottom half adds 2: pixel i = 1280 *
            // 500 + 700 is on the right and in the bottom half, so it gets colours[3].
            pixels[i] = colours[(i % 1280 < 640 ? 0 : 1) + (i < pixels.length / 2 ? 0 : 2)];
        }
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(pixels, 1280, 960, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Index 20 is the invert filter, which makes each quadrant's expected colour easy to
        // compute.
        EditorActivity editor = TestSupport.openEditor(photo, 20);
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals(editor.getString(R.string.d), shadowOf(progress).getMessage().toString());
        // The progress dialog was created with message d and is already dismissed once the render
        // has finished.
        assertFalse(progress.isShowing());
        assertEquals("21/31 Invert", label(editor));
        assertTrue(editor.imageView.getHeight() > 0);
        Bitmap shown = TestSupport.shown(editor);
        // 320x240 is a quarter of the file each way, the size of the image area.
        assertEquals(320, shown.getWidth());
        assertEquals(240, shown.getHeight());
        for (int q = 0; q < 4; q++) {
            // The quadrant centres are (80, 60), (240, 60), (80, 180) and (240, 180); XOR with
            // 0xFFFFFF inverts red, green and blue and keeps alpha.
            assertEquals(colours[q] ^ 0xFFFFFF, shown.getPixel(80 + 160 * (q % 2), 60 + 120 * (q / 2)));
        }

        // A missing file falls back to the bundled image, which is 128 pixels wide.
        EditorActivity fallback = TestSupport.openEditor(new File(photo.getParent(), "missing.jpg"), 19);
        assertEquals(128, TestSupport.shown(fallback).getWidth());
    }

    @Test
    public void undecodableFileFallsBackToTheBundledImage() throws Exception {
        File notAnImage = new File(RuntimeEnvironment.getApplication().getCacheDir(), "notes.jpg");
        try (FileOutputStream out = new FileOutputStream(notAnImage)) {
            out.write("not an image".getBytes());
        }
        // Bytes that are not an image give the same fallback as a missing file.
        assertEquals(128, TestSupport.shown(TestSupport.openEditor(notAnImage, 20)).getWidth());
    }

    @Test
    public void buttonsAndFlingsMoveOneFilterAndClampAtBothEnds() throws Exception {
        EditorActivity editor = TestSupport.openEditor(TestSupport.writeImage("browse.png"), 30);
        Bitmap last = TestSupport.shown(editor);
        // At the last index, next does nothing: there is no progress dialog, the index stays the
        // same, and the Bitmap object is the same, compared with == so that any new render would
        // fail the check.
        editor.onNext(null);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(30, editor.currentIndex);
        assertEquals("31/31 Zoom Blur", label(editor));
        assertTrue(last == TestSupport.shown(editor));

        // Previous renders index 29.
        editor.findViewById(R.id.pre).performClick();
        TestSupport.awaitRender();
        assertEquals("30/31 Water Circle", label(editor));
        // A 200 px drag to the right steps back one filter, and the same drag to the left steps
        // forward one.
        drag(editor.imageView, 50, 250);
        TestSupport.awaitRender();
        assertEquals(28, editor.currentIndex);
        drag(editor.imageView, 250, 50);
        TestSupport.awaitRender();
        assertEquals(29, editor.currentIndex);
        // A 60 px drag is too short to count.
        drag(editor.imageView, 100, 160);
        assertEquals(29, editor.currentIndex);

        EditorActivity first = TestSupport.openEditor(TestSupport.writeImage("first.png"), 0);
        // At index 0, previous is ignored in the same way.
        first.onPre(null);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, first.currentIndex);
    }

    @Test
    public void shareListsSocialAppsFirstAndSendsTheShownImageToThePickedActivity() throws Exception {
        // Saving the shared image needs mounted storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        EditorActivity editor = TestSupport.openEditor(TestSupport.writeImage("share.png"), 20);
        Intent send = new Intent(Intent.ACTION_SEND).setType("image/*");
        // Notes is registered before Twitter, so the order checked below comes from the editor's
        // sorting and not from the order of registration.
        shadowOf(editor.getPackageManager()).addResolveInfoForIntent(send, target("com.example.notes", "Notes"));
        shadowOf(editor.getPackageManager()).addResolveInfoForIntent(send, target("com.twitter.android", "Twitter"));

        editor.findViewById(R.id.share).performClick();
        GridView cells = grid(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // The save cell plus the two targets.
        assertEquals(3, cells.getAdapter().getCount());
        String[] labels = new String[3];
        for (int i = 0; i < 3; i++) {
            View cell = cells.getAdapter().getView(i, null, cells);
            labels[i] = ((TextView) cell.findViewById(R.id.share_label)).getText().toString();
        }
        assertEquals("Save to sdcard|Twitter|Notes", String.join("|", labels));

        // Position 1 is Twitter, the first target after the save cell.
        cells.performItemClick(null, 1, 1);
        ShadowActivity.IntentForResult shared = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(1, shared.requestCode);
        assertEquals("com.twitter.android.ShareActivity", shared.intent.getComponent().getClassName());
        // The EXTRA_STREAM file is decoded to show that it holds an image of the shown image's
        // width.
        Bitmap sent = BitmapFactory.decodeFile(((Uri) shared.intent.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertEquals(TestSupport.shown(editor).getWidth(), sent.getWidth());

        TestSupport.CountingAd ad = new TestSupport.CountingAd(editor);
        editor.interstitialAd = ad;
        // With an ad pending, the result of the share request (code 1) starts one interstitial
        // load.
        editor.adPending = true;
        shadowOf(editor).receiveResult(shared.intent, Activity.RESULT_OK, null);
        assertEquals(1, ad.loads);

        // Without external storage the image cannot be saved, and no target is started.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        shadowOf(editor).clearNextStartedActivities();
        // The target is picked directly, without going through the dialog.
        editor.onTargetSelected(target("com.twitter.android", "Twitter"));
        assertNull(shadowOf(editor).getNextStartedActivityForResult());
    }

    @Test
    public void saveCellWritesTheShownImageUnderTheSaveDirectory() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        EditorActivity editor = TestSupport.openEditor(TestSupport.writeImage("save.png"), 21);
        editor.onShare(null);
        GridView cells = grid(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // Two clicks save twice; photo_ is the prefix saveBitmap gives sdcard saves, and at least
        // two such files must exist.
        cells.performItemClick(null, 0, 0);
        cells.performItemClick(null, 0, 0);
        File[] saved = new File(StorageUtils.saveDirectory).listFiles((dir, name) -> name.startsWith("photo_"));
        assertTrue(saved.length >= 2);
        assertEquals(TestSupport.shown(editor).getWidth(), BitmapFactory.decodeFile(saved[0].getPath()).getWidth());
        // The toast quotes the folder path.
        assertEquals("Photo saved to \"" + StorageUtils.saveDirectory + "\"", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backFinishesAndRatePanelButtonsOpenTheMarketAndLeaveThePanel() throws Exception {
        EditorActivity editor = TestSupport.openEditor(TestSupport.writeImage("back.png"), 16);
        // The shared helper gets the name of the editor's own panel flag; the home screen test
        // passes adPanelVisible.
        TestSupport.assertRatePanelAndBackLeaveIt(editor, "adOverlayVisible");
        // onBack finishes the activity.
        editor.onBack(null);
        assertTrue(editor.isFinishing());
    }

    @Test
    public void interstitialRetriesThreeTimesTenSecondsApartThenWaitsForTheNextShow() throws Exception {
        EditorActivity editor = TestSupport.openEditor(TestSupport.writeImage("ads.png"), 17);
        TestSupport.CountingAd ad = new TestSupport.CountingAd(editor);
        editor.interstitialAd = ad;
        EditorAdListener listener = new EditorAdListener(editor);
        // The first three failures are retried, so nothing is pending yet.
        for (int i = 0; i < 3; i++) {
            listener.onFailedToReceiveAd(ad, AdRequest.ErrorCode.NO_FILL);
        }
        assertFalse(editor.adPending);
        // A fourth failure leaves the ad pending until the next show.
        listener.onFailedToReceiveAd(ad, AdRequest.ErrorCode.NO_FILL);
        assertTrue(editor.adPending);
        // There is no load before 9 s; by 10.5 s the retries have fired, since they are spaced ten
        // seconds apart.
        TestSupport.runFor(9000);
        assertEquals(0, ad.loads);
        TestSupport.runFor(1500);
        // Three retries, and one of the editor's own listener: the stand-in failed the first load at start.
        assertEquals(4, ad.loads);

        // A save with an ad pending loads once more.
        editor.onSaveToSdcard();
        assertEquals(5, ad.loads);
        // A received ad clears the pending flag, so the next save loads nothing.
        listener.onReceiveAd(ad);
        assertFalse(editor.adPending);
        editor.onSaveToSdcard();
        assertEquals(5, ad.loads);
    }
}
