/*
 * Sends every touch on the view it is attached to through the stored GestureDetector, whose
 * callbacks do the work. It returns the detector's result, which tells the view whether the
 * gesture is consumed.
 */
package com.welrator.photo.sketch;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class GestureTouchListener implements View.OnTouchListener {
    final EditorActivity editor;
    private final GestureDetector detector;

    GestureTouchListener(final EditorActivity editor, final GestureDetector detector) {
        super();
        this.editor = editor;
        this.detector = detector;
    }

    @Override
    public boolean onTouch(final View v, final MotionEvent event) {
        return this.detector.onTouchEvent(event);
    }
}
