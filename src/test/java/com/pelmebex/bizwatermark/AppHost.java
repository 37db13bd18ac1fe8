/*
 * Sets up what the app's tests need from a device and gives them helpers for time, services and
 * screenshots. install must run first in a test, because the screens and services read the
 * permissions it grants, the ANDROID_ID it fixes and the external storage it mounts. idle then
 * drives the main looper together with real background threads. runStartedServices runs queued
 * services synchronously, so their effects exist by the time a test checks them.
 */
package com.pelmebex.bizwatermark;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.IntentService;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import java.io.File;
import java.time.Duration;
import java.io.FileOutputStream;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The host's part that a device does for the app under Robolectric: installing grants the
 * manifest's permissions, the device has an id and mounted storage, started services run,
 * background work gets time to finish.
 */
final class AppHost {

	static Application install() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
				PackageManager.GET_PERMISSIONS).requestedPermissions);
		// A fixed ANDROID_ID gives each run a known device key; DeviceRegistrationTest reads it
		// back to find the device's record on the server.
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5e1f0c2a9b7d4e36");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		return app;
	}

	/** Lets the main looper's clock and the app's background tasks run for the given time. */
	static void idle(long millis) throws InterruptedException {
		// Moves the looper clock and sleeps in real time in 50 ms steps, so background threads can
		// finish while posted callbacks still fire on schedule; for example, 500 gives 11 steps,
		// about 550 ms, and the final idle runs whatever those threads posted last.
		for (long t = 0; t <= millis; t += 50) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(50);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs each service the app has started that its manifest declares, as the system would. */
	@SuppressWarnings("unchecked")
	static int runStartedServices(Application app) throws Exception {
		int count = 0;
		// Intents for services the manifest does not declare are dropped and not counted; the
		// returned count lets callers loop until no more services start.
		for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
			if (app.getPackageManager().resolveService(intent, 0) == null) {
				continue;
			}
			count++;
			// The cast assumes each declared service is an IntentService; handleIntent runs its
			// work on this thread, so it is done before the next intent is taken.
			Class<? extends IntentService> service = (Class<? extends IntentService>) Class.forName(intent.getComponent().getClassName());
			Robolectric.buildIntentService(service, intent).create().handleIntent().destroy();
		}
		return count;
	}

	/**
	 * Draws the decor view, which must already be laid out, into a bitmap of its own size and
	 * writes it as a PNG under target/screens.
	 */
	static File screenshot(Activity activity, String name) throws Exception {
		View decor = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		File out = new File("target/screens/" + name + ".png");
		out.getParentFile().mkdirs();
		FileOutputStream os = new FileOutputStream(out);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
		os.close();
		return out;
	}
}
