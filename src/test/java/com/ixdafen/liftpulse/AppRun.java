package com.ixdafen.liftpulse;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSensor;

import example.updates.UpdateServer;

/** Runs the app as its launcher does: an accelerometer, and the update site's stand-in. */
final class AppRun {
	/**
	 * AsyncTasks queue here and run only when settle() runs them.
	 */
	private static PausedExecutorService tasks;
	private static UpdateServer server;

	/** Launches the tab screen; a null version leaves the update site unreachable. */
	static AndroidTabLayoutActivity launch(String serverVersion) throws Exception {
		// The accelerometer must exist before launch so that sample() finds a default sensor to
		// send from.
		shadowOf(sensors()).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		tasks = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(tasks);
		// A server from an earlier launch is stopped before the proxy settings move to the new
		// one.
		if (server != null) {
			server.stop();
		}
		// For null, the server is started only to take a free port and is then stopped. The proxy
		// then points at a closed loopback port, so the update check fails to connect.
		server = new UpdateServer(serverVersion == null ? "" : serverVersion);
		server.useAsProxy();
		if (serverVersion == null) {
			server.stop();
		}
		AndroidTabLayoutActivity activity = Robolectric.setupActivity(AndroidTabLayoutActivity.class);
		// Update checks started during setup run only here.
		settle();
		return activity;
	}

	/** Lets the update checks that were started finish. */
	static void settle() {
		// Run background work first and then the main looper, so that results posted back from the
		// tasks reach the views.
		tasks.runAll();
		ShadowLooper.idleMainLooper();
	}

	/** Sends one accelerometer sample to the listening activity. */
	static void sample(float x, float y, float z) {
		Sensor sensor = sensors().getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors()).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder(sensor, new float[] { x, y, z }).build());
	}

	private static SensorManager sensors() {
		return (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
	}
}
