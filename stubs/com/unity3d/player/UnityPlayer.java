// Stand-in for the Unity engine's player (com.unity3d.player.UnityPlayer): messages the Android side
// sends to the game's scripts are recorded, not delivered.
package com.unity3d.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UnityPlayer {
    /** Every UnitySendMessage call, in order: {object, method, message}. */
    public static final List<String[]> messages = Collections.synchronizedList(new ArrayList<>());

    public static void UnitySendMessage(String obj, String method, String msg) {
        messages.add(new String[] {obj, method, msg});
    }
}
