package com.ixdafen.liftpulse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/** Presses Record on Home and returns the progress dialog that it opens. */
	private static ProgressDialog record(MainActivity home) {
		// button3 is Record.
		home.findViewById(R.id.button3).performClick();
		ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertEquals("Measuring Tremor ...", shadowOf(dialog).getMessage().toString());
		return dialog;
	}

	/**
	 * Sends samples taken at 50 Hz: on each axis a tremor at the frequency of bin 51 (about 5 Hz)
	 * of that axis's amplitude, plus a slow movement at bin 11 (about 1 Hz).
	 */
	private static void samples(int count, float x, float y, float z, float slow) {
		for (int i = 0; i < count; i++) {
			// 51 cycles in 512 samples fall exactly on bin 51 of a 512-point transform, so the
			// tremor stays in one bin: 51 * 50 / 512 is about 4.98 Hz.
			float tremor = (float) Math.sin(2 * Math.PI * 51 * i / 512);
			float movement = slow * (float) Math.sin(2 * Math.PI * 11 * i / 512);
			// z carries 9.81 as gravity at rest.
			AppRun.sample(x * tremor + movement, y * tremor + movement, 9.81f + z * tremor + movement);
		}
	}

	/** Records 513 samples on Home and returns the figure that the results are opened with. */
	private static Intent measure(float x, float y, float z, float slow) throws Exception {
		MainActivity home = (MainActivity) AppRun.launch(null).getCurrentActivity();
		record(home);
		// 513 samples end the recording, and the results screen is then started.
		samples(513, x, y, z, slow);
		// This is null when no activity was started.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	private static double figure(float x, float y, float z, float slow) throws Exception {
		String message = measure(x, y, z, slow).getStringExtra(MainActivity.EXTRA_MESSAGE);
		// The figure is the text before " Cm".
		return Double.parseDouble(message.substring(0, message.indexOf(" Cm")));
	}

	@Test
	public void recordingOpensResultsWithFigureAndSpectrum() throws Exception {
		Intent results = measure(1, 1, 1, 0);
		assertEquals(DisplayChart.class.getName(), results.getComponent().getClassName());
		// One digit on each side of the point, so the figure stays under 10.
		assertTrue(results.getStringExtra(MainActivity.EXTRA_MESSAGE).matches("\\d\\.\\d Cm"));
		String[] spectrum = results.getStringArrayExtra("array");
		// The largest bin must be 51, where the tremor was put.
		int peak = 0;
		for (int i = 0; i < spectrum.length; i++) {
			if (Double.parseDouble(spectrum[i]) > Double.parseDouble(spectrum[peak])) {
				peak = i;
			}
		}
		assertEquals(51, peak);
	}

	@Test
	public void cancelStopsRecording() throws Exception {
		MainActivity home = (MainActivity) AppRun.launch(null).getCurrentActivity();
		ProgressDialog dialog = record(home);
		samples(100, 1, 1, 1, 0);
		// The dialog's positive button cancels the recording.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		// 600 samples are more than the 513 that end a recording, so one still running would start
		// the results.
		samples(600, 1, 1, 1, 0);
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		assertEquals(" ", ((TextView) home.findViewById(R.id.y_axis)).getText().toString());

		// the back key cancels the dialog, and the recording with it
		record(home).onBackPressed();
		ShadowLooper.idleMainLooper();
		samples(600, 1, 1, 1, 0);
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		assertEquals(" ", ((TextView) home.findViewById(R.id.y_axis)).getText().toString());
	}

	@Test
	public void figureCombinesAxesAndIgnoresSlowMovement() throws Exception {
		double five = figure(5, 0.01f, 0.01f, 0);
		// the axes' peaks combine as a root sum of squares: 3 and 4 give 5
		assertEquals(five, figure(3, 4, 0.01f, 0), 0.05);
		// twice the tremor gives twice the figure
		assertEquals(2 * five, figure(10, 0.02f, 0.02f, 0), 0.15);
		// movements below 2 Hz are not tremor
		assertEquals(five, figure(5, 0.01f, 0.01f, 20), 0.15);
	}

	@Test
	public void sectionFragmentShowsItsNumber() throws Exception {
		MainActivity home = (MainActivity) AppRun.launch(null).getCurrentActivity();
		MainActivity.DummySectionFragment fragment = new MainActivity.DummySectionFragment();
		Bundle args = new Bundle();
		args.putInt(MainActivity.DummySectionFragment.ARG_SECTION_NUMBER, 3);
		fragment.setArguments(args);
		// android.R.id.content gives the fragment a container without a layout of its own.
		home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		// Runs the commit now, so getView() is not null below.
		home.getSupportFragmentManager().executePendingTransactions();
		assertEquals("3", ((TextView) ((ViewGroup) fragment.getView()).getChildAt(0)).getText().toString());
	}
}
