/*
 * UI-thread end of a seek-bar render: it puts the new resultBitmap in the image view and hides the
 * progress dialog shown before the render.
 */
package com.welrator.photo.sketch;

class SeekBarRefreshRunnable implements Runnable {
    final SeekBarApplyRunnable task;

    SeekBarRefreshRunnable(final SeekBarApplyRunnable task) {
        super();
        this.task = task;
    }

    @Override
    public void run() {
        this.task.listener.editor.imageView.setImageBitmap(this.task.listener.editor.resultBitmap);
        this.task.listener.editor.hideProgress();
    }
}
