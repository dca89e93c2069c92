/*
 * Stand-in for Google Mobile Ads, which the registries here do not serve: only the members that
 * the app calls, answering like a network that has ads (see README).
 */
package com.google.android.gms.ads;

public final class AdSize {

    public static final AdSize SMART_BANNER = new AdSize();

    private AdSize() {
    }
}
