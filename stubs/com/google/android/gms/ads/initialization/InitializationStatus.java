// Stand-in for the Google Mobile Ads SDK, which no registry here serves: no ad is fetched or shown.
package com.google.android.gms.ads.initialization;

/** What initialisation reports; the stand-in reports nothing. */
public interface InitializationStatus {
}
