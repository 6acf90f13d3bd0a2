package com.google.ads;

/**
 * Stand-in for the AdMob SDK's ad type (no ad network is reachable here): the ads the listener is
 * told about.
 */
public interface Ad {
}
