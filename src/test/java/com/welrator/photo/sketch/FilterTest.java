/*
 * Checks filter output pixel by pixel under Robolectric. The editor opens on TestSupport's drawn
 * image at a filter index, next steps through the neighbouring filters, and the shown results are
 * compared with fixed colours, blending formulas or a filter run directly. Two tests change a
 * parameter, by a tap or by the seek bar, and wait for the worker to recycle the old result before
 * they check the new render.
 */
package com.welrator.photo.sketch;

import static com.welrator.photo.sketch.TestSupport.B;
import static com.welrator.photo.sketch.TestSupport.W;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import com.melbetec.imagefilter.FilterUtils;
import com.melbetec.imagefilter.ZoomBlurFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FilterTest {

    /**
     * True when red, green and blue are equal, as they are in the output of a luminance-based
     * filter.
     */
    private static boolean gray(int c) {
        return Color.red(c) == Color.green(c) && Color.green(c) == Color.blue(c);
    }

    /**
     * Row-major with stride equal to the width, so pixel (x, y) sits at y * width + x, as moved[18
     * * W + 24] below uses.
     */
    private static int[] pixels(Bitmap b) {
        int[] p = new int[b.getWidth() * b.getHeight()];
        b.getPixels(p, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        return p;
    }

    /**
     * Steps one filter forward and waits for its render, then returns the editor so that calls can
     * be nested.
     */
    private static EditorActivity next(EditorActivity editor) throws InterruptedException {
        editor.onNext(null);
        TestSupport.awaitRender();
        return editor;
    }

    /** Waits until the worker has recycled the old result, then checks that the view no longer shows it. */
    private static void assertRecycledResultNotShown(EditorActivity editor, Bitmap old) throws InterruptedException {
        // Polls every 5 ms for up to 20 s; the assert fails the test once the deadline has passed.
        long deadline = System.currentTimeMillis() + 20000;
        while (!old.isRecycled()) {
            assertTrue("render timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(5);
        }
        assertFalse(TestSupport.shown(editor).isRecycled());
    }

    @Test
    public void sketchFramesArePencilStrokesWithTheFrameDrawnOver() throws Exception {
        EditorActivity editor = TestSupport.openEditor(TestSupport.writeImage("sketch.png"), 0);
        Bitmap sketch = TestSupport.shown(editor);
        assertEquals(W, sketch.getWidth());
        // Flat areas of the test image turn white, while (21, 18) keeps a pencil stroke.
        assertTrue(gray(sketch.getPixel(5, 5)) && gray(sketch.getPixel(21, 18)));
        assertEquals(255, Color.red(sketch.getPixel(5, 5)));
        assertTrue(Color.red(sketch.getPixel(21, 18)) < 250);
        // Template 0 draws its frame fully transparent: the corner is plain sketch.
        int corner = sketch.getPixel(0, 0), middle = sketch.getPixel(24, 18);
        assertTrue(gray(corner));

        // Templates 4 and 5 draw m5 and face_frame over the sketch at alphas of 102 and 127 out of
        // 255.
        int[] frames = { R.drawable.m5, R.drawable.face_frame }, alphas = { 102, 127 };
        // Three steps reach index 3, so the first next in the loop below shows template 4.
        for (int i = 0; i < 3; i++) {
            next(editor);
        }
        for (int f = 0; f < frames.length; f++) {
            // The frame's own corner pixel, before blending.
            int border = ((BitmapDrawable) editor.getResources().getDrawable(frames[f])).getBitmap().getPixel(0, 0);
            Bitmap framed = TestSupport.shown(next(editor));
            // c takes the values 16, 8 and 0, the shifts for red, green and blue.
            for (int c = 16; c >= 0; c -= 8) {
                // Source-over with a constant alpha: border 0, corner 255 and alpha 102 give 153 *
                // 255 / 255 = 153, with a tolerance of 1.
                int over = (border >> c & 0xFF) * alphas[f] + (corner >> c & 0xFF) * (255 - alphas[f]);
                assertEquals("template " + (4 + f), over / 255.0, framed.getPixel(0, 0) >> c & 0xFF, 1.0);
            }
            // The frame's middle is clear.
            assertEquals(middle, framed.getPixel(24, 18));
        }
    }

    @Test
    public void colourPresetsFollowTheirFormulas() throws Exception {
        // Index 15 is preset 0, and each later preset is one next further on, up to index 21;
        // preset 0 is read without a step, and preset 2 is compared with applyPalette run directly
        // with 15.
        EditorActivity editor = TestSupport.openEditor(TestSupport.writeImage("presets.png"), 15);
        int[] expected = { Color.rgb(83, 49, 1), Color.BLACK,
                FilterUtils.applyPalette(TestSupport.drawImage(), 15).getPixel(5, 5), Color.rgb(171, 99, 74),
                Color.rgb(96, 96, 96), Color.rgb(55, 195, 225), Color.rgb(255, 192, 96) };
        for (int i = 0; i < expected.length; i++) {
            assertEquals("preset " + i, Integer.toHexString(expected[i]),
                    Integer.toHexString(TestSupport.shown(i == 0 ? editor : next(editor)).getPixel(5, 5)));
        }
        // Palette 18 colours the darkest pixels too.
        Bitmap dark = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        dark.eraseColor(Color.BLACK);
        assertEquals(Color.rgb(5, 5, 5), FilterUtils.applyPalette(dark, 18).getPixel(0, 0));
    }

    @Test
    public void effectsComputeTheirImagesAndShowTheirControl() throws Exception {
        EditorActivity editor = TestSupport.openEditor(TestSupport.writeImage("effects.png"), 22);
        int[] source = pixels(TestSupport.drawImage());
        // This control is visible only for some filters; here it shows at indices 24 and 28.
        View alpha = editor.findViewById(R.id.alpha_control);

        // Index 22 maps the test pixel to gray 200 and hides the control, and index 23 gives gray
        // 30.
        assertEquals(Color.rgb(200, 200, 200), TestSupport.shown(editor).getPixel(5, 5));
        assertEquals(View.GONE, alpha.getVisibility());
        assertEquals(Color.rgb(30, 30, 30), TestSupport.shown(next(editor)).getPixel(5, 5));

        Bitmap pixellated = TestSupport.shown(next(editor));
        assertEquals(View.VISIBLE, alpha.getVisibility());
        // (20, 0) and (23, 3) lie in the same 4x4 block, x 20 to 23, so they share one colour.
        assertEquals(Color.rgb(120, 90, 125), pixellated.getPixel(20, 0));
        assertEquals(Color.rgb(120, 90, 125), pixellated.getPixel(23, 3));

        // Index 25 blurs the stroke at (21, 18) into a midtone.
        int blurred = TestSupport.shown(next(editor)).getPixel(21, 18);
        assertTrue(Color.red(blurred) < 200 && Color.red(blurred) > 40);

        int glow = TestSupport.shown(next(editor)).getPixel(5, 5);
        assertEquals(View.GONE, alpha.getVisibility());
        assertTrue(Color.red(glow) > 200 && Color.green(glow) > 60 && Color.blue(glow) > 30);

        assertEquals(Color.rgb(200, 120, 30), TestSupport.shown(next(editor)).getPixel(5, 1));

        // Index 28 keeps B at (36, 18) and shows the control again.
        assertEquals(B, TestSupport.shown(next(editor)).getPixel(36, 18));
        assertEquals(View.VISIBLE, alpha.getVisibility());

        // Indices 29 and 30 move pixels but keep B at the centre (24, 18), while the image as a
        // whole changes.
        for (int i = 0; i < 2; i++) {
            int[] moved = pixels(TestSupport.shown(next(editor)));
            assertEquals(B, moved[18 * W + 24]);
            assertTrue(!Arrays.equals(source, moved));
        }
        // Eight steps from 22 end at 30, the last index.
        assertEquals(30, editor.currentIndex);
    }

    @Test
    public void tapMovesTheZoomBlurCentreAndRendersAgain() throws Exception {
        EditorActivity editor = TestSupport.openEditor(TestSupport.writeImage("tap.png"), 30);
        int[] view = new int[2], root = new int[2];
        editor.imageView.getLocationOnScreen(view);
        editor.findViewById(R.id.activeroot).getLocationOnScreen(root);
        int w = editor.imageView.getWidth(), h = editor.imageView.getHeight();
        // The tap sits at (dx, dy) inside the image view, offset by the view's position within
        // activeroot.
        float dx = w * 0.75f, dy = h * 0.25f, x = view[0] - root[0] + dx, y = view[1] - root[1] + dy;
        long now = SystemClock.uptimeMillis();
        Bitmap old = TestSupport.shown(editor);
        editor.imageView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        editor.imageView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // The old result must be recycled before the new one is checked, which shows the tap
        // started a render.
        assertRecycledResultNotShown(editor, old);
        TestSupport.awaitRender();
        // The tap lands at three quarters of the width and a quarter of the height: centre (0.5, -0.5).
        Bitmap expected = new ZoomBlurFilter(TestSupport.drawImage(), 30, 2.0 * (dx / w - 0.5), 2.0 * (dy / h - 0.5)).apply();
        // The shown image must match a direct ZoomBlurFilter run with strength 30 and that centre
        // exactly.
        assertTrue(Arrays.equals(pixels(expected), pixels(TestSupport.shown(editor))));
        // A centred run gives a different image, so the match above depends on where the tap
        // landed.
        assertTrue(!Arrays.equals(pixels(new ZoomBlurFilter(TestSupport.drawImage(), 30, 0.0, 0.0).apply()), pixels(expected)));
    }

    @Test
    public void seekBarReleaseSetsTheBlockSizeAndRendersAgain() throws Exception {
        EditorActivity editor = TestSupport.openEditor(TestSupport.writeImage("seek.png"), 24);
        SeekBar seekBar = editor.alphaSeekBar;
        // The label shows the progress plus one: progress 7 reads 8, so the 4 shown at first is
        // progress 3.
        assertEquals("4", editor.alphaValue.getText().toString());
        seekBar.setProgress(7);
        assertEquals("8", editor.alphaValue.getText().toString());
        Bitmap old = TestSupport.shown(editor);
        // setProgress does not call onStopTrackingTouch, so the listener is called directly to
        // start the render.
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        assertRecycledResultNotShown(editor, old);
        TestSupport.awaitRender();
        Bitmap shown = TestSupport.shown(editor);
        // With block size 8, (16, 0) and (23, 7) share the block at x 16 to 23, y 0 to 7.
        assertEquals(Color.rgb(160, 75, 77), shown.getPixel(16, 0));
        assertEquals(Color.rgb(160, 75, 77), shown.getPixel(23, 7));
        // The last row of blocks is cut short at 4 rows and keeps the colour it averages.
        assertEquals(Color.rgb(200, 60, 30), shown.getPixel(0, 35));
    }
}
