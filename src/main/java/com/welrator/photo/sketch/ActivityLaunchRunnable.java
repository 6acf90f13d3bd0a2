/*
 * The UI-thread half of the info-page launch: run reaches HomeActivity through the poster and
 * calls openInfoPage.
 */
package com.welrator.photo.sketch;

class ActivityLaunchRunnable implements Runnable {
    final ActivityLaunchPoster poster;

    ActivityLaunchRunnable(final ActivityLaunchPoster poster) {
        super();
        this.poster = poster;
    }

    @Override
    public void run() {
        this.poster.activity.openInfoPage();
    }
}
