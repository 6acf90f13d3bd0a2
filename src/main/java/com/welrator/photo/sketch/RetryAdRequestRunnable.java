package com.welrator.photo.sketch;

import com.google.ads.d_2;

/**
 * UI-thread step of a retry. It calls a() on interstitialAd with a new d_2 each time.
 */
class RetryAdRequestRunnable implements Runnable {
    final AdRetryTask retryTask;

    RetryAdRequestRunnable(final AdRetryTask retryTask) {
        super();
        this.retryTask = retryTask;
    }

    @Override
    public void run() {
        this.retryTask.retryListener.activity.interstitialAd.a(new d_2());
    }
}
