// Stand-in for the Unity engine's player activity (com.unity3d.player.UnityPlayerActivity), the base of
// the game's launcher activity; here it is a plain Activity with no engine view.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayerActivity extends Activity {
}
