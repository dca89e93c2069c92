/*
 * Stand-in for Google Mobile Ads, which the registries here do not serve: only the members that
 * the app calls, answering like a network that has ads (see README).
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

/** A banner: once a load with a unit id succeeds, a plain grey-blue strip. */
public class AdView extends FrameLayout {

    private String adUnitId = "";
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    /**
     * The size is ignored in this stub. The real AdView keeps it and throws on a load made without
     * one.
     */
    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void destroy() {
        adListener = null;
    }

    public void loadAd(AdRequest request) {
        // No request is made in this stub; any non-empty unit id fills.
        final boolean fill = adUnitId != null && !adUnitId.isEmpty();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (fill) {
                setBackgroundColor(Color.rgb(96, 125, 139));
                setMinimumHeight((int) (50 * getResources().getDisplayMetrics().density));
            }
            if (adListener != null) {
                adListener.answerLoad(fill);
            }
        });
    }
}
