// Stand-in for the StartApp ad SDK (an ad service, not rebuilt here): only what the app calls.
package com.startapp.android.publish;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** An interstitial ad that is blank and closes at once; offline no ad can load, so none shows. */
public class StartAppAd {
	private final Context context;

	public StartAppAd(Context context) {
		this.context = context;
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void loadAd() {
	}

	public void showAd(AdDisplayListener listener) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = manager.getActiveNetworkInfo();
		if (network == null || !network.isConnected())
			return;
		Ad ad = new Ad();
		listener.adDisplayed(ad);
		listener.adHidden(ad);
	}
}
