/*
 * Stand-in for the StartApp SDK, which the registries here do not serve: only the members that the
 * app calls, answering like a network that has ads (see README).
 */
package com.startapp.sdk.adsbase.adlisteners;

import com.startapp.sdk.adsbase.Ad;

public interface AdEventListener {

    void onReceiveAd(Ad ad);

    void onFailedToReceiveAd(Ad ad);
}
