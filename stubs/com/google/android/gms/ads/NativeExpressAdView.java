// Stand-in for an ad service.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class NativeExpressAdView extends View {

	public AdRequest request;

	public NativeExpressAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Only keeps the request in a public field for tests to read; the real view fetches and shows
	 * an ad.
	 */
	public void loadAd(AdRequest request) {
		this.request = request;
	}
}
