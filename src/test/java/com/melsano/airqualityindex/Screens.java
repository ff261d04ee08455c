/*
 * Test helpers that turn started Intents into live activities and clicks into the Intents they
 * start. follow builds the target with the very Intent it was given, so the screen reads its
 * extras as if Android had launched it. click and layoutChild feed it, including for buttons that
 * have no id.
 */
package com.melsano.airqualityindex;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Follows started Intents as Android does: by the component they name, or through the manifest. */
final class Screens {

	private Screens() {
	}

	@SuppressWarnings("unchecked")
	static <T extends Activity> T follow(Intent intent) throws ClassNotFoundException {
		String name;
		if (intent.getComponent() != null) {
			name = intent.getComponent().getClassName();
		} else {
			// An implicit Intent, such as the AQIACTIVITY action, is matched against the
			// manifest's intent filters; with no match the test fails here and names the Intent.
			ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
			assertNotNull("no activity in the manifest for " + intent, info);
			name = info.activityInfo.name;
		}
		// setup() drives the activity through create, start and resume, with this Intent as its
		// getIntent().
		return Robolectric.buildActivity((Class<T>) Class.forName(name), intent).setup().get();
	}

	/** The index-th view of the activity's layout, for the buttons that bind by android:onClick and have no id. */
	static View layoutChild(Activity activity, int index) {
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		// Child 0 of android.R.id.content is the root view set by setContentView, so index counts
		// only that root's direct children.
		return ((ViewGroup) content.getChildAt(0)).getChildAt(index);
	}

	/** Clicks the view and returns the Intent that the click started. */
	static Intent click(Activity activity, View view) {
		view.performClick();
		// Takes the oldest start not yet read; an earlier unread start would be returned instead
		// of this click's.
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertNotNull("nothing started", started);
		return started;
	}
}
