// Stand-in for an ad service.
package com.facebook.ads;

public class NativeAdViewAttributes {
	/**
	 * Each setter ignores its color and only returns this for chaining; the library's setters keep
	 * the color for the rendered ad.
	 */
	public NativeAdViewAttributes setBackgroundColor(int color) { return this; }
	public NativeAdViewAttributes setTitleTextColor(int color) { return this; }
	public NativeAdViewAttributes setButtonTextColor(int color) { return this; }
	public NativeAdViewAttributes setButtonColor(int color) { return this; }
}
