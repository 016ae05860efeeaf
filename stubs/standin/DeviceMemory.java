// Stand-in for the device's per-process memory figures.
package standin;

import android.app.ActivityManager;
import android.os.Debug;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

/**
 * Stand-in for the device's per-process memory figures, which Robolectric's ActivityManager does
 * not give (getProcessMemoryInfo answers null): each process asked for gets the heap this JVM has
 * in use as its PSS. Everything else stays Robolectric's. Used with
 * {@code @Config(shadows = DeviceMemory.class)}.
 */
@Implements(ActivityManager.class)
public class DeviceMemory extends ShadowActivityManager {
    @Implementation
    protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
        Runtime runtime = Runtime.getRuntime();
        Debug.MemoryInfo[] infos = new Debug.MemoryInfo[pids.length];
        for (int i = 0; i < pids.length; i++) {
            infos[i] = new Debug.MemoryInfo();
            infos[i].dalvikPss = (int) ((runtime.totalMemory() - runtime.freeMemory()) / 1024);
        }
        return infos;
    }
}
