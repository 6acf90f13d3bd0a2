/*
 * Worker-thread render after a seek-bar change. It recycles the old resultBitmap, stores
 * activeFilter.apply() in its place, then posts a SeekBarRefreshRunnable to show it.
 */
package com.welrator.photo.sketch;

class SeekBarApplyRunnable implements Runnable {
    final EffectSeekBarListener listener;

    SeekBarApplyRunnable(final EffectSeekBarListener listener) {
        super();
        this.listener = listener;
    }

    @Override
    public void run() {
        this.listener.editor.recycleResult();
        this.listener.editor.resultBitmap = this.listener.editor.activeFilter.apply();
        this.listener.editor.runOnUiThread(new SeekBarRefreshRunnable(this));
    }
}
