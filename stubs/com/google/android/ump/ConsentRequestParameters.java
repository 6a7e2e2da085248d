// Stand-in for the Google User Messaging Platform (consent), which no registry here serves.
package com.google.android.ump;

/** The parameters of a consent request; the stand-in reads none. */
public class ConsentRequestParameters {
    public static class Builder {
        public Builder setTagForUnderAgeOfConsent(boolean underAge) {
            return this;
        }

        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
