// Stand-in for the Samsung Group Play session (com.samsung.android.sdk.groupplay.SgpGroupPlay):
// ready once started; records each start, resume and pause.
package com.samsung.android.sdk.groupplay;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SgpGroupPlay {
    /** "start", "resume", "pause" for each call, oldest first. */
    public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    private boolean started;

    public static class SessionClosedException extends Exception {
        public SessionClosedException() {
            super("Group Play session is closed");
        }
    }

    public void start() {
        started = true;
        calls.add("start");
    }

    public boolean isReady() {
        return started;
    }

    public void resume() throws SessionClosedException {
        if (!started) {
            throw new SessionClosedException();
        }
        calls.add("resume");
    }

    public void pause() {
        calls.add("pause");
    }
}
