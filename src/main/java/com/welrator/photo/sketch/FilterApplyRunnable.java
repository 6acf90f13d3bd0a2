/*
 * Worker-thread render after a tap. It recycles the old result, stores
 * activeFilter.applyAtCenter() in resultBitmap, and posts an ImageRefreshRunnable to show it.
 */
package com.welrator.photo.sketch;

class FilterApplyRunnable implements Runnable {
    final EditorGestureListener listener;

    FilterApplyRunnable(final EditorGestureListener listener) {
        super();
        this.listener = listener;
    }

    @Override
    public void run() {
        this.listener.editor.recycleResult();
        this.listener.editor.resultBitmap = this.listener.editor.activeFilter.applyAtCenter();
        this.listener.editor.runOnUiThread(new ImageRefreshRunnable(this));
    }
}
