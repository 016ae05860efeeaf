/*
 * Application subclass that lazily creates Google Analytics trackers and keeps one per TrackerName
 * in a map, so later lookups reuse the same Tracker.
 */
package tw.com.elbetro.iStarSDK;

import java.util.HashMap;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

/**
 * @Description: 應用程式，提供 Google Analytics 的 Tracker
 */
public class Analytics extends Application {
	private static final String PROPERTY_ID = "UA-00000000-1";
	
	public enum TrackerName {
		GLOBAL_TRACKER
	}
	
	HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();
	
	/**
	 * Synchronized so two threads asking for a missing name at once cannot both create a tracker.
	 * TrackerName has only GLOBAL_TRACKER, so at most one Tracker is made.
	 */
	synchronized Tracker getTracker(TrackerName trackerId) {
		if (!mTrackers.containsKey(trackerId)) {
			GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
			Tracker t = analytics.newTracker(PROPERTY_ID);
			mTrackers.put(trackerId, t);
		}
		return mTrackers.get(trackerId);
	}
}
