// Stand-in for an ad service.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class NativeAdView {

	public enum Type { HEIGHT_300 }

	/**
	 * Returns an empty View; the real library renders the ad's content into a template view.
	 */
	public static View render(Context context, NativeAd ad, Type type, NativeAdViewAttributes attributes) {
		return new View(context);
	}
}
