/*
 * Stand-in for Google Mobile Ads, which the registries here do not serve: only the members that
 * the app calls, answering like a network that has ads (see README).
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public final class InterstitialAd {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String adUnitId = "";
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void loadAd(AdRequest request) {
        final boolean fill = adUnitId != null && !adUnitId.isEmpty();
        handler.post(() -> {
            loaded = fill;
            if (adListener != null) {
                adListener.answerLoad(fill);
            }
        });
    }

    /** The ad runs to its end on the looper's next turn, for the listener set by then. */
    public void show() {
        if (!loaded) {
            Log.w("Ads", "The interstitial wasn't loaded yet.");
            return;
        }
        loaded = false;
        // No screen is shown in this stub: opened and closed fire together on the next turn. The
        // real ad closes only when the user dismisses it.
        handler.post(() -> {
            if (adListener != null) {
                adListener.onAdOpened();
                adListener.onAdClosed();
            }
        });
    }
}
