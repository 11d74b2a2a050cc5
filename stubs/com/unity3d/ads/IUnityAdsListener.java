/*
 * Stand-in for Unity Ads' IUnityAdsListener (com.unity3d.ads), an ad service that is not rebuilt
 * here: the callbacks of a placement.
 */
package com.unity3d.ads;

public interface IUnityAdsListener {
    void onUnityAdsReady(String placementId);

    void onUnityAdsStart(String placementId);

    void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState);

    void onUnityAdsError(UnityAds.UnityAdsError error, String message);
}
