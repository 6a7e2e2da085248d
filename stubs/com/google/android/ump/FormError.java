// Stand-in for the Google User Messaging Platform (consent), which no registry here serves.
package com.google.android.ump;

/** An error of the consent form; the stand-in never reports one. */
public class FormError {
}
