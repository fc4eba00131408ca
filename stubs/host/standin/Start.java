// Stands in for the device and the game's script: the start (README) hosts the app under Robolectric and plays
// input lines from stdin (JSON for the game's script; tap, type, back, screen, shot for the user's hands).
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.cocos.lib.CocosJavascriptJavaBridge;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

/**
 * Keeps its own back stack of activity controllers instead of the system's, so only what open,
 * close and pump model happens: the main looper is driven by hand and the clock follows real time.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    static final String GAME = "com.cocos.game.AppActivity";

    public static void main(String[] args) throws Exception {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        BackendServer server = BackendServer.start(BackendServer.PORT);
        Result result = new JUnitCore().run(Start.class);
        server.stop();
        for (Failure f : result.getFailures()) {
            System.err.println(f.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    // An activity on the back stack, with the one that started it and the request code it used.
    private static class Entry {
        ActivityController<? extends Activity> c;
        Activity caller;
        Intent intent;
        int requestCode;
    }

    private final List<Entry> stack = new ArrayList<>();
    private Application app;
    private int toasts;

    @Test
    public void play() throws Exception {
        CocosJavascriptJavaBridge.scriptSide = System.out::println;
        launch();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty()) {
                continue;
            }
            System.out.println("> " + line);
            try {
                act(line);
            } catch (Exception e) {
                Throwable t = e instanceof InvocationTargetException ? e.getCause() : e;
                System.out.println("error: " + t);
                pump();
            }
        }
    }

    // Installs the device's browser and launches the game as the launcher does (tests use this too).
    public void launch() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The device's browser: a package that views http(s) links and offers a Custom Tabs service.
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        ComponentName page = new ComponentName("standin.browser", "standin.browser.Page");
        ComponentName tabs = new ComponentName("standin.browser", "standin.browser.Tabs");
        IntentFilter view = new IntentFilter(Intent.ACTION_VIEW);
        view.addCategory(Intent.CATEGORY_DEFAULT);
        view.addCategory(Intent.CATEGORY_BROWSABLE);
        view.addDataScheme("http");
        view.addDataScheme("https");
        pm.addActivityIfNotPresent(page);
        pm.addIntentFilterForActivity(page, view);
        pm.addServiceIfNotPresent(tabs);
        pm.addIntentFilterForService(tabs, new IntentFilter("android.support.customtabs.action.CustomTabsService"));
        open(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClassName(app, GAME)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), null, -1);
        pump();
    }

    // Plays one input line, then runs the device until it is quiet.
    public void act(String line) throws Exception {
        play(line);
        pump();
    }

    private void play(String line) throws Exception {
        String[] w = line.split(" ", 3);
        if (line.startsWith("{")) {
            Class.forName(GAME).getMethod("revJsMsg", String.class).invoke(null, line);
        } else if (w[0].equals("tap") && w.length > 1) {
            view(w[1]).performClick();
        } else if (w[0].equals("type") && w.length > 1) {
            ((TextView) view(w[1])).setText(w.length > 2 ? w[2] : "");
        } else if (w[0].equals("back")) {
            Object top = top();
            for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
                KeyEvent key = new KeyEvent(action, KeyEvent.KEYCODE_BACK);
                if (top instanceof Dialog) {
                    ((Dialog) top).dispatchKeyEvent(key);
                } else {
                    ((Activity) top).dispatchKeyEvent(key);
                }
            }
        } else if (w[0].equals("screen")) {
            System.out.println("screen: " + top().getClass().getName());
            print(root());
        } else if (w[0].equals("shot") && w.length > 1) {
            View v = root();
            Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
            v.draw(new Canvas(b));
            try (FileOutputStream out = new FileOutputStream(w[1])) {
                b.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("shot: " + w[1] + " " + b.getWidth() + "x" + b.getHeight());
        } else {
            System.out.println("unknown: " + line);
        }
    }

    // The top window: the last showing dialog of the top activity (or of no activity), else the top activity.
    public Object top() {
        Activity a = stack.isEmpty() ? null : stack.get(stack.size() - 1).c.get();
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            Dialog d = dialogs.get(i);
            Context c = d.getContext();
            while (c instanceof ContextWrapper && !(c instanceof Activity)) {
                c = ((ContextWrapper) c).getBaseContext();
            }
            if (d.isShowing() && (!(c instanceof Activity) || c == a)) {
                return d;
            }
        }
        if (a == null) {
            throw new IllegalStateException("no window");
        }
        return a;
    }

    private View root() {
        Object top = top();
        return (top instanceof Dialog ? ((Dialog) top).getWindow() : ((Activity) top).getWindow()).getDecorView();
    }

    public View view(String name) {
        Resources res = app.getResources();
        int id = name.contains(":") ? res.getIdentifier(name, null, null)
                : res.getIdentifier(name, "id", app.getPackageName());
        // Ids resolve through the app's resources, and only the top window is searched, so views
        // in other windows are not found.
        View v = id == 0 ? null : root().findViewById(id);
        if (v == null) {
            throw new IllegalArgumentException("no view " + name + " on the top window");
        }
        return v;
    }

    // Prints the shown views that have an app id or a text: id name, class, text as shown (or hint),
    // tick or selection.
    private void print(View v) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = null;
        if (v.getId() != View.NO_ID && (v.getId() >>> 24) != 0) {
            Resources res = app.getResources();
            id = ("android".equals(res.getResourcePackageName(v.getId())) ? "android:id/" : "")
                    + res.getResourceEntryName(v.getId());
        }
        String text = "";
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            CharSequence shown = t.getTransformationMethod() == null ? t.getText()
                    : t.getTransformationMethod().getTransformation(t.getText(), t);
            text = shown.length() > 0 ? " \"" + new StringBuilder(shown) + "\""
                    : t.getHint() != null ? " (" + t.getHint() + ")" : "";
        }
        if (!text.isEmpty() || (id != null && !id.startsWith("android:"))) {
            System.out.println("  " + (id == null ? "-" : id) + " " + v.getClass().getSimpleName() + text
                    + (v instanceof CompoundButton ? (((CompoundButton) v).isChecked() ? " [x]" : " [ ]")
                    : v.isSelected() ? " [selected]" : ""));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                print(((ViewGroup) v).getChildAt(i));
            }
        }
    }

    // Runs the device until nothing is left to do: the looper, started activities, finished activities.
    private void pump() throws Exception {
        // At most 100 rounds run; a device has no such limit, so a longer chain of starts and
        // finishes is left where it stands.
        for (int n = 0; n < 100 && !stack.isEmpty(); n++) {
            settle();
            if (ShadowToast.shownToastCount() > toasts) {
                toasts = ShadowToast.shownToastCount();
                System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
            }
            Entry top = stack.get(stack.size() - 1);
            ShadowActivity.IntentForResult started = shadowOf(top.c.get()).getNextStartedActivityForResult();
            if (started != null) {
                open(started.intent, top.c.get(), started.requestCode);
                continue;
            }
            Entry done = null;
            for (Entry e : stack) {
                done = e.c.get().isFinishing() ? e : done;
            }
            if (done == null) {
                return;
            }
            close(done);
        }
    }

    // Keeps the main looper running in step with real time until it and the app's OkHttp calls are quiet
    // for half a second (at most 20 s).
    private static void settle() throws InterruptedException {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        long start = System.currentTimeMillis();
        long last = start;
        long busy = start;
        // Past 20 s it returns even while the looper or an OkHttp thread is still busy, which a
        // real device would not do.
        while (last - busy < 500 && last - start < 20000) {
            Thread.sleep(20);
            long now = System.currentTimeMillis();
            ShadowSystemClock.advanceBy(Duration.ofMillis(now - last));
            last = now;
            if (!main.isIdle() || Thread.getAllStackTraces().keySet().stream()
                    .anyMatch(t -> t.getName().startsWith("OkHttp http"))) {
                busy = now;
            }
            main.idle();
        }
    }

    // Starts the activity an intent names (or that declares it in the manifest); http(s) links go to the browser.
    private void open(Intent intent, Activity caller, int requestCode) throws Exception {
        Uri data = intent.getData();
        if (intent.getComponent() == null && Intent.ACTION_VIEW.equals(intent.getAction()) && data != null
                && ("http".equals(data.getScheme()) || "https".equals(data.getScheme()))) {
            browse(data.toString());
            return;
        }
        ComponentName cn = intent.getComponent();
        if (cn == null) {
            ResolveInfo ri = app.getPackageManager().resolveActivity(intent, 0);
            if (ri == null) {
                System.out.println("device: no activity for " + intent);
                return;
            }
            cn = new ComponentName(ri.activityInfo.packageName, ri.activityInfo.name);
        }
        // Only singleTask is honoured. Every other launch mode, singleTop included, builds a new
        // instance, and intent flags such as FLAG_ACTIVITY_CLEAR_TOP are never read, unlike
        // Android.
        int mode;
        try {
            mode = app.getPackageManager().getActivityInfo(cn, 0).launchMode;
        } catch (Exception e) {
            mode = ActivityInfo.LAUNCH_MULTIPLE;
        }
        for (Entry e : stack) {
            if (mode == ActivityInfo.LAUNCH_SINGLE_TASK && e.c.get().getClass().getName().equals(cn.getClassName())) {
                if (stack.get(stack.size() - 1) != e) {
                    stack.get(stack.size() - 1).c.pause();
                    while (stack.get(stack.size() - 1) != e) {
                        stack.remove(stack.size() - 1).c.stop().destroy();
                    }
                    e.c.restart().resume();
                }
                e.c.newIntent(intent);
                return;
            }
        }
        Entry prev = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (prev != null) {
            prev.c.pause();
        }
        Entry e = new Entry();
        e.caller = caller;
        e.intent = intent;
        e.requestCode = requestCode;
        e.c = Robolectric.buildActivity(Class.forName(cn.getClassName()).asSubclass(Activity.class), intent);
        stack.add(e);
        e.c.setup();
        if (prev != null) {
            prev.c.stop();
        }
    }

    // A finished activity leaves the stack; its result goes to its caller, and the one below comes back.
    private void close(Entry e) {
        boolean wasTop = stack.get(stack.size() - 1) == e;
        stack.remove(e);
        Entry below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (wasTop) {
            e.c.pause();
            if (below != null) {
                below.c.restart();
            }
        }
        // A result reaches the caller only while that caller is still on this stack.
        if (e.requestCode >= 0 && e.caller != null && stack.stream().anyMatch(s -> s.c.get() == e.caller)) {
            ShadowActivity done = shadowOf(e.c.get());
            shadowOf(e.caller).receiveResult(e.intent, done.getResultCode(), done.getResultIntent());
        }
        if (wasTop && below != null) {
            below.c.resume();
        }
        e.c.stop().destroy();
    }

    // The browser: fetches the page; a redirect to http(s) is followed, one to another scheme goes to the app.
    private void browse(String url) throws Exception {
        // Redirect chains stop after 10 hops, and the page body is never read or shown, unlike a
        // real browser.
        for (int hops = 0; hops < 10; hops++) {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setInstanceFollowRedirects(false);
            int code = conn.getResponseCode();
            String location = conn.getHeaderField("Location");
            conn.disconnect();
            System.out.println("browser: " + url + " -> " + code);
            if (code / 100 != 3 || location == null) {
                return;
            }
            String scheme = Uri.parse(location).getScheme();
            if (scheme != null && !scheme.equals("http") && !scheme.equals("https")) {
                // A non-web redirect opens with no caller and request code -1, so close never
                // sends a result back for it.
                open(new Intent(Intent.ACTION_VIEW, Uri.parse(location)).addCategory(Intent.CATEGORY_BROWSABLE)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), null, -1);
                return;
            }
            url = new URL(new URL(url), location).toString();
        }
    }
}
