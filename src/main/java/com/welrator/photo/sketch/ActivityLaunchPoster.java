/*
 * Hands the info-page launch over to the UI thread. run may be called from a worker thread, and it
 * posts an ActivityLaunchRunnable through runOnUiThread.
 */
package com.welrator.photo.sketch;

class ActivityLaunchPoster implements Runnable {
    final HomeActivity activity;

    ActivityLaunchPoster(final HomeActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.runOnUiThread(new ActivityLaunchRunnable(this));
    }
}
