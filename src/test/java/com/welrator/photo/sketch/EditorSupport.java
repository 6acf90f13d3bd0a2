package com.welrator.photo.sketch;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.LinearLayout;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/** Test images and an editor opened the way the home screen opens it. */
class EditorSupport {
    static final int W = 48, H = 36, A = 0xFFC83C1E, B = 0xFF2878DC, C = 0xFFFAFA14;

    /** Colour A left of x = 22, colour B right of it, one pixel of colour C at (36, 18). */
    static Bitmap drawImage() {
        int[] pixels = new int[W * H];
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = i % W < 22 ? A : B;
        }
        pixels[18 * W + 36] = C;
        return Bitmap.createBitmap(pixels, W, H, Bitmap.Config.ARGB_8888);
    }

    static File writeImage(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            drawImage().compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Taps template row index on the home screen and returns the editor the gallery pick opens. */
    static EditorActivity openEditor(File image, int index) throws Exception {
        HomeActivity home = HomeActivityTest.launch();
        ((LinearLayout) home.findViewById(R.id.list_root)).getChildAt(index).performClick();
        home.onActivityResult(0, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        Intent intent = shadowOf(home).getNextStartedActivity();
        EditorActivity editor = Robolectric.buildActivity(EditorActivity.class, intent).setup().get();
        awaitRender();
        return editor;
    }

    /** Waits until the background render has shown its result and hidden the progress dialog. */
    static void awaitRender() throws InterruptedException {
        Dialog progress = ShadowDialog.getLatestDialog();
        long deadline = System.currentTimeMillis() + 20000;
        while (progress.isShowing()) {
            assertTrue("render timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static Bitmap shown(EditorActivity editor) {
        return ((BitmapDrawable) editor.imageView.getDrawable()).getBitmap();
    }
}
