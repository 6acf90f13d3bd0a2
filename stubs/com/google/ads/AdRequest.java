/*
 * Unlike the SDK's, carries no settings and has only NO_FILL.
 */
package com.google.ads;

/**
 * Stand-in for the AdMob SDK's ad request. It carries nothing, as no ad network is reachable.
 */
public class AdRequest {
    public enum ErrorCode {
        NO_FILL
    }
}
