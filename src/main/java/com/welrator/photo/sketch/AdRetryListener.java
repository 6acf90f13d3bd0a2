/*
 * Handles interstitial ad events for HomeActivity. An ad that arrives is shown at once, and each
 * failed load schedules a new load through AdRetryTask after ten seconds.
 */
package com.welrator.photo.sketch;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;

import java.util.Timer;

class AdRetryListener implements AdListener {
    final HomeActivity activity;
    private int retryCount;

    AdRetryListener(final HomeActivity activity) {
        super();
        this.activity = activity;
        this.retryCount = 0;
    }

    @Override
    public void onReceiveAd(final Ad ad) {
        this.activity.interstitialAd.show();
    }

    @Override
    public void onFailedToReceiveAd(final Ad ad, final AdRequest.ErrorCode eventError) {
        ++this.retryCount;
        // retryCount is only ever incremented, so retries are scheduled at counts 1, 2 and 3; the
        // fourth failure makes it 4 and ends retrying for this listener.
        if (this.retryCount <= 3) {
            new Timer().schedule(new AdRetryTask(this), 10000L);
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
    }
}
