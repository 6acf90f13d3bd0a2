/*
 * Turns gestures on the editor image into actions. A mostly horizontal fling longer than 35% of
 * the screen width moves to the previous or next item, and a single tap sets the center of a
 * ZoomBlur or WaterCircle effect. A tap that lands inside the image updates activeFilter, shows
 * the progress dialog and renders again on a worker thread through FilterApplyRunnable.
 */
package com.welrator.photo.sketch;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.melbetec.share.DisplayHelper;
import com.melbetec.imagefilter.ZoomBlurFilter;
import com.melbetec.imagefilter.RippleFilter;

class EditorGestureListener implements GestureDetector.OnGestureListener {
    final EditorActivity editor;

    EditorGestureListener(final EditorActivity editor) {
        super();
        this.editor = editor;
    }

    @Override
    public boolean onDown(final MotionEvent e) {
        // Returning true claims the touch sequence, so the view keeps getting the move and up
        // events the detector needs to report flings and taps.
        return true;
    }

    @Override
    public boolean onFling(final MotionEvent e1, final MotionEvent e2, final float velocityX, final float velocityY) {
        final float verticalMovement = Math.abs(velocityY);
        final float horizontalMovement = Math.abs(velocityX);

        // A fling faster vertically than horizontally is left unhandled.
        if (verticalMovement > horizontalMovement) {
            return false;
        } else {
            final float distance = e2.getRawX() - e1.getRawX();
            // Distance is in raw screen pixels. On a 1080-pixel-wide screen the threshold is 378,
            // so a swipe right of 400 calls onPre and a swipe left of -400 calls onNext; shorter
            // flings do nothing but still count as handled.
            if (distance > this.editor.screenInfo.getScreenWidth() * 0.35f) {
                this.editor.onPre(null);
            } else if (distance < -this.editor.screenInfo.getScreenWidth() * 0.35f) {
                this.editor.onNext(null);
            }

            return true;
        }
    }

    @Override
    public void onLongPress(final MotionEvent e) {
    }

    @Override
    public boolean onScroll(final MotionEvent e1, final MotionEvent e2, final float distanceX, final float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(final MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(final MotionEvent e) {
        // Effect items start at index 22 and take one slot per EffectType, so other indexes are
        // not effects and the tap is ignored.
        if (editor.currentIndex < 22 || editor.currentIndex >= 22 + EffectType.values().length) {
            return false;
        }
        if (editor.activeFilter == null) {
            return false;
        }
        // For example, currentIndex 30 gives ordinal 8, which is ZoomBlur.
        final EffectType selectedType = EffectType.values()[editor.currentIndex - 22];
        if (selectedType != EffectType.ZoomBlur &&
            selectedType != EffectType.WaterCircle) {
            return false;
        }

        final double tapX = e.getRawX();
        final double tapY = e.getRawY();

        // Subtracting the offsets that DisplayHelper gives for the image view against the
        // activeroot view places the tap relative to the image.
        final double relX = tapX - DisplayHelper.getLeftOffset(editor.imageView, editor.findViewById(R.id.activeroot));
        final double relY = tapY - DisplayHelper.getTopOffset(editor.imageView, editor.findViewById(R.id.activeroot));

        // A tap outside the image bounds is ignored.
        if (relX < 0 || relY < 0 || relX > editor.imageView.getWidth() || relY > editor.imageView.getHeight()) {
            return false;
        }

        // Scaled to 0..1: a tap at 300 on an image 600 wide gives 0.5.
        final double normalizedX = relX / editor.imageView.getWidth();
        final double normalizedY = relY / editor.imageView.getHeight();

        if (selectedType == EffectType.ZoomBlur) {
            final ZoomBlurFilter filter = (ZoomBlurFilter) editor.activeFilter;
            // ZoomBlur gets a center in -1..1, so 0.5 maps to 0 and the left edge to -1;
            // RippleFilter takes the 0..1 value as it is.
            filter.setCenter(2.0 * (normalizedX - 0.5), 2.0 * (normalizedY - 0.5));
        } else if (selectedType == EffectType.WaterCircle) {
            final RippleFilter filter = (RippleFilter) editor.activeFilter;
            filter.setCenter(normalizedX, normalizedY);
        }

        // When showProgress returns false, no render starts and the tap is reported unhandled; the
        // new center stays set in activeFilter.
        if (!editor.showProgress()) {
            return false;
        }
        // The view stops showing resultBitmap, which the worker recycles.
        editor.imageView.setImageBitmap(editor.sourceBitmap);

        // The render runs off the UI thread; FilterApplyRunnable posts the result back.
        new Thread(new FilterApplyRunnable(this)).start();
        return true;
    }
}
