/*
 * The launch loop drives everything from the test thread. Each pass advances the main looper by
 * about 20 ms, answers permission requests, builds the activities the top screen started, and
 * tears down finished ones while returning their results. It then decides whether the top screen
 * has settled enough to print. Screens live in a stack ordered bottom to top: only the top is
 * resumed, the one below is stopped when another opens, and it is resumed again when the top
 * closes. One seen set records activities printed on their current visit, permission requests
 * already answered and dialogs already printed, so each is handled once.
 */
package com.rensaza.g;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import com.rensaza.g.module.login.ui.InputAgentIdActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * Runs the app from its launcher as a device would host it (README's start command; left out of
 * the plain test run): builds the manifest's launcher activity, runs the main looper in real time,
 * grants the permissions the app asks for as a user tapping "allow", builds each activity the app
 * starts and hands results back to its caller, and prints each screen it reaches (activity and its
 * visible texts) with a PNG under target/screens/ (-Dscreens.dir). With -Dagent.id=<id> it types
 * the id into the agent-id screen's dialog and confirms. It ends when the main screen shows its
 * tabs, or after -Dlaunch.timeout seconds (60).
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchApp {
    /**
     * With no -Dscreens.dir the PNGs go to target/screens relative to the working directory.
     */
    private final File dir = new File(System.getProperty("screens.dir", "target/screens"));
    private final String agentId = System.getProperty("agent.id", "");
    /**
     * Ordered bottom to top; top() reads the last element, so it must only be called while the
     * stack is non-empty.
     */
    private final List<Screen> stack = new ArrayList<>();
    /**
     * Holds objects of three kinds (activities, permission requests, dialogs); add returning false
     * is what stops a second print or a second grant.
     */
    private final Set<Object> seen = new HashSet<>();
    /**
     * Counts prints so the PNG names sort in the order they were taken, for example the third
     * print gets the prefix 03.
     */
    private int shots;

    /** An activity the host built, the intent it came from and the activity waiting for its result. */
    private static class Screen {
        ActivityController<? extends Activity> controller;
        Activity activity;
        ShadowActivity.IntentForResult started;
        Activity caller;
        /**
         * Starts true because setup has already run the activity through resume; open clears it
         * when another screen covers this one.
         */
        boolean resumed = true;
    }

    @Test
    public void launch() throws IOException {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo launcher = app.getPackageManager().resolveActivity(launch, 0);
        // Pinning the intent to the resolved launcher class means open skips its own resolution
        // for this first screen.
        launch.setClassName(app, launcher.activityInfo.name);
        System.out.println("launcher: " + launcher.activityInfo.name);
        AppTestSupport.bindServices();
        // Request code -1 and no caller: the launcher screen hands no result to anyone.
        open(new ShadowActivity.IntentForResult(launch, -1, null), null);

        // The property is in seconds: the default 60 gives an end 60000 ms from now.
        long end = System.currentTimeMillis() + 1000L * Integer.getInteger("launch.timeout", 60);
        Screen shown = null;
        // Long.MAX_VALUE means the settle timer has not started yet for the current top screen.
        long settled = Long.MAX_VALUE;
        boolean typed = false;
        boolean mainShown = false;
        while (System.currentTimeMillis() < end) {
            step();
            grantAskedPermissions();
            ShadowActivity.IntentForResult next;
            // Each start is recorded both with and without its request code, so the plain entry is
            // drained alongside to keep the two queues in step. After open, top() is the new
            // screen, so its own starts are drained on the next pass of this loop.
            while ((next = shadowOf(top().activity).getNextStartedActivityForResult()) != null) {
                shadowOf(top().activity).getNextStartedActivity();
                // top() is read before open pushes the new screen, so the caller is the starter; a
                // plain startActivity records request code -1 and gets no caller.
                open(next, next.requestCode >= 0 ? top().activity : null);
            }
            closeFinished();
            // The stack can empty once closeFinished removes the last screen, and top() would then
            // fail, so the loop ends here.
            if (stack.isEmpty()) {
                System.out.println("the app closed its last screen");
                return;
            }
            Screen current = top();
            View tabs = current.activity.findViewById(R.id.bottomView);
            boolean main = tabs instanceof ViewGroup;
            // On a change of top screen the timer restarts, and the screen leaves seen, so
            // returning to a screen prints it again. For example A opens B, B finishes, and A is
            // printed a second time.
            if (current != shown) {
                shown = current;
                settled = Long.MAX_VALUE;
                seen.remove(current.activity);
            }
            // An ordinary screen waits 500 ms. The main screen starts its 1500 ms wait only once
            // the bottom bar has at least one child, because tabs are added after the screen first
            // appears.
            if (settled == Long.MAX_VALUE && (!main || ((ViewGroup) tabs).getChildCount() > 0)) {
                // a screen is shown once it has settled; the main screen once its tabs are built
                settled = System.currentTimeMillis() + (main ? 1500 : 500);
            }
            if (System.currentTimeMillis() > settled && seen.add(current.activity)) {
                print(current.activity.getClass().getName(), current.activity.getWindow().getDecorView());
                if (main) {
                    System.out.println("main screen up with " + ((ViewGroup) tabs).getChildCount() + " tabs");
                    mainShown = true;
                    // Leaves at most 2 s more for dialogs or late starts after the main screen is
                    // printed, while never extending the overall deadline.
                    end = Math.min(end, System.currentTimeMillis() + 2000);
                }
            }
            printDialogs();
            // The id is typed only after the agent-id screen has been printed, and only once per
            // run because of the typed flag.
            if (seen.contains(current.activity) && current.activity instanceof InputAgentIdActivity && !typed) {
                if (agentId.isEmpty()) {
                    System.out.println("agent-id screen: no -Dagent.id given, stopping here");
                    return;
                }
                typed = true;
                enterAgentId(current.activity);
            }
        }
        if (!mainShown) {
            System.out.println("timed out; top screen: " + top().activity.getClass().getName());
        }
    }

    /** Runs the main looper for 20 ms of real time, as the device's clock would go on. */
    private static void step() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        // The sleep lets worker threads deliver network answers while the looper's clock moves the
        // same 20 ms, so posted delays run out at a real-time pace.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** Builds the activity an intent names, as Android would, pausing the one below it. */
    @SuppressWarnings("unchecked")
    private void open(ShadowActivity.IntentForResult started, Activity caller) {
        Intent intent = started.intent;
        Context app = RuntimeEnvironment.getApplication();
        // An implicit intent is built only if it resolves to an activity of this app; otherwise
        // the start is just reported and nothing is pushed.
        if (intent.getComponent() == null) {
            ResolveInfo resolved = app.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
            if (resolved == null || !app.getPackageName().equals(resolved.activityInfo.packageName)) {
                System.out.println("handed to another app: " + intent);
                return;
            }
            intent.setClassName(app, resolved.activityInfo.name);
        }
        Class<? extends Activity> type;
        try {
            type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            System.out.println("no such screen: " + intent);
            return;
        }
        // A finishing top is left resumed here; closeFinished then pauses and stops it before
        // destroying it.
        if (!stack.isEmpty() && !top().activity.isFinishing()) {
            top().controller.pause().stop();
            top().resumed = false;
        }
        Screen screen = new Screen();
        screen.started = started;
        screen.caller = caller;
        // setup takes the new activity through create, start and resume, matching the initial
        // resumed=true.
        screen.controller = Robolectric.buildActivity(type, intent).setup();
        screen.activity = screen.controller.get();
        stack.add(screen);
    }

    /** Destroys finished activities; one that was started for a result hands it to its caller. */
    private void closeFinished() {
        boolean topClosed = false;
        // Walking from the top down means removing index i never shifts an index still to be
        // visited.
        for (int i = stack.size() - 1; i >= 0; i--) {
            Screen screen = stack.get(i);
            if (!screen.activity.isFinishing()) {
                continue;
            }
            // After the top is removed, the next lower index becomes the new top. So with [A, B,
            // C] and both B and C finishing, both count as top-closed.
            topClosed |= i == stack.size() - 1;
            stack.remove(i);
            if (screen.caller != null) {
                ShadowActivity result = shadowOf(screen.activity);
                // The caller receives the finished screen's result code and data, keyed by the
                // intent that started it.
                shadowOf(screen.caller).receiveResult(screen.started.intent, result.getResultCode(), result.getResultIntent());
            }
            // A covered screen was already paused and stopped in open, so only a resumed one needs
            // that before destroy.
            if (screen.resumed) {
                screen.controller.pause().stop();
            }
            screen.controller.destroy();
        }
        // The uncovered screen is brought back only when the top itself closed; if only a lower
        // screen finished, the top keeps running untouched.
        if (topClosed && !stack.isEmpty() && !top().resumed) {
            top().controller.restart().start().resume();
            top().resumed = true;
        }
    }

    private Screen top() {
        return stack.get(stack.size() - 1);
    }

    /** A pending runtime-permission request is answered "allow". */
    private void grantAskedPermissions() {
        for (Screen screen : new ArrayList<>(stack)) {
            ShadowActivity.PermissionsRequest asked = shadowOf(screen.activity).getLastRequestedPermission();
            // The last request keeps being reported on every pass, and seen stops it being granted
            // and answered twice.
            if (asked == null || seen.contains(asked)) {
                continue;
            }
            seen.add(asked);
            System.out.println("permissions asked, allowed: " + String.join(", ", asked.requestedPermissions));
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
            // A new int array is all zeros, and PERMISSION_GRANTED is 0, so every requested
            // permission is reported as granted.
            int[] granted = new int[asked.requestedPermissions.length];
            screen.activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
        }
    }

    private void printDialogs() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && seen.add(dialog)) {
                // One step before printing lets a dialog that has just been shown lay out, so its
                // PNG is not empty.
                step();
                print("dialog", dialog.getWindow().getDecorView());
            }
        }
    }

    /** Taps the input field, types the id into the dialog and confirms, as a user would. */
    private void enterAgentId(Activity screen) {
        System.out.println("entering agent id " + agentId);
        screen.findViewById(R.id.input).performClick();
        step();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Marking the dialog seen stops printDialogs from printing it again; it is printed here
        // once the text is in.
        seen.add(dialog);
        ((EditText) dialog.findViewById(com.rensaza.basemodule.R.id.et_msg)).setText(agentId);
        step();
        print("dialog", dialog.getWindow().getDecorView());
        dialog.findViewById(com.rensaza.basemodule.R.id.btn_pos).performClick();
    }

    /** Prints the visible texts of a window and writes its PNG. */
    private void print(String name, View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        // The name after the last dot is kept, for example a.b.SplashActivity at the fourth print
        // gives 04-SplashActivity.png, while "dialog" has no dot and is kept whole.
        String file = String.format("%02d-%s.png", ++shots, name.substring(name.lastIndexOf('.') + 1));
        System.out.println("screen " + name + " " + texts + " -> " + png(root, file));
    }

    private static void collect(View view, List<String> texts) {
        // isShown is false if the view or any ancestor is hidden, so a hidden subtree is skipped
        // as a whole.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text.length() > 0) {
                texts.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private String png(View root, String name) {
        // A window that has not been laid out has zero size and cannot back a bitmap, so no file
        // is written for it.
        if (root.getWidth() == 0 || root.getHeight() == 0) {
            return "(not laid out)";
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File(dir, name);
        // The screens directory is created on the first write if it does not exist.
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        return out.getPath();
    }
}
