/*
 * Starts the app inside Robolectric outside of a test run and prints a report of what happened.
 * main passes its argument to the run method through a system property, because the Robolectric
 * runner calls run without parameters. run starts the two servers first, then builds the launch
 * intent and sets up the activity. It prints the visible view tree and any dialog that is still
 * showing, then the next activity the app started and what the servers received. The servers are
 * stopped last, after the report is printed.
 */
package com.jh.xxsj.mi.dev;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import com.umeng.analytics.StandIn;

import app.config.loader.SplashConfig;
import eventserver.EventServer;
import sntpserver.SntpServer;

/**
 * The start command (a run, not a test): starts the app in Robolectric from the manifest, the
 * Application and then the launcher (or the activity named by the argument), and prints what the
 * screen shows; the event server and the time server of the settings run as local stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    public static void main(String[] args) {
        // A value given on the command line with -D is kept, so this only sets a default.
        if (System.getProperty("robolectric.usePreinstrumentedJars") == null) {
            System.setProperty("robolectric.usePreinstrumentedJars", "false");
        }
        // With no argument, or an empty one, the property stays unset, and run falls back to the
        // package's launch intent.
        if (args.length > 0 && args[0] != null && !args[0].isEmpty()) {
            System.setProperty("start.activity", args[0]);
        }
        // JUnitCore collects failures instead of throwing them, so each stack trace is printed
        // here.
        Result result = new JUnitCore().run(Start.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // Robolectric leaves threads behind: exit explicitly
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        EventServer events = new EventServer(SplashConfig.getInstance().getConfigValue("eventServer"));
        events.start();
        // Takes the first of the settings' NTP hosts; an empty host list throws here, before any
        // activity starts.
        SntpServer time = new SntpServer(SplashConfig.getInstance().getNtpHosts()[0], 0);
        time.start();
        String name = System.getProperty("start.activity", "");
        Intent intent = name.isEmpty()
                ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                : new Intent().setClassName(app, name);
        String extra = System.getProperty("start.extra");
        if (extra != null) {
            // the activities' extras keys are hidden strings, "" in this build
            intent.putExtra("", extra);
        }
        // This one class name names the activity that is built below and also marks where a
        // printed stack trace is cut.
        String started = intent.getComponent().getClassName();
        System.out.println("Application: " + app.getClass().getName());
        System.out.println("Activity: " + started);
        try {
            // setup() takes the activity through create, start and resume. A class that is not an
            // Activity makes asSubclass throw ClassCastException, which the catch below reports. A
            // missing class throws a checked exception that fails the run instead.
            Activity activity = Robolectric.buildActivity(Class.forName(started).asSubclass(Activity.class), intent)
                    .setup().get();
            print(activity.getWindow().getDecorView(), "  ");
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("Dialog:");
                print(dialog.getWindow().getDecorView(), "  ");
            }
        } catch (RuntimeException e) {
            // Catching here lets the rest of the report print even when the activity crashes while
            // starting.
            System.out.println("The activity stopped: " + e);
            for (StackTraceElement frame : e.getStackTrace()) {
                System.out.println("    at " + frame);
                // The trace stops at the first frame in the started activity, which leaves out the
                // runner frames below it. If no frame is in that class, the whole trace prints.
                if (frame.getClassName().equals(started)) {
                    break;
                }
            }
        }
        // Shows an activity the app went on to start, for example from a splash screen.
        Intent next = Shadows.shadowOf(app).getNextStartedActivity();
        if (next != null) {
            System.out.println("Started next: " + next);
        }
        System.out.println("Events received by the event server: " + events.received().size());
        System.out.println("Calls kept by the Umeng SDK stand-in: " + StandIn.all());
        events.stop();
        time.stop();
    }

    /**
     * Walks the tree depth first in child index order. A view that is INVISIBLE or GONE is skipped
     * together with all its children. The indent never grows, so the output is a flat list. A
     * WebView is printed with the last URL it loaded.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof WebView) {
            System.out.println(indent + "WebView: " + Shadows.shadowOf((WebView) view).getLastLoadedUrl());
        }
        if (view instanceof TextView) {
            System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent);
            }
        }
    }
}
