// Stand-in for the StartApp ad SDK (an ad service, not rebuilt here): only what the app calls.
package com.startapp.android.publish;

/** The ad handed to an AdDisplayListener. */
public class Ad {
}
