/*
 * Stand-in for Unity Ads, which the registries here do not serve: only the members that the app
 * calls, answering like a network that has ads (see README).
 */
package com.unity3d.ads;

public interface IUnityAdsListener {

    void onUnityAdsReady(String placementId);

    void onUnityAdsStart(String placementId);

    void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState);

    void onUnityAdsError(UnityAds.UnityAdsError error, String message);
}
