/*
 * Listens to the microphone on its own thread and toggles the camera torch on each clap;
 * onStartCommand starts the recorder and thread only once, and onDestroy stops the thread before
 * releasing the recorder.
 */
package com.lorsalix.flashonclap;

import android.app.Service;
import android.content.Intent;
import android.hardware.camera2.CameraManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.IBinder;

public class FlashLightService extends Service implements Runnable {

	AudioRecord recorder;
	Thread listener;
	boolean torchOn;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (listener == null) {
			recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, 44100, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, 88200);
			recorder.startRecording();
			listener = new Thread(this);
			listener.start();
		}
		return START_STICKY;
	}

	@Override
	public void run() {
		short[] buffer = new short[1024];
		boolean loud = false;
		while (!Thread.interrupted()) {
			int peak = 0;
			for (int i = recorder.read(buffer, 0, buffer.length) - 1; i >= 0; i--) {
				peak = Math.max(peak, Math.abs(buffer[i]));
			}
			boolean clap = peak > 10000;
			// Toggles only on a quiet-to-loud edge, so one clap that stays loud over several
			// 1024-sample blocks flips the torch once.
			if (clap && !loud) {
				setTorch(!torchOn);
			}
			loud = clap;
		}
	}

	void setTorch(boolean on) {
		CameraManager cameras = getSystemService(CameraManager.class);
		try {
			// Uses the first camera; on any failure torchOn keeps its old value.
			cameras.setTorchMode(cameras.getCameraIdList()[0], on);
			torchOn = on;
		} catch (Exception e) {
		}
	}

	@Override
	public void onDestroy() {
		// The thread must end before stop and release, since run may still be reading the
		// recorder.
		listener.interrupt();
		try {
			listener.join();
		} catch (InterruptedException e) {
		}
		recorder.stop();
		recorder.release();
		setTorch(false);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
