/*
 * Tests HomeActivity under Robolectric: the template list, first-launch hint and banner at start;
 * the menu of image sources that each row opens; how a gallery pick, a camera photo or a repeat of
 * the last image starts EditorActivity with a path and a row index; the rate and info buttons; the
 * rate panel; and the interstitial retry timing. Dialogs are read through Robolectric's shadows,
 * and started activities are taken from the shadow activity's queue.
 */
package com.welrator.photo.sketch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.widget.Adapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /** Taps template row index and returns the titles of the context menu it opens. */
    private static List<String> tapTemplate(HomeActivity home, int index) {
        ((LinearLayout) home.findViewById(R.id.list_root)).getChildAt(index).performClick();
        // The menu appears as an AlertDialog whose adapter items are MenuItems, and their titles
        // are collected in menu order.
        Adapter items = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getAdapter();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < items.getCount(); i++) {
            titles.add(((MenuItem) items.getItem(i)).getTitle().toString());
        }
        return titles;
    }

    /**
     * Opens the row's menu and clicks the item with that title, found by its position in the list.
     */
    private static void choose(HomeActivity home, int index, String title) {
        int item = tapTemplate(home, index).indexOf(title);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
    }

    /**
     * The editor is started with two extras, selectImage for the file path and selectedIdx for the
     * row index; getIntExtra returns -1 when the index is missing.
     */
    private static void assertOpensEditor(HomeActivity home, String path, int index) {
        Intent editor = shadowOf(home).getNextStartedActivity();
        assertEquals(EditorActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(path, editor.getStringExtra("selectImage"));
        assertEquals(index, editor.getIntExtra("selectedIdx", -1));
    }

    @Test
    public void startShowsTemplatesToolbarBannerAndFirstLaunchHint() throws Exception {
        HomeActivity home = TestSupport.launch();
        LinearLayout list = home.findViewById(R.id.list_root);
        // One row per template, 31 in all, matching the editor's n/31 label.
        assertEquals(31, list.getChildCount());
        assertTrue(((View) list.getParent()).getHeight() > 0);
        View row = list.getChildAt(2);
        // Row 2 shows 3, because the numbers are one-based.
        assertEquals("3", ((TextView) row.findViewWithTag("index")).getText().toString());
        assertEquals(home.getResources().getStringArray(R.array.ame)[2],
                ((TextView) row.findViewWithTag("typename")).getText().toString());
        assertNotNull(((ImageView) row.findViewWithTag("typeimage")).getDrawable());
        assertEquals(View.GONE, row.findViewWithTag("lock").getVisibility());
        // The star count comes from array fl; star n is visible and star n + 1 is hidden.
        int stars = Integer.parseInt(home.getResources().getStringArray(R.array.fl)[2]);
        assertEquals(View.VISIBLE, row.findViewWithTag("star" + stars).getVisibility());
        assertEquals(View.GONE, row.findViewWithTag("star" + (stars + 1)).getVisibility());
        assertNotNull(home.findViewById(R.id.b));
        // The hidden ad unit id is not decoded, and the banner starts all the same.
        assertTrue(((LinearLayout) home.findViewById(R.id.adView)).getChildAt(0) instanceof AdView);
        // The view tagged 1000 is the first-launch hint, and showing it stores hasLauched in the
        // preferences named data.
        assertNotNull(home.findViewById(R.id.home_page_root).findViewWithTag("1000"));
        assertTrue(home.getSharedPreferences("data", 0).getBoolean("hasLauched", false));

        // A second launch in the same test sees the stored flag and shows no hint.
        HomeActivity again = TestSupport.launch();
        assertNull(again.findViewById(R.id.home_page_root).findViewWithTag("1000"));
    }

    @Test
    public void tappingATemplateRemovesTheHintAndOffersTheImageSources() throws Exception {
        HomeActivity home = TestSupport.launch();
        // Tapping a row after launch also removes the hint.
        List<String> menu = tapTemplate(home, 4);
        assertNull(home.findViewById(R.id.home_page_root).findViewWithTag("1000"));
        assertEquals(home.getString(R.string.e), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        // Three sources, in this order; h is added only after an image has been picked.
        assertEquals(List.of(home.getString(R.string.g), home.getString(R.string.f), home.getString(R.string.j)), menu);
    }

    @Test
    public void galleryPickOpensTheEditorOnThePickedFile() throws Exception {
        HomeActivity home = TestSupport.launch();
        ContentValues image = new ContentValues();
        image.put(MediaStore.Images.Media.DISPLAY_NAME, "gallery.png");
        image.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        // Inserting into Robolectric's media store gives a content Uri to use as the pick result.
        Uri picked = home.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);
        // Picks Gallery from row 3's menu.
        choose(home, 3, "Gallery");
        ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());
        // Gallery picks use request code 0, and camera shots use 1.
        assertEquals(0, pick.requestCode);
        // The editor receives a path rather than the Uri, with row 3 as its index.
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        Intent editor = shadowOf(home).getNextStartedActivity();
        assertEquals(3, editor.getIntExtra("selectedIdx", -1));
        // The media store keeps the picked image as Pictures/gallery*.png.
        assertTrue(editor.getStringExtra("selectImage").matches(".*/Pictures/gallery[^/]*\\.png"));
    }

    @Test
    public void cameraPhotoOpensTheEditorAndWithoutStorageFails() throws Exception {
        // The camera needs mounted storage for its output file.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        HomeActivity home = TestSupport.launch();
        choose(home, 6, "Camera");
        ShadowActivity.IntentForResult capture = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        assertEquals(1, capture.requestCode);
        // The capture writes to cameratemp.jpg, and the editor gets that path on success.
        Uri output = capture.intent.getParcelableExtra("output");
        assertEquals("cameratemp.jpg", output.getLastPathSegment());
        // A null data intent is enough, since the path comes from the output Uri.
        shadowOf(home).receiveResult(capture.intent, Activity.RESULT_OK, null);
        assertOpensEditor(home, output.getPath(), 6);
        shadowOf(home).clearNextStartedActivities();

        // The same result with storage removed starts nothing and shows a toast.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        shadowOf(home).receiveResult(capture.intent, Activity.RESULT_OK, null);
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals("Select Image Failed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void lastImageReopensTheEditorOnThePreviousPick() throws Exception {
        HomeActivity home = TestSupport.launch();
        File photo = TestSupport.writeImage("last.png");
        // The file Uri's own path reaches the editor unchanged.
        choose(home, 1, "Gallery");
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(photo)));
        assertOpensEditor(home, photo.getPath(), 1);

        // After a pick the menu offers h, which reuses the previous path with the new row index.
        assertTrue(tapTemplate(home, 9).contains(home.getString(R.string.h)));
        choose(home, 9, home.getString(R.string.h));
        assertOpensEditor(home, photo.getPath(), 9);
    }

    @Test
    public void rateOpensThePlayStoreAppWhenInstalledElseTheWebPage() throws Exception {
        HomeActivity home = TestSupport.launch();
        // With no market handler installed, the web page is opened.
        home.findViewById(R.id.rate).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.welrator.photo.sketch",
                shadowOf(home).getNextStartedActivity().getDataString());

        // Registering the Play Store as the handler for the market Uri makes rate open it instead.
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "com.android.vending";
        store.activityInfo.name = "com.android.vending.AssetBrowserActivity";
        shadowOf(home.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.welrator.photo.sketch")), store);
        home.onRate(null);
        Intent rate = shadowOf(home).getNextStartedActivity();
        assertEquals("market://details?id=com.welrator.photo.sketch", rate.getDataString());
        assertEquals("com.android.vending", rate.getComponent().getPackageName());
    }

    @Test
    public void infoButtonOpensTheInfoPage() throws Exception {
        HomeActivity home = TestSupport.launch();
        home.findViewById(R.id.info).performClick();
        Intent info = null;
        // The start is not immediate, so the looper runs in 20 ms steps for up to 5 s until an
        // intent appears.
        for (long end = System.currentTimeMillis() + 5000; info == null && System.currentTimeMillis() < end; ) {
            TestSupport.runFor(20);
            info = shadowOf(home).getNextStartedActivity();
        }
        assertEquals(InfoActivity.class.getName(), info.getComponent().getClassName());
        // The page is built from the started intent.
        InfoActivity page = Robolectric.buildActivity(InfoActivity.class, info).setup().get();
        // The app name plus the version name.
        assertEquals("Photo Sketch 1.0", ((TextView) page.findViewById(R.id.info_text)).getText().toString());
    }

    @Test
    public void ratePanelButtonsAndBackLeaveThePanel() throws Exception {
        HomeActivity home = TestSupport.launch();
        // The shared helper gets the name of this screen's panel flag.
        TestSupport.assertRatePanelAndBackLeaveIt(home, "adPanelVisible");
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void interstitialIsLoadedAtStartAndRetriedThreeTimesTenSecondsApart() throws Exception {
        HomeActivity home = TestSupport.launch();
        // The interstitial loaded at start failed with the stand-in; the home screen's own listener
        // retries it on this ad.
        TestSupport.CountingAd startAd = new TestSupport.CountingAd(home);
        home.interstitialAd = startAd;
        // The listener under test retries on a home screen of its own, which loads nothing itself.
        HomeActivity other = Robolectric.buildActivity(HomeActivity.class).get();
        TestSupport.CountingAd ad = new TestSupport.CountingAd(other);
        other.interstitialAd = ad;
        AdRetryListener listener = new AdRetryListener(other);
        // Four failures give three loads, because retries stop after the third.
        for (int i = 0; i < 4; i++) {
            listener.onFailedToReceiveAd(ad, AdRequest.ErrorCode.NO_FILL);
        }
        // There is nothing at 9 s, and all three loads have happened by 10.5 s, ten seconds after
        // the failures.
        TestSupport.runFor(9000);
        assertEquals(0, ad.loads);
        TestSupport.runFor(1500);
        // Three retries for four failures.
        assertEquals(3, ad.loads);
        // startAd was loaded exactly once in the same 10.5 s.
        assertEquals(1, startAd.loads);
    }
}
