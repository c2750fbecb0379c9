/*
 * Shows a single toggle that starts or stops FlashLightService, plus a native ad. onCreate
 * requests a native ad, falling back to an express ad view if it fails, then sets the toggle image
 * from whether the service is already running. A tap first checks that RECORD_AUDIO and CAMERA are
 * granted. If not, it requests permission under code 11, and onRequestPermissionsResult performs
 * the deferred toggle once every requested permission is granted. The flashOn field (0 off, 1 on)
 * is the state both paths read and flip, kept in step with the button image.
 */
package com.lorsalix.flashonclap;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdView;
import com.facebook.ads.NativeAdViewAttributes;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class SwitchScreen extends Activity{

	Button toggleButton;

	/**
	 * Defaults to 0, so the toggle reads as off unless the running-service scan in onCreate finds
	 * the service.
	 */
	int flashOn;
	Intent serviceIntent;
	TextView t1;
	static ArrayList<HashMap<String, String>> arraylist;
	JSONObject jsonobject;
	JSONArray jsonarray;
	static String RANK = "appname";
	static String COUNTRY = "appimage";
	static String POPULATION = "apppackage";
	static String FLAG = "appimage";

	NativeAd my_native_ad;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_flash_light);

		// Loading is asynchronous; the listener is attached before loadAd is called so the load
		// result reaches it.
		my_native_ad = new NativeAd(this, "YOUR_PLACEMENT_ID");
		my_native_ad.setAdListener(new AdListener() {
			@Override
			public void onError(Ad ad, AdError error) {
				// Ad failed to load, fall back to the express ad view
				NativeExpressAdView adView1=findViewById(R.id.adView1);
				// On a native ad failure, the express ad placed in adView1 is loaded instead, so
				// the screen still shows an ad.
				adView1.loadAd(new AdRequest.Builder().build());

			}

			@Override
			public void onAdLoaded(Ad ad) {
				// Ad loaded callback
				NativeAdViewAttributes attributes = new NativeAdViewAttributes()
						.setBackgroundColor(Color.parseColor("#7c7c7c"))
						.setTitleTextColor(Color.parseColor("#FFFFFF"))
						.setButtonTextColor(Color.parseColor("#FFFFFF"))
						.setButtonColor(Color.parseColor("#98af4e"));
				// Render & add ad to the view hierarchy
				View adView = NativeAdView.render(SwitchScreen.this,my_native_ad, NativeAdView.Type.HEIGHT_300, attributes);
				// The rendered view is appended to native_ad_container, so each successful load
				// adds one more child.
				RelativeLayout nativeAdContainer = findViewById(R.id.native_ad_container);
				nativeAdContainer.addView(adView);

			}

			@Override
			public void onAdClicked(Ad ad) {
				// Ad clicked callback
			}

			@Override
			public void onLoggingImpression(Ad ad) {
				// Ad impression logged callback
			}
		});

		my_native_ad.loadAd();

		toggleButton = findViewById(R.id.button1);

		// Starts as off; the loop below switches the image to on only if a matching service is
		// found.
		toggleButton.setBackgroundResource(R.drawable.toggle_off);

		// Check if service is running
		for (RunningServiceInfo service : getSystemService(ActivityManager.class).getRunningServices(Integer.MAX_VALUE)) {
			// Matches by fully qualified class name, so renaming or moving FlashLightService would
			// leave the button showing off while the service runs.
			if ("com.lorsalix.flashonclap.FlashLightService".equals(service.service.getClassName())) {
				toggleButton.setBackgroundResource(R.drawable.toggle_on);
				flashOn = 1;
			}
		}

		toggleButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// If audio is missing, audio and camera are requested together, and the toggle
				// itself then waits for onRequestPermissionsResult.
				if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
					// Permission is not granted
					ActivityCompat.requestPermissions(SwitchScreen.this,
							new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA},
							11);
				} else {
					// Audio is granted at this point, so only camera remains to ask for.
					if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {

						// Permission is not granted
						ActivityCompat.requestPermissions(SwitchScreen.this,
								new String[]{Manifest.permission.CAMERA},
								11);

					}
					else
					{
						// flashOn 0 means off, so the service is started and the button shows on;
						// otherwise the service is stopped and the button shows off.
						if (flashOn == 0) {
							toggleButton.setBackgroundResource(R.drawable.toggle_on);

							Intent i = new Intent(SwitchScreen.this, FlashLightService.class);
							i.putExtra("name", "SurvivingwithAndroid");

							startService(i);

							flashOn = 1;


						} else {

							toggleButton.setBackgroundResource(R.drawable.toggle_off);

							stopService(new Intent(SwitchScreen.this, FlashLightService.class));

							flashOn = 0;
						}
					}
				}

			}
		});
	}

	@Override
	protected void onDestroy() {
		// Releases the native ad before the activity is torn down.
		my_native_ad.destroy();
		super.onDestroy();
	}


	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		switch (requestCode) {
			case 11: {

				// If request is cancelled, the result arrays are empty.
				boolean granted = grantResults.length > 0;
				// granted starts true only for a non-empty result, and the loop ANDs in each
				// entry, so a single denial such as {GRANTED, DENIED} leaves it false and nothing
				// is toggled.
				for (int result : grantResults) {
					granted &= result == PackageManager.PERMISSION_GRANTED;
				}
				if (granted) {

					// Same toggle as the click handler, run here because the tap that asked for
					// permission did not toggle.
					if (flashOn == 0) {
						toggleButton.setBackgroundResource(R.drawable.toggle_on);

						Intent i = new Intent(SwitchScreen.this, FlashLightService.class);
						i.putExtra("name", "SurvivingwithAndroid");

						startService(i);

						flashOn = 1;

					} else {

						toggleButton.setBackgroundResource(R.drawable.toggle_off);

						stopService(new Intent(SwitchScreen.this, FlashLightService.class));

						flashOn = 0;
					}

				}
				return;
			}

		}
	}

}
