// Stand-in for the StartApp ad SDK (an ad service, not rebuilt here): only what the app calls.
package com.startapp.android.publish;

import android.content.Context;

public class StartAppSDK {
	/** Does nothing: there is no ad account to sign in to. */
	public static void init(Context context, String developerId, String appId) {
	}
}
