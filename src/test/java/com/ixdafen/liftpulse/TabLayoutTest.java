/*
 * Launches the tab screen through AppRun, with the update site either unreachable (null) or
 * serving a version. Each test then checks one part: the two tabs, the Web tab's update mark and
 * the versions kept in AndroidTabLayoutActivity's preferences, the web tab's page and progress
 * bar, or the Settings item in each screen's options menu.
 */
package com.ixdafen.liftpulse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.widget.ProgressBar;
import android.widget.TabWidget;
import android.widget.TextView;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

@RunWith(RobolectricTestRunner.class)
public class TabLayoutTest {
	private static TextView webTab(AndroidTabLayoutActivity activity) {
		TabWidget tabs = activity.getTabHost().getTabWidget();
		assertEquals(2, tabs.getTabCount());
		// The tab indicator is read as a TextView itself, so its label and colour can be checked
		// directly.
		return (TextView) tabs.getChildTabViewAt(1);
	}

	private static SharedPreferences prefs(Activity activity) {
		return activity.getSharedPreferences(AndroidTabLayoutActivity.PREFS_NAME, 0);
	}

	@Test
	public void startShowsHomeAndWebTabs() throws Exception {
		AndroidTabLayoutActivity activity = AppRun.launch(null);
		assertTrue(activity.getCurrentActivity() instanceof MainActivity);
		assertEquals("Web", webTab(activity).getText().toString());
		// With the site down, the check stores nothing, so webVersion stays unset.
		assertEquals(null, prefs(activity).getString("webVersion", null));
	}

	@Test
	public void newerWebVersionMarksWebTabUntilTabsChange() throws Exception {
		AndroidTabLayoutActivity activity = AppRun.launch("2");
		assertEquals("Web (Updates!)", webTab(activity).getText().toString());
		assertEquals(Color.RED, webTab(activity).getCurrentTextColor());
		assertEquals("2", prefs(activity).getString("webVersion", null));

		// J3: changing tabs syncs the stored app version, so the next check on Home is up to date.
		activity.getTabHost().setCurrentTab(1);
		activity.getTabHost().setCurrentTab(0);
		// Tab changes only start checks on AppRun's paused executor; settle runs them and then the
		// main looper, so the assertions see their results.
		AppRun.settle();
		assertEquals("2", prefs(activity).getString("appVersion", null));
		assertEquals("Web", webTab(activity).getText().toString());
	}

	@Test
	public void webTabLoadsUpdateSiteWithProgress() throws Exception {
		AndroidTabLayoutActivity activity = AppRun.launch(null);
		activity.getTabHost().setCurrentTab(1);
		// Switching to tab 1 makes WebActivity the tab host's current activity.
		WebActivity web = (WebActivity) activity.getCurrentActivity();
		WebView view = (WebView) web.findViewById(R.id.webview);
		assertEquals("http://updates.example/app/", shadowOf(view).getLastLoadedUrl());
		// Robolectric's WebView loads nothing, so the progress callback is called by hand.
		shadowOf(view).getWebChromeClient().onProgressChanged(view, 60);
		assertEquals(60, ((ProgressBar) web.findViewById(R.id.progressBar)).getProgress());
	}

	@Test
	public void optionsMenusHoldSettings() throws Exception {
		AndroidTabLayoutActivity activity = AppRun.launch(null);
		// Home is taken before the switch, because getCurrentActivity returns the web activity
		// afterwards.
		Activity home = activity.getCurrentActivity();
		activity.getTabHost().setCurrentTab(1);
		Activity web = activity.getCurrentActivity();
		Activity results = Robolectric.buildActivity(DisplayChart.class, DisplayChartTest.result("1.0 Cm")).setup().get();
		for (Activity each : new Activity[] { home, web, results }) {
			RoboMenu menu = new RoboMenu(each);
			// RoboMenu is filled by each activity's own inflation of its menu resource.
			each.onCreateOptionsMenu(menu);
			assertEquals("Settings", menu.findItem(R.id.menu_settings).getTitle().toString());
		}
	}
}
