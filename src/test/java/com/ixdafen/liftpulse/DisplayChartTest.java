/*
 * Drives the results screen under Robolectric with a prepared intent and checks several things:
 * the figure text, the chart view, the bubble drawable picked from the figure and a stored
 * baseline, the baseline question and its two answers, the Up action and the stream helper. Tests
 * share state only through DisplayChart's preferences, which they set or read through prefs().
 * Robolectric starts every test with those preferences empty.
 */
package com.ixdafen.liftpulse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.achartengine.GraphicalView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayInputStream;

@RunWith(RobolectricTestRunner.class)
public class DisplayChartTest {
	/** The intent that MainActivity builds for a result: the figure and the X spectrum. */
	static Intent result(String message) {
		// The array has 257 entries, the bin count of a 512-sample spectrum (512 / 2 + 1); it is
		// flat at 1 except for a peak of 300 at bin 51, the bin that MainActivityTest's tremor
		// samples hit.
		String[] spectrum = new String[257];
		for (int i = 0; i < spectrum.length; i++) {
			spectrum[i] = Float.toString(i == 51 ? 300f : 1f);
		}
		return new Intent(RuntimeEnvironment.getApplication(), DisplayChart.class)
				.putExtra(MainActivity.EXTRA_MESSAGE, message).putExtra("array", spectrum);
	}

	private static DisplayChart show(String message) {
		// setup() takes the activity through create, start and resume, so the bubble and any
		// baseline dialog already exist when the test looks.
		return Robolectric.buildActivity(DisplayChart.class, result(message)).setup().get();
	}

	private static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences(DisplayChart.PREFS_NAME, 0);
	}

	private static int bubble(DisplayChart chart) {
		// Reports the resource the icon's drawable was loaded from, so a test can compare it with
		// R.drawable ids.
		return shadowOf(((ImageView) chart.findViewById(R.id.imageViewIcon)).getDrawable()).getCreatedFromResId();
	}

	private static void answer(int button) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Set your baseline?", shadowOf(dialog).getMessage().toString());
		// Idling the main looper lets the click's work, such as storing the baseline, run before
		// the test reads preferences.
		dialog.getButton(button).performClick();
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void showsFigureBubbleAndChart() {
		prefs().edit().putString("baselineSetting", "0.6").commit();
		DisplayChart chart = show("1.4 Cm");
		assertEquals("1.4 Cm", ((TextView) chart.findViewById(R.id.tremorResult)).getText().toString());
		assertEquals(R.drawable.six, bubble(chart)); // round(1.4 / 0.6 * 7 / 3) = 5
		assertTrue(((LinearLayout) chart.findViewById(R.id.chart)).getChildAt(0) instanceof GraphicalView);
	}

	@Test
	public void baselineIsAskedAndStoredOnYes() {
		DisplayChart chart = show("1.4 Cm");
		// No leaves the baseline unset.
		answer(AlertDialog.BUTTON_NEGATIVE);
		assertFalse(prefs().contains("baselineSetting"));

		long now = SystemClock.uptimeMillis();
		// A touch on the bubble asks the baseline question again, and ACTION_DOWN alone is enough
		// to do it.
		chart.findViewById(R.id.imageViewIcon).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		answer(AlertDialog.BUTTON_POSITIVE);
		// Yes stores the figure without its " Cm" unit, and the bubble is judged again against it
		// at once.
		assertEquals("1.4", prefs().getString("baselineSetting", null));
		assertEquals(R.drawable.three, bubble(chart)); // round(1.4 / 1.4 * 7 / 3) = 2

		// a later result is judged against the stored baseline: round(2.8 / 1.4 * 7 / 3) = 5
		assertEquals(R.drawable.six, bubble(show("2.8 Cm")));
	}

	@Test
	public void bubbleRuleAtItsEdges() {
		// with no baseline stored, 0.7 is used: round(0.3 / 0.7 * 7 / 3) = 1
		assertEquals(R.drawable.two, bubble(show("0.3 Cm")));
		prefs().edit().putString("baselineSetting", "0.7").commit();
		// A zero figure gives index 0, the first drawable.
		assertEquals(R.drawable.one, bubble(show("0.0 Cm")));
		assertEquals(R.drawable.seven, bubble(show("2.1 Cm"))); // ratio 7
		// Any result past 7 stays on drawable seven.
		assertEquals(R.drawable.seven, bubble(show("9.9 Cm"))); // ratio 33
	}

	@Test
	public void upReturnsToTabs() {
		DisplayChart chart = show("1.0 Cm");
		// Selecting the Home item, which is Up, counts as handled and returns true.
		assertTrue(chart.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
		Intent up = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(AndroidTabLayoutActivity.class.getName(), up.getComponent().getClassName());
		assertTrue(chart.isFinishing());
	}

	@Test
	public void convertStreamToStringGivesALineEach() throws Exception {
		// Each line read gets a trailing newline: the CRLF ending becomes \n, and the unterminated
		// last line gains one.
		assertEquals("a\nb c\n", DisplayChart.convertStreamToString(new ByteArrayInputStream("a\r\nb c".getBytes())));
	}
}
