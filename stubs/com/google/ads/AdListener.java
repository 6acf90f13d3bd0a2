/*
 * The listener an ad reports its events to.
 */
package com.google.ads;

/**
 * Stand-in for the AdMob SDK's ad listener, with the callbacks the app implements.
 */
public interface AdListener {
    void onReceiveAd(Ad ad);

    void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode);

    void onPresentScreen(Ad ad);

    void onDismissScreen(Ad ad);

    void onLeaveApplication(Ad ad);
}
