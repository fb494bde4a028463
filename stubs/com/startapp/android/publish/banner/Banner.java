// Stand-in for the StartApp ad SDK (an ad service, not rebuilt here): only what the app calls.
package com.startapp.android.publish.banner;

import android.content.Context;
import android.view.View;

/** An empty view where the ad banner would be. */
public class Banner extends View {
	public Banner(Context context) {
		super(context);
	}
}
