/*
 * Handles interstitial ad events for EditorActivity, retrying failed loads and setting the
 * editor's adPending flag. An ad that arrives clears retryCount and adPending, and it is shown
 * only if it is the editor's interstitial and reports ready.
 */
package com.welrator.photo.sketch;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;

import java.util.Timer;

class EditorAdListener implements AdListener {
    final EditorActivity editor;
    private int retryCount;

    EditorAdListener(final EditorActivity editor) {
        super();
        this.editor = editor;
        this.retryCount = 0;
    }

    @Override
    public void onReceiveAd(final Ad ad) {
        retryCount = 0;
        this.editor.adPending = false;
        if (ad == this.editor.interstitialAd && this.editor.interstitialAd.isReady()) {
            this.editor.interstitialAd.show();
        }
    }

    @Override
    public void onFailedToReceiveAd(final Ad ad, final AdRequest.ErrorCode eventError) {
        ++this.retryCount;
        // The fourth consecutive failure stops retrying: adPending is set and the count restarts
        // at zero, so a later round of failures again gets three retries ten seconds apart.
        if (this.retryCount > 3) {
            this.editor.adPending = true;
            this.retryCount = 0;
        } else {
            new Timer().schedule(new EditorAdRetryTask(this), 10000L);
        }
    }

    @Override
    public void onPresentScreen(final Ad ad) {
    }

    @Override
    public void onLeaveApplication(final Ad ad) {
    }

    @Override
    public void onDismissScreen(final Ad ad) {
        // Closing the shown ad sets adPending again, the same state as after retries run out.
        this.editor.adPending = true;
    }
}
