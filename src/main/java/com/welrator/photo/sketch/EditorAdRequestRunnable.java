package com.welrator.photo.sketch;

import com.google.ads.AdRequest;

/**
 * UI-thread step that calls loadAd on the editor's interstitialAd with a new AdRequest.
 */
class EditorAdRequestRunnable implements Runnable {
    final EditorAdRetryTask task;

    EditorAdRequestRunnable(final EditorAdRetryTask task) {
        super();
        this.task = task;
    }

    @Override
    public void run() {
        this.task.listener.editor.interstitialAd.loadAd(new AdRequest());
    }
}
