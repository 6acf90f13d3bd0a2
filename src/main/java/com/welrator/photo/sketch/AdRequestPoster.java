/*
 * Posts an AdRequestRunnable to the UI thread, which loads the interstitial ad;
 * HomeActivity.onCreate calls run directly.
 */
package com.welrator.photo.sketch;

class AdRequestPoster implements Runnable {
    final HomeActivity activity;

    AdRequestPoster(final HomeActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.runOnUiThread(new AdRequestRunnable(this));
    }
}
