/*
 * Stand-in for Google Mobile Ads, which the registries here do not serve: only the members that
 * the app calls, answering like a network that has ads (see README).
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }

    /** The stand-in's answer to a load: loaded with a unit id, no fill without one. */
    void answerLoad(boolean fill) {
        if (fill) {
            onAdLoaded();
        } else {
            onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
        }
    }
}
