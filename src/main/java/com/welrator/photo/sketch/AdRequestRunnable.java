package com.welrator.photo.sketch;

import com.google.ads.AdRequest;

/**
 * UI-thread step that calls loadAd on interstitialAd with a fresh AdRequest.
 */
class AdRequestRunnable implements Runnable {
    final AdRequestPoster poster;

    AdRequestRunnable(final AdRequestPoster poster) {
        super();
        this.poster = poster;
    }

    @Override
    public void run() {
        this.poster.activity.interstitialAd.loadAd(new AdRequest());
    }
}
