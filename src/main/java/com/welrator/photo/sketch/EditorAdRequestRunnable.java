package com.welrator.photo.sketch;

import com.google.ads.d_2;

/**
 * UI-thread step that calls a() on the editor's interstitialAd with a new d_2.
 */
class EditorAdRequestRunnable implements Runnable {
    final EditorAdRetryTask task;

    EditorAdRequestRunnable(final EditorAdRetryTask task) {
        super();
        this.task = task;
    }

    @Override
    public void run() {
        this.task.listener.editor.interstitialAd.a(new d_2());
    }
}
