// Stand-in for the phone: runs the app under Robolectric as Android would (started and finished
// activities followed, results handed back) with the stub API server behind it, and takes a
// user's commands, one a line, on standard input. Tests drive it through command() too.
package org.zendatia.lectures.stubs;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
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
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Device {
    private static ApiServer server;
    private final List<ActivityController<? extends Activity>> activities = new ArrayList<>();
    private final List<Intent> intents = new ArrayList<>();

    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = JUnitCore.runClasses(Device.class);
        for (Failure failure : result.getFailures()) System.err.println(failure.getTrace());
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** Starts the API server once and points the app at it; media links get a length to play. */
    public Device() throws Exception {
        if (server == null) {
            server = ApiServer.start(0);
            System.setProperty("lectures.api", server.url());
        }
        // Every media source reports 600000 ms (ten minutes) with no preparation delay, whatever
        // its link. On a phone both of these come from the media itself.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(600000, 0));
        ShadowChoreographer.setPaused(true);   // the loading dialog animates for ever
    }

    public static ApiServer server() {
        return server;
    }

    @Test
    public void run() throws Exception {
        launch();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("quit"); ) {
            System.out.print(command(line.trim()));
            if (activities.isEmpty()) {
                System.out.println("The app has closed.");
                break;
            }
        }
    }

    public void launch() throws Exception {
        String name = RuntimeEnvironment.getApplication().getPackageName();
        start(RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(name));
        settle();
    }

    public Activity top() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1).get();
    }

    /** The dialog on top, if one shows. */
    public static Dialog dialog() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing()) return dialogs.get(i);
        }
        return null;
    }

    /** Runs one command and lets the app settle; returns what it prints. */
    public String command(String line) throws Exception {
        String[] words = line.split(" ", 3);
        StringBuilder out = new StringBuilder();
        Dialog dialog = dialog();
        View view;
        switch (words[0]) {
            case "screen":
                out.append("== ").append(top().getTitle()).append(" (").append(top().getClass().getSimpleName()).append(")\n");
                describe(top().getWindow().getDecorView(), out);
                if (dialog != null) {
                    out.append("-- dialog\n");
                    describe(dialog.getWindow().getDecorView(), out);
                }
                return out.toString();
            case "type":
                view = find(null, words[1]);
                ((TextView) view).setText(words.length > 2 ? words[2] : "");
                break;
            case "tap":
                view = dialog == null ? null : find(dialog.getWindow().getDecorView(), words[1]);
                (view != null ? view : find(null, words[1])).performClick();
                break;
            case "row": {
                ListView list = (ListView) find(null, "list_view");
                int position = Integer.parseInt(words[1]);
                list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
                break;
            }
            case "back":
                if (dialog != null) dialog.onBackPressed();
                else top().onBackPressed();
                break;
            case "shot": {
                View root = top().getWindow().getDecorView();
                Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                root.draw(canvas);
                if (dialog != null) {
                    View window = dialog.getWindow().getDecorView();
                    canvas.translate((root.getWidth() - window.getWidth()) / 2f, (root.getHeight() - window.getHeight()) / 2f);
                    window.draw(canvas);
                }
                try (FileOutputStream file = new FileOutputStream(words[1])) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, file);
                }
                break;
            }
            default:
                return "Commands: screen, type ID TEXT, tap ID, row N, back, shot FILE, quit\n";
        }
        settle();
        return out.toString();
    }

    /** Lets the main looper and pending HTTP answers run for a bounded time, following activities. */
    public void settle() throws Exception {
        for (int round = 0; round < 10; round++) {
            for (int i = 0; i < 80; i++) {
                shadowOf(getMainLooper()).idleFor(Duration.ofMillis(16));
                Thread.sleep(10);   // lets HTTP answers arrive
            }
            boolean changed = false;
            for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                start(intent);
                changed = true;
            }
            // Only the top activity is checked. An activity lower in the stack that calls finish
            // stays until it comes back on top, whereas Android removes it without waiting.
            if (top() != null && top().isFinishing()) {
                finishTop();
                changed = true;
            }
            if (!changed) return;
        }
    }

    /**
     * Only FLAG_ACTIVITY_CLEAR_TASK is honoured, and it works here even without
     * FLAG_ACTIVITY_NEW_TASK, which Android requires alongside it. Other flags such as
     * FLAG_ACTIVITY_CLEAR_TOP, and manifest launch modes, are ignored, so every other start pushes
     * a new activity.
     */
    private void start(Intent intent) throws Exception {
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            for (int i = activities.size() - 1; i >= 0; i--) {
                if (i == activities.size() - 1) activities.get(i).pause().stop();
                activities.get(i).destroy();
            }
            activities.clear();
            intents.clear();
        } else if (!activities.isEmpty()) {
            activities.get(activities.size() - 1).pause().stop();
        }
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        intents.add(intent);
        activities.add(Robolectric.buildActivity(type, intent).setup());
    }

    private void finishTop() {
        ActivityController<? extends Activity> finished = activities.remove(activities.size() - 1);
        Intent intent = intents.remove(intents.size() - 1);
        finished.pause().stop().destroy();
        if (activities.isEmpty()) return;
        ActivityController<? extends Activity> caller = activities.get(activities.size() - 1);
        caller.restart();
        try {
            shadowOf(caller.get()).receiveResult(intent, shadowOf(finished.get()).getResultCode(), shadowOf(finished.get()).getResultIntent());
        } catch (RuntimeException notForResult) {
            // started without startActivityForResult: nothing to hand back
        }
        caller.resume();
    }

    private View find(View root, String id) {
        View found = search(root != null ? root : top().getWindow().getDecorView(), id);
        if (found == null && root == null) throw new IllegalArgumentException("No view " + id + " on this screen");
        return found;
    }

    private static View search(View view, String id) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (id.equals(idName(view))) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = search(((ViewGroup) view).getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static String idName(View view) {
        try {
            return view.getId() == View.NO_ID ? null : view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static void describe(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        String id = idName(view) == null ? "-" : idName(view);
        if (view instanceof ListView) {
            out.append(id).append(" ListView\n");
            Adapter adapter = ((ListView) view).getAdapter();
            for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                out.append("  row ").append(i).append(":").append(texts(adapter.getView(i, null, (ViewGroup) view))).append('\n');
            }
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text.length() == 0 && ((TextView) view).getHint() != null) text = "[" + ((TextView) view).getHint() + "]";
            out.append(id).append(' ').append(view.getClass().getSimpleName()).append(" \"").append(text).append("\"\n");
        } else if (view instanceof SeekBar) {
            out.append(id).append(" SeekBar ").append(((SeekBar) view).getProgress()).append('/').append(((SeekBar) view).getMax()).append('\n');
        } else if (!id.equals("-") && (!(view instanceof ViewGroup) || view.getClass().getName().startsWith("android.webkit"))) {
            CharSequence description = view.getContentDescription();
            out.append(id).append(' ').append(view.getClass().getSimpleName()).append(description == null ? "" : " \"" + description + "\"").append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) describe(((ViewGroup) view).getChildAt(i), out);
        }
    }

    private static String texts(View view) {
        if (view.getVisibility() != View.VISIBLE) return "";
        if (view instanceof TextView) return " " + ((TextView) view).getText();
        StringBuilder out = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }
}
