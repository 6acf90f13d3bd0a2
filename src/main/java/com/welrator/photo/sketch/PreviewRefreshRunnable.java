/*
 * UI-thread end of an EffectApplyRunnable render: it shows whatever resultBitmap now holds and
 * hides the progress dialog.
 */
package com.welrator.photo.sketch;

class PreviewRefreshRunnable implements Runnable {
    final EffectApplyRunnable task;

    PreviewRefreshRunnable(final EffectApplyRunnable task) {
        super();
        this.task = task;
    }

    @Override
    public void run() {
        this.task.editor.imageView.setImageBitmap(this.task.editor.resultBitmap);
        this.task.editor.hideProgress();
    }
}
