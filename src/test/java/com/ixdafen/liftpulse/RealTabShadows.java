package com.ixdafen.liftpulse;

import android.app.ActivityGroup;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Host settings listed in robolectric.properties. Robolectric's own shadows fake the tab API;
 * these empty ones replace them so that the framework's real TabActivity and TabHost run.
 */
public class RealTabShadows {
	/**
	 * Extends RealActivityGroup because TabActivity extends ActivityGroup, so the shadows follow
	 * the same hierarchy.
	 */
	@Implements(TabActivity.class)
	public static class RealTabActivity extends RealActivityGroup {
	}

	/**
	 * TabHost is a ViewGroup, so its view behaviour is kept.
	 */
	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	@Implements(ActivityGroup.class)
	public static class RealActivityGroup extends ShadowActivity {
	}

	/** A tab's activity start asks this class, which needs a system context that Robolectric lacks. */
	@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
	public static class NoSdkSandbox {
		@Implementation
		protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
			// false lets a tab's intent start as an ordinary activity instead of going to the
			// system check.
			return false;
		}
	}
}
