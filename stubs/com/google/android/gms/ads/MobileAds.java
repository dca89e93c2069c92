/*
 * Stand-in for Google Mobile Ads, which the registries here do not serve: only the members that
 * the app calls, answering like a network that has ads (see README).
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public final class MobileAds {

    private MobileAds() {
    }

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        return new RewardedVideoAd(context);
    }
}
