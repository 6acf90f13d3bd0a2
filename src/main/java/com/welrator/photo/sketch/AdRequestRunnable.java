package com.welrator.photo.sketch;

import com.google.ads.d_2;

/**
 * UI-thread step that calls a() on interstitialAd with a fresh d_2 argument.
 */
class AdRequestRunnable implements Runnable {
    final AdRequestPoster poster;

    AdRequestRunnable(final AdRequestPoster poster) {
        super();
        this.poster = poster;
    }

    @Override
    public void run() {
        this.poster.activity.interstitialAd.a(new d_2());
    }
}
