package com.ixdafen.liftpulse;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TabWidget;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The start, not a test: runs the app as its host does, against the update site's stand-in
 * serving -Dversion (by default the app's own "1"), prints what the screen shows and saves a
 * screenshot. Run it with: mvn test -Dtest=LiftPulseStart [-Dversion=2]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiftPulseStart {
	private static String text(View view, int id) {
		// A tab indicator may itself be the TextView; otherwise the text is looked up by id.
		return ((TextView) (view instanceof TextView ? view : view.findViewById(id))).getText().toString();
	}

	@Test
	public void start() throws Exception {
		AndroidTabLayoutActivity activity = AppRun.launch(System.getProperty("version", "1"));
		TabWidget tabs = activity.getTabHost().getTabWidget();
		for (int i = 0; i < tabs.getTabCount(); i++) {
			// Tabs are counted from 1 in the output.
			System.out.println("Tab " + (i + 1) + ": " + text(tabs.getChildTabViewAt(i), android.R.id.title));
		}
		// The current activity is the Home tab's, since no tab has been changed.
		View home = activity.getCurrentActivity().getWindow().getDecorView();
		System.out.println("Home: '" + text(home, R.id.y_axis) + "', button '" + text(home, R.id.button3) + "'");

		View screen = activity.getWindow().getDecorView();
		// Drawing into the bitmap gives real pixels only under the NATIVE graphics mode set on the
		// class.
		Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(shot));
		// The path is relative to the working directory, where mvn test has a target folder.
		try (OutputStream out = new FileOutputStream("target/liftpulse-start.png")) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: target/liftpulse-start.png");
	}
}
