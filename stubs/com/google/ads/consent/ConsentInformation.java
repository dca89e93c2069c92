/*
 * Stand-in for the Consent SDK, which the registries here do not serve: only the members that the
 * app calls. The status is kept in the app's storage and the location always counts as unknown
 * (see README).
 */
package com.google.ads.consent;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

public class ConsentInformation {

    private static final String STATUS = "consent_status";

    private final SharedPreferences preferences;

    private ConsentInformation(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("consent_information", Context.MODE_PRIVATE);
    }

    public static ConsentInformation getInstance(Context context) {
        return new ConsentInformation(context);
    }

    /** Answers on the main looper with the stored status; every publisher id must be non-empty. */
    public void requestConsentInfoUpdate(final String[] publisherIds, final ConsentInfoUpdateListener listener) {
        // No server is asked in this stub: the stored status comes back on the main looper. The
        // real SDK fetches consent info over the network.
        new Handler(Looper.getMainLooper()).post(() -> {
            boolean valid = publisherIds.length > 0;
            for (String publisherId : publisherIds) {
                valid &= publisherId != null && !publisherId.isEmpty();
            }
            if (valid) {
                listener.onConsentInfoUpdated(ConsentStatus.valueOf(preferences.getString(STATUS, ConsentStatus.UNKNOWN.name())));
            } else {
                listener.onFailedToUpdateConsentInfo("Invalid publisher id");
            }
        });
    }

    public void setConsentStatus(ConsentStatus consentStatus) {
        preferences.edit().putString(STATUS, consentStatus.name()).apply();
    }

    /**
     * Always true in this stub. The real SDK answers from the location found by the last info
     * update.
     */
    public boolean isRequestLocationInEeaOrUnknown() {
        return true;
    }
}
