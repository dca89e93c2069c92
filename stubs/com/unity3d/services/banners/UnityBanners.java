/*
 * Stand-in for Unity Ads, which the registries here do not serve: only the members that the app
 * calls, answering like a network that has ads (see README).
 */
package com.unity3d.services.banners;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

/** The banner is a plain dark grey strip; destroy() takes it off the screen. */
public final class UnityBanners {

    private static IUnityBannerListener listener;
    private static View banner;

    private UnityBanners() {
    }

    public static void setBannerListener(IUnityBannerListener bannerListener) {
        listener = bannerListener;
    }

    /**
     * Builds a blank view without fetching anything, unlike Unity Ads, whose banner load can also
     * fail for network reasons.
     */
    public static void loadBanner(final Activity activity, final String placementId) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) {
                return;
            }
            if (placementId == null || placementId.isEmpty()) {
                listener.onUnityBannerError("No placement id");
                return;
            }
            banner = new View(activity);
            banner.setBackgroundColor(Color.rgb(55, 71, 79));
            banner.setMinimumHeight((int) (50 * activity.getResources().getDisplayMetrics().density));
            listener.onUnityBannerLoaded(placementId, banner);
        });
    }

    public static void destroy() {
        if (banner != null && banner.getParent() instanceof ViewGroup) {
            ((ViewGroup) banner.getParent()).removeView(banner);
        }
        banner = null;
    }
}
