/*
 * Stand-in for AdMob's AdListener (com.google.android.gms.ads), which no registry here serves:
 * the callbacks of an interstitial, each empty until the app overrides it.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLeftApplication() {
    }

    public void onAdClosed() {
    }

    public void onAdOpened() {
    }
}
