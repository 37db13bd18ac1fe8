/*
 * Checks that GoogleAnalyticsApp, the application under Robolectric, keeps one Tracker per
 * TrackerName. Asking again for the same name returns the same instance, while different names get
 * different trackers.
 */
package com.pelmebex.bizwatermark;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import com.google.android.gms.analytics.Tracker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GoogleAnalyticsAppTest {

	@Test
	public void handsOutOneTrackerPerName() throws Exception {
		GoogleAnalyticsApp app = (GoogleAnalyticsApp) AppHost.install();
		Tracker appTracker = app.getTracker(GoogleAnalyticsApp.TrackerName.APP_TRACKER);
		assertSame(appTracker, app.getTracker(GoogleAnalyticsApp.TrackerName.APP_TRACKER));
		Tracker global = app.getTracker(GoogleAnalyticsApp.TrackerName.GLOBAL_TRACKER);
		Tracker ecommerce = app.getTracker(GoogleAnalyticsApp.TrackerName.ECOMMERCE_TRACKER);
		assertNotSame(appTracker, global);
		assertNotSame(global, ecommerce);
		assertSame(ecommerce, app.getTracker(GoogleAnalyticsApp.TrackerName.ECOMMERCE_TRACKER));
	}
}
