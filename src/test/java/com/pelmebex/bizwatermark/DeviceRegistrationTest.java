/*
 * Runs the app's device registration and push handling against a local DeviceWebService. Its
 * devices map, keyed by the device's ANDROID_ID, holds the server's records. setUp points the app
 * at the server's port through the bizwatermark.websrvc.url system property, and tearDown stops
 * the server and clears that property. awaitRegId drives the looper and started services until the
 * server holds the expected GCM id. push delivers a GCM broadcast and runs the one service it
 * starts.
 */
package com.pelmebex.bizwatermark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;

import com.google.android.gcm.GCMRegistrar;
import com.pelmebex.bizwatermark.common.UserSessionManager;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import webservice.DeviceWebService;

@RunWith(RobolectricTestRunner.class)
public class DeviceRegistrationTest {
	Application app;
	DeviceWebService web;

	@Before
	public void setUp() throws Exception {
		app = AppHost.install();
		// Port 0 lets the system choose a free port, which is then read back from the server's
		// address.
		web = new DeviceWebService().start(0);
		System.setProperty("bizwatermark.websrvc.url", "http://localhost:" + web.server.getAddress().getPort() + "/");
	}

	@After
	public void tearDown() {
		web.server.stop(0);
		System.clearProperty("bizwatermark.websrvc.url");
	}

	/** Waits until the device's registration id on the server is the given one. */
	private Map<String, String> awaitRegId(String device_unique_id, String regId) throws Exception {
		// Polls up to 100 rounds. Each round idles two 50 ms steps, about 100 ms of real time, and
		// runs any started services, so the wait gives up after about ten seconds.
		for (int i = 0; i < 100; i++) {
			AppHost.idle(50);
			AppHost.runStartedServices(app);
			Map<String, String> device = web.devices.get(device_unique_id);
			// A null regId means whatever id GCMRegistrar holds at that moment, which is only
			// known once the app has registered.
			if (device != null && device.get("push_notification_reg_id").equals(regId == null ? GCMRegistrar.getRegistrationId(app) : regId)) {
				return device;
			}
		}
		throw new AssertionError("not registered: " + web.devices);
	}

	@Test
	public void startupRegistersTheDeviceThenUpdatesItsGcmIdOnTheNextLaunch() throws Exception {
		String id = Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID);
		Robolectric.buildActivity(Startup.class).setup();
		Map<String, String> device = awaitRegId(id, null);
		assertTrue(GCMRegistrar.getRegistrationId(app).length() > 0);
		// The registration carries type A, the brand joined to the model, the OS release and app
		// version 1.0.
		assertEquals("A", device.get("device_type"));
		assertEquals(Build.BRAND + Build.MODEL, device.get("device_name"));
		assertEquals(Build.VERSION.RELEASE, device.get("android_version"));
		assertEquals("1.0", device.get("app_version"));
		UserSessionManager session = new UserSessionManager(app);
		// The session keeps the server's device_id, and the push flag records that registration
		// succeeded.
		assertEquals(device.get("device_id"), session.getAPIDeviceId());
		assertTrue(session.getIsPushNotifyRegister());

		// Making the server's id stale forces the second launch to send an update; the map staying
		// at one entry shows the same record was updated, not a new one added.
		device.put("push_notification_reg_id", "stale");
		Robolectric.buildActivity(Startup.class).setup();
		awaitRegId(id, GCMRegistrar.getRegistrationId(app));
		assertEquals(1, web.devices.size());
	}

	@Test
	public void aReinstalledDeviceThatTheServerKnowsGetsItsNewGcmIdUpdated() throws Exception {
		String id = Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID);
		// The server already knows this ANDROID_ID with device_id 7, as after a reinstall; startup
		// must reuse that record and update its GCM id.
		Map<String, String> known = new HashMap<String, String>();
		known.put("device_id", "7");
		known.put("push_notification_reg_id", "stale");
		web.devices.put(id, known);
		Robolectric.buildActivity(Startup.class).setup();
		assertEquals("7", awaitRegId(id, null).get("device_id"));
		assertEquals(1, web.devices.size());
	}

	private void push(String title, String message) throws Exception {
		// A GCM receive broadcast aimed at the app, with its package as the category; the title
		// and message extras feed the notification.
		Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName())
				.addCategory(app.getPackageName()).putExtra("title", title).putExtra("message", message);
		app.sendBroadcast(intent);
		// Idling delivers the broadcast, and the receiver must have started exactly one declared
		// service.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, AppHost.runStartedServices(app));
	}

	@Test
	public void eachPushMessageBecomesANewNotificationThatOpensTheSplash() throws Exception {
		// GCM's server holds the permission that the receiver asks of its sender.
		shadowOf(app).grantPermissions("com.google.android.c2dm.permission.SEND");
		push("Sale", "Half price today");
		// An empty title falls back to the app name and the default message, replacing the message
		// that was sent, as the asserts below check.
		push("", "ignored");
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(2, shadowOf(nm).getAllNotifications().size());
		// Ids 1 and 2 show that each push gets a new notification id, so the second does not
		// replace the first.
		Notification first = shadowOf(nm).getNotification(1);
		assertEquals("Sale", first.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Half price today", first.extras.getString(Notification.EXTRA_TEXT));
		assertEquals(SplashScreen.class.getName(), shadowOf(first.contentIntent).getSavedIntent().getComponent().getClassName());
		Notification second = shadowOf(nm).getNotification(2);
		assertFalse("the first still opens", shadowOf(first.contentIntent).isCanceled());
		assertEquals(app.getString(R.string.app_name), second.extras.getString(Notification.EXTRA_TITLE));
		assertEquals(app.getString(R.string.pushntfy_deflt_message), second.extras.getString(Notification.EXTRA_TEXT));
	}
}
