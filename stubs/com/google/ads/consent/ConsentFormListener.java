/*
 * Stand-in for the Consent SDK, which the registries here do not serve: only the members that the
 * app calls. The status is kept in the app's storage and the location always counts as unknown
 * (see README).
 */
package com.google.ads.consent;

public abstract class ConsentFormListener {

    public void onConsentFormLoaded() {
    }

    public void onConsentFormOpened() {
    }

    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
    }

    public void onConsentFormError(String reason) {
    }
}
