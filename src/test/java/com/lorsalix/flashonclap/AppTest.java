/*
 * Robolectric tests that drive SwitchScreen and FlashLightService through framework shadows and
 * the ad stubs. open() builds a fresh screen from the app's launch intent, and assertState checks
 * the toggle image and flashOn together. The clap test feeds scripted audio into the service and
 * records the torch state at each read.
 */
package com.lorsalix.flashonclap;

import static android.Manifest.permission.*;
import static android.content.pm.PackageManager.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.hardware.camera2.CameraManager;
import android.view.ViewGroup;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.NativeExpressAdView;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

	Application app = RuntimeEnvironment.getApplication();
	ShadowCameraManager cameras = shadowOf(app.getSystemService(CameraManager.class));

	SwitchScreen open() {
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertNotNull(launch);
		return Robolectric.buildActivity(SwitchScreen.class, launch).setup().get();
	}

	void assertState(SwitchScreen screen, int image, int flashOn) {
		assertEquals(image, shadowOf(screen.toggleButton.getBackground()).getCreatedFromResId());
		assertEquals(flashOn, screen.flashOn);
	}

	@Test
	public void opensWithTheServiceState() {
		assertState(open(), R.drawable.toggle_off, 0);
		var running = new ActivityManager.RunningServiceInfo();
		running.service = new ComponentName(app, FlashLightService.class);
		// Listing the service as running makes a freshly opened screen show the on image with
		// flashOn 1.
		shadowOf(app.getSystemService(ActivityManager.class)).setServices(List.of(running));
		assertState(open(), R.drawable.toggle_on, 1);
	}

	@Test
	public void showsTheNativeAdOrTheFallback() {
		assertNotNull(((NativeExpressAdView) open().findViewById(R.id.adView1)).request);
		// fill makes the stub's loadAd succeed; it is static, so it is reset right after open to
		// keep other tests on the failure path.
		NativeAd.fill = true;
		ViewGroup container = open().findViewById(R.id.native_ad_container);
		NativeAd.fill = false;
		assertEquals(1, container.getChildCount());
	}

	@Test
	public void tapsAskForPermissionsThenSwitchTheService() {
		SwitchScreen screen = open();
		screen.toggleButton.performClick();
		var request = shadowOf(screen).getLastRequestedPermission();
		assertEquals(11, request.requestCode);
		assertArrayEquals(new String[]{RECORD_AUDIO, CAMERA}, request.requestedPermissions);
		// None of these three results, with a denied entry or empty arrays, turns the toggle on or
		// starts the service.
		screen.onRequestPermissionsResult(11, request.requestedPermissions, new int[]{PERMISSION_DENIED, PERMISSION_GRANTED});
		screen.onRequestPermissionsResult(11, request.requestedPermissions, new int[]{PERMISSION_GRANTED, PERMISSION_DENIED});
		screen.onRequestPermissionsResult(11, new String[0], new int[0]);
		assertState(screen, R.drawable.toggle_off, 0);
		assertNull(shadowOf(app).getNextStartedService());
		screen.onRequestPermissionsResult(11, request.requestedPermissions, new int[]{PERMISSION_GRANTED});
		assertState(screen, R.drawable.toggle_on, 1);
		assertNotNull(shadowOf(app).getNextStartedService());
		// Once granted, taps switch directly: off stops the service, on starts it again.
		shadowOf(app).grantPermissions(RECORD_AUDIO, CAMERA);
		screen.toggleButton.performClick();
		assertState(screen, R.drawable.toggle_off, 0);
		assertNotNull(shadowOf(app).getNextStoppedService());
		screen.toggleButton.performClick();
		assertState(screen, R.drawable.toggle_on, 1);
		assertNotNull(shadowOf(app).getNextStartedService());
	}

	@Test
	public void eachClapTogglesTheFlashlight() throws Exception {
		cameras.addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
		app.getSystemService(CameraManager.class).setTorchMode("0", false);
		// Amplitude per read: the index is the read count minus one, capped at 6 so every later
		// read repeats 20000.
		short[] heard = {100, -20000, 30000, 0, 20000, 0, 20000};
		StringBuffer torch = new StringBuffer();
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
				// Records the torch as it stands when each read begins, before that block is
				// analysed.
				torch.append(cameras.getTorchMode("0") ? 1 : 0);
				Arrays.fill(data, offset, offset + size, heard[Math.min(torch.length() - 1, 6)]);
				return size;
			}
		});
		var service = Robolectric.buildService(FlashLightService.class).create().startCommand(0, 1);
		for (int i = 0; i < 500 && torch.length() < 9; i++) {
			Thread.sleep(10);
		}
		// Trace: peaks 100, 20000, 30000, 0, 20000, 0, 20000, 20000, 20000 toggle the torch after
		// reads 2, 5 and 7 (quiet-to-loud edges), so reads 1 to 9 see 0,0,1,1,1,0,0,1,1.
		service.destroy();
		// the torch at each read
		assertEquals("001110011", torch.substring(0, 9));
		// The torch was on at the ninth read, so this checks that onDestroy switches it off.
		assertFalse(cameras.getTorchMode("0"));
	}
}
