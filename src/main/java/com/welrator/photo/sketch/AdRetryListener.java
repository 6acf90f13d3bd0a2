package com.welrator.photo.sketch;

import com.google.ads.a_2;
import com.google.ads.c_2;
import com.google.ads.e_2;

import java.util.Timer;

/**
 * Retries after a failure at most three times, each after a 10 second delay. The count only grows
 * in this class, so after three retries it never retries again.
 */
class AdRetryListener implements c_2 {
    final HomeActivity activity;
    private int retryCount;

    AdRetryListener(final HomeActivity activity) {
        super();
        this.activity = activity;
        this.retryCount = 0;
    }

    @Override
    public void a(final a_2 ad) {
        this.activity.interstitialAd.b();
    }

    @Override
    public void a(final a_2 ad, final e_2 eventError) {
        ++this.retryCount;
        // Failures one to three schedule a retry. The fourth and later failures are dropped.
        if (this.retryCount <= 3) {
            new Timer().schedule(new AdRetryTask(this), 10000L);
        }
    }

    @Override
    public void b(final a_2 ad) {
    }

    @Override
    public void c(final a_2 ad) {
    }

    @Override
    public void d(final a_2 ad) {
    }
}
