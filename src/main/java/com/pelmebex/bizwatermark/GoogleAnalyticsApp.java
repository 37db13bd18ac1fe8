package com.pelmebex.bizwatermark;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

public class GoogleAnalyticsApp extends Application {

    private static final String PROPERTY_ID = "UA-00000000-0";

    public static int GENERAL_TRACKER = 0;

    public enum TrackerName {
		APP_TRACKER, // Tracker used only in this app.
		GLOBAL_TRACKER, // Tracker used by all the apps from a company. eg: roll-up tracking.
		ECOMMERCE_TRACKER, // Tracker used by all ecommerce transactions from a company.
	}

    HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();

	public GoogleAnalyticsApp() {
		super();
	}

	/**
	 * Creates each tracker once on first request and caches it per name; synchronized so
	 * concurrent callers share one instance.
	 */
	synchronized public Tracker getTracker(TrackerName appTracker) {
		if( !mTrackers.containsKey(appTracker) ){

			GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
			
			// Any name other than APP_TRACKER or GLOBAL_TRACKER gets the ecommerce configuration.
			Tracker t = (appTracker == TrackerName.APP_TRACKER) ? analytics.newTracker(PROPERTY_ID)
					: (appTracker == TrackerName.GLOBAL_TRACKER) ? analytics.newTracker(R.xml.global_tracker)
					: analytics.newTracker(R.xml.ecommerce_tracker);
			mTrackers.put(appTracker, t);
			
		}
		return mTrackers.get(appTracker);
	}

}
