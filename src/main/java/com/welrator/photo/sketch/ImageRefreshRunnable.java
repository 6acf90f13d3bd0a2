/*
 * UI-thread end of a tap-driven render: it puts the new resultBitmap in the image view and hides
 * the progress dialog opened before the render.
 */
package com.welrator.photo.sketch;

class ImageRefreshRunnable implements Runnable {
    final FilterApplyRunnable task;

    ImageRefreshRunnable(final FilterApplyRunnable task) {
        super();
        this.task = task;
    }

    @Override
    public void run() {
        this.task.listener.editor.imageView.setImageBitmap(this.task.listener.editor.resultBitmap);
        this.task.listener.editor.hideProgress();
    }
}
