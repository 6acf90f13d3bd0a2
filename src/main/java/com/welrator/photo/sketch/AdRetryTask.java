/*
 * Timer callback for an ad retry. Timer runs it on its own thread, so run posts a
 * RetryAdRequestRunnable to the UI thread to load the ad again.
 */
package com.welrator.photo.sketch;

import java.util.TimerTask;

class AdRetryTask extends TimerTask {
    final AdRetryListener retryListener;

    AdRetryTask(final AdRetryListener retryListener) {
        super();
        this.retryListener = retryListener;
    }

    @Override
    public void run() {
        this.retryListener.activity.runOnUiThread(new RetryAdRequestRunnable(this));
    }
}
