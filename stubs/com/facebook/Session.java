// Stand-in for the Facebook SDK 3 login session (com.facebook.Session): signs in at once, without a
// login screen, and records what it was asked.
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Session {
    /** The session openActiveSession opened last (null until then or after a reset). */
    public static Session active;
    /** How many times openActiveSession was called. */
    public static int opens;
    /** The request codes given to onActivityResult, oldest first. */
    public static final List<Integer> activityResults = Collections.synchronizedList(new ArrayList<Integer>());

    private SessionState state;

    private Session(SessionState state) {
        this.state = state;
    }

    public interface StatusCallback {
        void call(Session session, SessionState state, Exception exception);
    }

    public static Session openActiveSession(Activity activity, boolean allowLoginUI, StatusCallback callback) {
        opens++;
        active = new Session(SessionState.OPENED);
        callback.call(active, active.state, null);
        return active;
    }

    /** The active session; a closed one when none was opened, as the SDK keeps one once the app runs. */
    public static Session getActiveSession() {
        if (active == null) {
            active = new Session(SessionState.CLOSED);
        }
        return active;
    }

    public boolean isOpened() {
        return state == SessionState.OPENED;
    }

    public boolean isClosed() {
        return state == SessionState.CLOSED;
    }

    public void closeAndClearTokenInformation() {
        state = SessionState.CLOSED;
    }

    public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        activityResults.add(requestCode);
        return isOpened();
    }
}
