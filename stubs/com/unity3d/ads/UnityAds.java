/*
 * Stand-in for Unity Ads (com.unity3d.ads), an ad service that is not rebuilt here. With no server
 * to list a game's placements, it knows those the app asked about through isReady: initialize with
 * a game id makes them ready and reports each one. Showing a ready placement writes one log line
 * (tag "Unity") naming it, then reports its start and completion; any other placement reports an
 * error. Callbacks arrive on the main looper.
 */
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;

public class UnityAds {
    public enum FinishState { ERROR, SKIPPED, COMPLETED }

    public enum UnityAdsError { NOT_INITIALIZED, SHOW_ERROR }

    private static final Set<String> askedPlacements = new HashSet<>();
    private static final Set<String> readyPlacements = new HashSet<>();
    private static IUnityAdsListener listener;

    /**
     * Placements first asked about after initialize never become ready, unlike Unity Ads, where
     * readiness comes from its server.
     */
    public static synchronized void initialize(Activity activity, String gameId,
                                               IUnityAdsListener unityAdsListener, boolean testMode) {
        listener = unityAdsListener;
        if (gameId == null || gameId.isEmpty()) {
            post(() -> unityAdsListener.onUnityAdsError(UnityAdsError.NOT_INITIALIZED, "no game id given"));
            return;
        }
        readyPlacements.addAll(askedPlacements);
        for (String placementId : askedPlacements) {
            post(() -> unityAdsListener.onUnityAdsReady(placementId));
        }
    }

    public static synchronized boolean isReady(String placementId) {
        askedPlacements.add(placementId);
        return readyPlacements.contains(placementId);
    }

    public static synchronized void show(Activity activity, String placementId) {
        final IUnityAdsListener shownTo = listener;
        if (shownTo == null) {
            return;
        }
        if (!readyPlacements.contains(placementId)) {
            post(() -> shownTo.onUnityAdsError(UnityAdsError.SHOW_ERROR, "placement not ready: " + placementId));
            return;
        }
        Log.i("Unity", "ad shown: " + placementId);
        // Every show finishes as COMPLETED, while Unity Ads can also report a skip.
        post(() -> {
            shownTo.onUnityAdsStart(placementId);
            shownTo.onUnityAdsFinish(placementId, FinishState.COMPLETED);
        });
    }

    private static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }
}
