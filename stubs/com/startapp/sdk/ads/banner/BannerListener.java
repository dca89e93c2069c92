/*
 * Stand-in for the StartApp SDK, which the registries here do not serve: only the members that the
 * app calls, answering like a network that has ads (see README).
 */
package com.startapp.sdk.ads.banner;

import android.view.View;

public interface BannerListener {

    void onReceiveAd(View banner);

    void onFailedToReceiveAd(View banner);

    void onImpression(View banner);

    void onClick(View banner);
}
