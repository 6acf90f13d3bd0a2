package com.welrator.photo.sketch;

import com.google.ads.AdRequest;

/**
 * UI-thread step of a retry. It calls loadAd on interstitialAd with a new AdRequest each time.
 */
class RetryAdRequestRunnable implements Runnable {
    final AdRetryTask retryTask;

    RetryAdRequestRunnable(final AdRetryTask retryTask) {
        super();
        this.retryTask = retryTask;
    }

    @Override
    public void run() {
        this.retryTask.retryListener.activity.interstitialAd.loadAd(new AdRequest());
    }
}
