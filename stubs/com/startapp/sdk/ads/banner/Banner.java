/*
 * Stand-in for the StartApp SDK, which the registries here do not serve: only the members that the
 * app calls, answering like a network that has ads (see README).
 */
package com.startapp.sdk.ads.banner;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

/** A banner that, once loaded, is a plain teal strip handed to its listener. */
public class Banner extends FrameLayout {

    private final BannerListener listener;

    public Banner(Context context, BannerListener listener) {
        super(context);
        this.listener = listener;
    }

    public void loadAd() {
        // This stub always fills. The real banner can report a failure to its listener instead.
        new Handler(Looper.getMainLooper()).post(() -> {
            setBackgroundColor(Color.rgb(0, 137, 123));
            setMinimumHeight((int) (50 * getResources().getDisplayMetrics().density));
            listener.onReceiveAd(this);
        });
    }
}
