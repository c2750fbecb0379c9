// Stand-in for an ad service: a load fails unless a test sets fill.
package com.facebook.ads;

import android.content.Context;

public class NativeAd implements Ad {

	public static boolean fill;
	AdListener listener;

	public NativeAd(Context context, String placementId) {
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd() {
		// Only fill decides here, unlike the real network load.
		if (fill) {
			listener.onAdLoaded(this);
		} else {
			listener.onError(this, new AdError());
		}
	}

	public void destroy() {
	}
}
