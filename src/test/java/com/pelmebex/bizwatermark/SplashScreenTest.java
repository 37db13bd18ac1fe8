/*
 * Checks SplashScreen's delayed handoff. After about four seconds it opens Startup on a first run
 * and AddWaterMarkImage later on. Back during the wait cancels the handoff. Tapping the logo stops
 * the timer and shows a dialog whose choices all end at Startup. The main looper is idled by hand,
 * so the delay runs on Robolectric's clock rather than in real time.
 */
package com.pelmebex.bizwatermark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import com.pelmebex.bizwatermark.common.UserSessionManager;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

	/**
	 * Class name of the next started activity; this fails with a null pointer if nothing was
	 * started.
	 */
	private static String next(Activity activity) {
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void opensStartupAfterFourSecondsOnAFirstRunElseTheMainScreen() {
		long start = SystemClock.uptimeMillis();
		SplashScreen first = Robolectric.buildActivity(SplashScreen.class).setup().get();
		// Setting up runs the logo's zoom, which moves the clock on.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(start + 3900 - SystemClock.uptimeMillis()));
		assertNull(shadowOf(first).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals(Startup.class.getName(), next(first));
		assertTrue(first.isFinishing());

		// With the first-run flag cleared, the same delay leads to the main screen instead.
		new UserSessionManager(RuntimeEnvironment.getApplication()).setIsFirsttimeOpen(false);
		SplashScreen later = Robolectric.buildActivity(SplashScreen.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertEquals(AddWaterMarkImage.class.getName(), next(later));
	}

	@Test
	public void backDuringTheDelayOpensNothing() {
		ActivityController<SplashScreen> splash = Robolectric.buildActivity(SplashScreen.class).setup();
		splash.get().onBackPressed();
		assertTrue(splash.get().isFinishing());
		// Destroying the screen after back shows the pending delay was dropped, since nothing
		// opens five seconds later.
		splash.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertNull(shadowOf(splash.get()).getNextStartedActivity());
	}

	/**
	 * Tapping the logo stops the timer, so nothing has started ten seconds later; the dialog it
	 * shows is then the latest dialog.
	 */
	private static SplashScreen tapLogo() {
		new UserSessionManager(RuntimeEnvironment.getApplication()).setIsFirsttimeOpen(false);
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		splash.findViewById(R.id.imgvw_splashscrn_pelmebex).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertNull("the timer stopped", shadowOf(splash).getNextStartedActivity());
		return splash;
	}

	@Test
	public void visitOpensTheSiteAndComingBackOpensStartup() {
		SplashScreen splash = tapLogo();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_alrtdlg_lollipopdsgn_positive).performClick();
		Intent site = shadowOf(splash).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, site.getAction());
		assertEquals("http", site.getData().getScheme());
		// Coming back from the site with RESULT_CANCELED and no data still opens Startup.
		shadowOf(splash).receiveResult(site, Activity.RESULT_CANCELED, null);
		assertEquals(Startup.class.getName(), next(splash));
	}

	@Test
	public void noOrCancelOpensStartup() {
		SplashScreen splash = tapLogo();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.btn_alrtdlg_lollipopdsgn_negative).performClick();
		assertEquals(Startup.class.getName(), next(splash));

		splash = tapLogo();
		// Cancelling the dialog, as back would, also opens Startup once the looper runs its
		// callbacks.
		ShadowDialog.getLatestDialog().cancel();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Startup.class.getName(), next(splash));
	}
}
