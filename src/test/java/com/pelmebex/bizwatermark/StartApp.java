/*
 * Follows the chain of activities from the launcher. The walk ends when a screen starts nothing or
 * starts an activity outside the app's package.
 */
package com.pelmebex.bizwatermark;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start under Robolectric, its host here: mvn test -Dtest=StartApp
 * Opens the launcher activity, lets the splash timer run, and opens each activity that the app
 * then starts, printing each screen's name and writing its screenshot to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

	@Test
	public void start() throws Exception {
		Application app = AppHost.install();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The screen number prefixes each name, so the PNGs sort in launch order; a non-app
		// intent, such as a browser, ends the walk.
		for (int screen = 1; intent != null && app.getPackageName().equals(intent.getComponent().getPackageName()); screen++) {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
			AppHost.idle(500);
			String name = screen + "_" + cls.getSimpleName();
			System.out.println("Screen: " + name + " -> " + AppHost.screenshot(activity, name));
			// 4500 ms covers the splash delay. Services started meanwhile are then run in batches,
			// with a second of idling after each batch for their results, until none are left.
			AppHost.idle(4500);
			while (AppHost.runStartedServices(app) > 0) {
				AppHost.idle(1000);
			}
			// Only the first activity this screen started is followed.
			intent = shadowOf(activity).getNextStartedActivity();
		}
	}
}
