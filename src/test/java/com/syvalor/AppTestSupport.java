/*
 * Base class that runs each test's app against a local stub API. Before every test it takes the
 * application, grants internet permission and starts the stub at the app's own base URL, so the
 * real Volley requests are answered without a server. waitUntil drives the main looper while
 * Volley works on its own threads, and the other helpers are built on it. startLogin waits for the
 * three start-up caches, and logIn builds on that: it also compares dialogs before and after the
 * click to tell a failure from a success. The remaining helpers read views, preferences and the
 * latest message dialog.
 */
package com.syvalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.syvalor.stub.StubApi;
import com.syvalor.utility.Utility;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Runs the app against the stub API; helpers to wait for Volley and read dialogs. */
public abstract class AppTestSupport {
    /**
     * A fresh application for every test, set in startStubApi before any helper runs.
     */
    protected Context app;

    @Before
    public void startStubApi() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        // The stub listens at the URL the app already uses, so the app's code is unchanged.
        StubApi.start(Utility.getUrl(app));
    }

    /**
     * Runs the main looper, on which Volley answers and layout passes come, until the condition
     * holds; 10 s at most.
     */
    protected static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // Each round advances the looper by 10 ms and sleeps 10 ms of real time; the sleep lets
        // Volley's network and cache threads finish, and the idle delivers their posted responses.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        // A last idle runs any work posted after the final check, so the assertion sees a settled
        // state.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", condition.getAsBoolean());
    }

    protected static void offline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the app's connectivity checks report offline.
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    protected String pref(String key) {
        return Utility.getStringPreference(app, key);
    }

    /** Starts the launcher screen and waits for it to cache the rates and branches. */
    protected ActivityController<ActivityLogin> startLogin() throws InterruptedException {
        ActivityController<ActivityLogin> login = Robolectric.buildActivity(ActivityLogin.class).setup();
        // Waits for all three caches, since each is filled by its own request and they can finish
        // in any order.
        waitUntil(() -> pref("DATAEXPORT") != null && pref("DATAIMPORT") != null && pref("DATABRANCH") != null);
        return login;
    }

    /** Logs in through the login screen; returns the intent that it started. */
    protected Intent logIn(String email, String password) throws InterruptedException {
        ActivityLogin login = startLogin().get();
        type(login, R.id.userId, email);
        type(login, R.id.password, password);
        // Keeps the dialog shown before the click, so a stale error dialog from earlier is not
        // taken as the result of this attempt.
        AlertDialog shown = dialog();
        login.findViewById(R.id.btn_masuk).performClick();
        waitUntil(() -> login.isFinishing() || dialog() != shown);
        // Null when the login failed and nothing was started.
        return shadowOf(login).getNextStartedActivity();
    }

    protected Intent logInDemo() throws InterruptedException {
        return logIn("demo@syvalor.test", "demo123");
    }

    protected static <T extends Activity> T launch(Class<T> type) {
        // setup() takes the activity through create, start and resume and makes it visible, so its
        // views can be clicked.
        return Robolectric.buildActivity(type).setup().get();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static List<String> texts(View root, int... ids) {
        List<String> texts = new ArrayList<>();
        for (int id : ids) {
            texts.add(text(root, id));
        }
        return texts;
    }

    /** Picks an item of the dropdown that the view opens, by its text; returns how many it listed. */
    protected static int pick(View opener, String item) {
        opener.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Assumes the click opened a dialog holding a ListView with this id; the newest shown
        // dialog is taken.
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i).equals(item)) {
                // No row view is passed; position and id are both the index, which is enough for
                // the item-click listener.
                list.performItemClick(null, i, i);
                // The count lets tests check how many routes the dropdown offered, for example 12
                // export routes.
                return list.getAdapter().getCount();
            }
        }
        throw new AssertionError(item + " is not listed");
    }

    /** The latest message dialog, passing over the progress dialogs. */
    protected static AlertDialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Walks from newest to oldest, so the most recent message dialog wins.
        for (int i = shown.size() - 1; i >= 0; i--) {
            // ProgressDialog extends AlertDialog, so it must be excluded by name or a loading
            // spinner would be read as the message.
            if (shown.get(i) instanceof AlertDialog && !(shown.get(i) instanceof ProgressDialog)) {
                return (AlertDialog) shown.get(i);
            }
        }
        return null;
    }

    protected static String dialogMessage() {
        return dialog() == null ? null : shadowOf(dialog()).getMessage().toString();
    }

    protected static void pressDialog(int which) {
        // The idle afterwards runs whatever the button's listener posted, such as finishing the
        // activity.
        dialog().getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void assertStarted(Activity from, Class<?> expected) {
        // getNextStartedActivity removes the intent it returns, so successive calls see successive
        // starts.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
    }
}
