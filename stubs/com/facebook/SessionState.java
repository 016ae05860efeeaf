// Stand-in for the Facebook SDK 3 session states (com.facebook.SessionState).
package com.facebook;

public enum SessionState {
    OPENED, CLOSED
}
