/*
 * Stand-in for the StartApp SDK, which the registries here do not serve: only the members that the
 * app calls, answering like a network that has ads (see README).
 */
package com.startapp.sdk.adsbase;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;

public class StartAppAd extends Ad {

    public enum AdMode {
        AUTOMATIC,
        REWARDED_VIDEO
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdMode adMode = AdMode.AUTOMATIC;
    private VideoListener videoListener;
    private boolean loaded;

    /**
     * The context is ignored, unlike StartApp, which uses it to load and show ads.
     */
    public StartAppAd(Context context) {
    }

    public void setVideoListener(VideoListener videoListener) {
        this.videoListener = videoListener;
    }

    /**
     * Never fails or fetches anything, unlike StartApp, whose loads can call onFailedToReceiveAd.
     */
    public boolean loadAd(AdMode adMode, final AdEventListener listener) {
        this.adMode = adMode;
        handler.post(() -> {
            loaded = true;
            listener.onReceiveAd(this);
        });
        return true;
    }

    public boolean showAd() {
        return showAd(null);
    }

    /** A loaded ad runs to its end on the looper's next turn; one that isn't is not displayed. */
    public boolean showAd(final AdDisplayListener listener) {
        final boolean shown = loaded;
        loaded = false;
        handler.post(() -> {
            if (!shown) {
                if (listener != null) {
                    listener.adNotDisplayed(this);
                }
                return;
            }
            if (listener != null) {
                listener.adDisplayed(this);
            }
            if (adMode == AdMode.REWARDED_VIDEO && videoListener != null) {
                videoListener.onVideoCompleted();
            }
            if (listener != null) {
                listener.adHidden(this);
            }
        });
        return shown;
    }
}
