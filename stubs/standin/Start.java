// Stand-in for the device and the Unity engine: the start of the game.
package standin;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import com.unity3d.player.UnityPlayer;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: stand-in for the device and the Unity engine. Starts the manifest's launcher activity
 * under Robolectric on the stand-in device (Device.prepare), then reads the game's calls from
 * standard input, one a line:
 * <pre>
 *   GetSDKName                        a public method of the game activity, with its arguments
 *   PayNew_tw user 5 600 p1 cb true
 *   LoginServerLog_tw 5 r1 "Dark Knight" 3   a part in double quotes is one argument, spaces kept
 *   type editText1 someone@example.com   on the dialog, popup or activity in front (ids by name)
 *   click member
 *   select mySpinner 2
 *   (empty line)                      just let the device run (and the clock tick)
 * </pre>
 * After each it runs the main looper and background work until quiet and prints what came out:
 * UnitySendMessage calls, toasts, started activities and services, notifications, and the window
 * now in front with its texts (WebViews with their URLs). The app's activities and services that
 * get started are run, as a device would; the device's clock is the real one and ticks
 * (ACTION_TIME_TICK) when the minute changes. Memory figures come from DeviceMemory. Run it with
 * plain java, so that standard input reaches it (README: "Start the game"); main runs this class
 * with JUnit.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceMemory.class)
public class Start {
    private final List<ActivityController<? extends Activity>> activities = new ArrayList<>();
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private final Set<Notification> notified = new HashSet<>();
    private Application app;
    private int messages, toasts;
    private long minute = System.currentTimeMillis() / 60000;
    private String front = "";

    public static void main(String[] args) {
        Result result = new JUnitCore().run(Start.class);
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Device.prepare(app);
        launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        Activity game = activities.get(0).get();
        report();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null && !activities.isEmpty(); ) {
            String[] w = line.trim().split("\\s+", 3);
            try {
                if (w[0].equals("type")) {
                    ((TextView) find(w[1])).setText(w.length > 2 ? w[2] : "");
                } else if (w[0].equals("click")) {
                    find(w[1]).performClick();
                } else if (w[0].equals("select")) {
                    select((AdapterView<?>) find(w[1]), Integer.parseInt(w[2]));
                } else if (!w[0].isEmpty()) {
                    call(game, words(line));
                }
            } catch (Throwable e) {
                error(e);
            }
            try {
                report();
            } catch (Throwable e) {
                error(e);
            }
        }
    }

    private static void error(Throwable e) {
        System.out.println("error " + (e instanceof InvocationTargetException ? e.getCause() : e));
    }

    /** The words of a line; a part in double quotes is one word, its spaces kept as typed. */
    private static String[] words(String line) {
        List<String> w = new ArrayList<>();
        for (Matcher m = Pattern.compile("\"([^\"]*)\"|\\S+").matcher(line); m.find(); ) {
            w.add(m.group(1) != null ? m.group(1) : m.group());
        }
        return w.toArray(new String[0]);
    }

    /** Calls the activity's public method of that name and argument count, converting the words. */
    private static void call(Activity game, String[] w) throws Exception {
        for (Method m : game.getClass().getMethods()) {
            Class<?>[] types = m.getParameterTypes();
            if (!m.getName().equals(w[0]) || types.length != w.length - 1) {
                continue;
            }
            Object[] args = new Object[types.length];
            for (int i = 0; i < args.length; i++) {
                String s = w[i + 1];
                Class<?> t = types[i];
                args[i] = t == int.class ? Integer.valueOf(s) : t == long.class ? Long.valueOf(s)
                        : t == boolean.class ? Boolean.valueOf(s) : t == double.class ? Double.valueOf(s)
                        : t == float.class ? Float.valueOf(s) : t == Context.class ? game : s;
            }
            m.invoke(game, args);
            return;
        }
        throw new NoSuchMethodException(w[0] + " with " + (w.length - 1) + " arguments");
    }

    private static void select(AdapterView<?> list, int position) {
        if (list instanceof Spinner) {
            list.setSelection(position);
        } else {
            list.performItemClick(list.getAdapter().getView(position, null, list), position,
                    list.getAdapter().getItemId(position));
        }
    }

    /** The view of that id name in the topmost window that has one. */
    private View find(String name) {
        int id = app.getResources().getIdentifier(name, "id", app.getPackageName());
        List<View> roots = WindowManagerGlobal.getInstance().getWindowViews();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View v = id == 0 ? null : roots.get(i).findViewById(id);
            if (v != null) {
                return v;
            }
        }
        throw new IllegalArgumentException("no view " + name + " in front");
    }

    /** Lets the device run until quiet, then prints what came out. */
    private void report() {
        do {
            SystemClock.setCurrentTimeMillis(System.currentTimeMillis()); // the device's clock is the real one
            long now = System.currentTimeMillis() / 60000;
            if (now != minute) {
                minute = now;
                app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
            }
            Device.settle();
        } while (runStarted());
        while (messages < UnityPlayer.messages.size()) {
            String[] m = UnityPlayer.messages.get(messages++);
            System.out.println("UnitySendMessage " + m[0] + "." + m[1] + " " + m[2]);
        }
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("toast " + ShadowToast.getTextOfLatestToast());
        }
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification n : Shadows.shadowOf(nm).getAllNotifications()) {
            if (notified.add(n)) {
                System.out.println("notification " + n.extras.get(Notification.EXTRA_TITLE) + ": "
                        + n.extras.get(Notification.EXTRA_TEXT));
            }
        }
        List<View> roots = WindowManagerGlobal.getInstance().getWindowViews();
        if (!roots.isEmpty()) {
            View top = roots.get(roots.size() - 1);
            StringBuilder s = new StringBuilder("front " + kind(top) + "\n");
            texts(top, s);
            if (!s.toString().equals(front)) {
                front = s.toString();
                System.out.print(front);
            }
        }
        System.out.flush();
    }

    /** Starts the app's activities and services that were started; drops the finished activities. */
    private boolean runStarted() {
        boolean any = false;
        for (Intent i; (i = Shadows.shadowOf(app).getNextStartedService()) != null; any = true) {
            Intent started = i;
            System.out.println("started service " + describe(i));
            ResolveInfo r = app.getPackageManager().resolveService(i, 0);
            if (r != null && r.serviceInfo.packageName.equals(app.getPackageName())) {
                services.computeIfAbsent(r.serviceInfo.name,
                        name -> Robolectric.buildService(load(name, Service.class), started).create()).startCommand(0, 1);
            }
        }
        for (Intent i; (i = Shadows.shadowOf(app).getNextStartedActivity()) != null; any = true) {
            System.out.println("started " + describe(i));
            ResolveInfo r = app.getPackageManager().resolveActivity(i, 0);
            if (r != null && r.activityInfo.packageName.equals(app.getPackageName())) {
                activities.get(activities.size() - 1).pause();
                launch(i);
            }
        }
        while (!activities.isEmpty() && activities.get(activities.size() - 1).get().isFinishing()) {
            any = true;
            ActivityController<? extends Activity> done = activities.remove(activities.size() - 1);
            done.pause().stop().destroy();
            System.out.println("finished " + done.get().getClass().getSimpleName());
            if (!activities.isEmpty()) {
                ActivityController<? extends Activity> back = activities.get(activities.size() - 1);
                try {
                    Shadows.shadowOf(back.get()).receiveResult(done.getIntent(),
                            Shadows.shadowOf(done.get()).getResultCode(), Shadows.shadowOf(done.get()).getResultIntent());
                } catch (RuntimeException notForResult) {
                    // started without a request code: no result goes back
                }
                back.resume();
            }
        }
        return any;
    }

    private static String describe(Intent i) {
        return (i.getComponent() != null ? i.getComponent().getClassName() : i.getAction())
                + (i.getData() != null ? " " + i.getData() : "") + (i.getType() != null ? " " + i.getType() : "")
                + (i.getExtras() != null ? " " + i.getExtras() : "");
    }

    private void launch(Intent intent) {
        String name = app.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
        activities.add(Robolectric.buildActivity(load(name, Activity.class), intent).setup());
    }

    private static <T> Class<? extends T> load(String name, Class<T> type) {
        try {
            return Class.forName(name).asSubclass(type);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private String kind(View root) {
        for (ActivityController<? extends Activity> a : activities) {
            if (a.get().getWindow().getDecorView() == root) {
                return "activity " + a.get().getClass().getSimpleName();
            }
        }
        return root.getClass().getName().contains("Popup") ? "popup" : "dialog";
    }

    /** One line for each shown view that has a text, a word or a list: "  name text". */
    private void texts(View v, StringBuilder s) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        String name = "";
        try {
            name = v.getId() > 0 ? app.getResources().getResourceEntryName(v.getId()) : "";
        } catch (RuntimeException generatedId) {
            // an id made at run time has no name
        }
        if (v instanceof AdapterView && ((AdapterView<?>) v).getAdapter() != null) {
            Adapter a = ((AdapterView<?>) v).getAdapter();
            s.append("  ").append(name).append(" {");
            for (int i = 0; i < a.getCount(); i++) {
                boolean chosen = v instanceof Spinner && ((Spinner) v).getSelectedItemPosition() == i;
                s.append(i == 0 ? "" : " | ").append(chosen ? ">" : "").append(a.getItem(i));
            }
            s.append("}\n");
            return;
        }
        if (v instanceof WebView) {
            s.append("  ").append(name).append(" <").append(Shadows.shadowOf((WebView) v).getLastLoadedUrl()).append(">\n");
        } else if (v instanceof TextView && (!name.isEmpty() || ((TextView) v).length() > 0)) {
            TextView t = (TextView) v;
            s.append("  ").append(name).append(" \"").append(t.getText().toString().replace("\n", "\\n")).append("\"")
                    .append(t.getError() != null ? " ! " + t.getError() : "").append("\n");
        } else if (v.isClickable() && !name.isEmpty()) {
            s.append("  ").append(name).append(" [").append(v.getContentDescription()).append("]\n");
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), s);
            }
        }
    }
}
