// Stand-in for the Google User Messaging Platform (consent), which no registry here serves.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;

/**
 * One consent state for the process: the update always succeeds, a form is always available, and
 * the status is REQUIRED until a form is shown, which sets OBTAINED.
 */
public class UserMessagingPlatform {
    private static int sStatus = ConsentInformation.ConsentStatus.REQUIRED;

    private static final ConsentInformation sInformation = new ConsentInformation() {
        @Override
        public int getConsentStatus() {
            return sStatus;
        }

        @Override
        public boolean isConsentFormAvailable() {
            return true;
        }

        @Override
        public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                                             OnConsentInfoUpdateSuccessListener onSuccess,
                                             OnConsentInfoUpdateFailureListener onFailure) {
            onSuccess.onConsentInfoUpdateSuccess();
        }
    };

    public static ConsentInformation getConsentInformation(Context context) {
        return sInformation;
    }

    public static void loadConsentForm(Context context, OnConsentFormLoadSuccessListener onSuccess,
                                       OnConsentFormLoadFailureListener onFailure) {
        onSuccess.onConsentFormLoadSuccess((activity, listener) -> {
            sStatus = ConsentInformation.ConsentStatus.OBTAINED;
            listener.onConsentFormDismissed(null);
        });
    }

    public interface OnConsentFormLoadSuccessListener {
        void onConsentFormLoadSuccess(ConsentForm consentForm);
    }

    public interface OnConsentFormLoadFailureListener {
        void onConsentFormLoadFailure(FormError formError);
    }
}
