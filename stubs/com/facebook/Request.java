// Stand-in for the Facebook SDK 3 Graph request (com.facebook.Request): the "me" request answers
// the Graph user set in meId/meEmail (no user when meId is null), on the main thread as the SDK does.
package com.facebook;

import android.os.Handler;
import android.os.Looper;

import com.facebook.model.GraphUser;

import java.util.HashMap;
import java.util.Map;

public class Request {
    /** The Graph user the "me" request answers; a test may set them. */
    public static String meId = "100000000000001";
    public static String meEmail = "player@example.com";
    /** How many requests were executed. */
    public static int executed;

    private final Session session;
    private final GraphUserCallback callback;

    private Request(Session session, GraphUserCallback callback) {
        this.session = session;
        this.callback = callback;
    }

    public interface GraphUserCallback {
        void onCompleted(GraphUser user, Response response);
    }

    public static Request newMeRequest(Session session, GraphUserCallback callback) {
        return new Request(session, callback);
    }

    public void executeAsync() {
        executed++;
        final GraphUser user = session != null && session.isOpened() && meId != null ? user(meId, meEmail) : null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onCompleted(user, new Response());
            }
        });
    }

    private static GraphUser user(final String id, String email) {
        final Map<String, Object> map = new HashMap<String, Object>();
        map.put("id", id);
        map.put("email", email);
        return new GraphUser() {
            @Override
            public String getId() {
                return id;
            }

            @Override
            public Map<String, Object> asMap() {
                return map;
            }
        };
    }
}
