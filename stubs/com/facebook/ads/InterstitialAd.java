/*
 * Stand-in for Facebook Audience Network's InterstitialAd (com.facebook.ads), an ad service that
 * is not rebuilt here. A load with a placement id loads, one without reports an error; show
 * writes one log line (tag "Facebook") naming the placement and uses the ad up; destroy drops the
 * ad and its listener. Callbacks arrive on the main looper.
 */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class InterstitialAd implements Ad {
    private final String placementId;
    private InterstitialAdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        final boolean filled = placementId != null && !placementId.isEmpty();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adListener == null) {
                return;
            }
            loaded = filled;
            if (filled) {
                adListener.onAdLoaded(this);
            } else {
                adListener.onError(this, new AdError("no placement id given"));
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        Log.i("Facebook", "interstitial shown: " + placementId);
        final InterstitialAdListener listener = adListener;
        // Only the display is reported: unlike Audience Network, no impression or dismissal
        // callback ever follows here.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onInterstitialDisplayed(this);
            }
        });
    }

    public void destroy() {
        loaded = false;
        adListener = null;
    }
}
