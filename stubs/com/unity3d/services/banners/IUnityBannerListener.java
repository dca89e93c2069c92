/*
 * Stand-in for Unity Ads, which the registries here do not serve: only the members that the app
 * calls, answering like a network that has ads (see README).
 */
package com.unity3d.services.banners;

import android.view.View;

public interface IUnityBannerListener {

    void onUnityBannerLoaded(String placementId, View view);

    void onUnityBannerUnloaded(String placementId);

    void onUnityBannerShow(String placementId);

    void onUnityBannerClick(String placementId);

    void onUnityBannerHide(String placementId);

    void onUnityBannerError(String message);
}
