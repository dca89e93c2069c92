/*
 * Stand-in for Unity Ads, which the registries here do not serve: only the members that the app
 * calls, answering like a network that has ads (see README).
 */
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

/** One listener for every placement; each answer goes to the listener set when it fires. */
public final class UnityAds {

    public enum FinishState {
        ERROR,
        SKIPPED,
        COMPLETED
    }

    public enum UnityAdsError {
        INVALID_ARGUMENT,
        SHOW_ERROR
    }

    private static final Set<String> READY = new HashSet<>();
    private static IUnityAdsListener listener;

    private UnityAds() {
    }

    public static void setListener(IUnityAdsListener unityAdsListener) {
        listener = unityAdsListener;
    }

    /**
     * Any non-empty id turns ready without fetching anything, unlike Unity Ads, which downloads
     * the ad first.
     */
    public static void load(final String placementId) {
        post(() -> {
            if (placementId == null || placementId.isEmpty()) {
                if (listener != null) {
                    listener.onUnityAdsError(UnityAdsError.INVALID_ARGUMENT, "No placement id");
                }
                return;
            }
            READY.add(placementId);
            if (listener != null) {
                listener.onUnityAdsReady(placementId);
            }
        });
    }

    public static boolean isReady(String placementId) {
        return READY.contains(placementId);
    }

    /** A ready placement plays to its end on the looper's next turn. */
    public static void show(Activity activity, final String placementId) {
        final boolean ready = READY.remove(placementId);
        post(() -> {
            if (listener == null) {
                return;
            }
            if (ready) {
                listener.onUnityAdsStart(placementId);
                listener.onUnityAdsFinish(placementId, FinishState.COMPLETED);
            } else {
                listener.onUnityAdsError(UnityAdsError.SHOW_ERROR, "Placement " + placementId + " is not ready");
            }
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
