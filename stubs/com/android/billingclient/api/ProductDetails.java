// Stand-in for the Google Play Billing Library, which no registry here serves: the type alone, as
// MainActivity only declares a field of it. Nothing here makes the app count as purchased.
package com.android.billingclient.api;

public class ProductDetails {
}
