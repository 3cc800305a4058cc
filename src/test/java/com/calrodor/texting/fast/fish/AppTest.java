/*
 * Gives the app tests one shared server and helpers that drive the screen and then wait for its
 * work. Each setup points sms.server back at that server and sends AsyncTask work to a paused
 * executor, so server tasks run only inside settle. Dialog answers and direct posts stand in for
 * the user and for other devices. Subclasses call start before anything that uses activity.
 */
package com.calrodor.texting.fast.fish;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import smsserver.SmsServer;

/** Runs the app under Robolectric against one SMS server stand-in; each test uses numbers of its own. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * Started by the first setup that finds it null, then reused by every later test.
     */
    static SmsServer server;
    final PausedExecutorService executor = new PausedExecutorService();
    MainActivity activity;

    @Before
    public void setUpServer() throws IOException {
        if (server == null) {
            server = SmsServer.start();
        }
        // Reset before every test because some tests point the property at an address nothing
        // answers on.
        System.setProperty("sms.server", server.address());
        // Task bodies wait in executor until settle runs them.
        ShadowPausedAsyncTask.overrideExecutor(executor);
    }

    SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** Starts the app past its first-run hints; a non-null number is the device's, and the app registers it. */
    MainActivity start(String number) throws Exception {
        // Marks both first-run hints as already shown, so no overlay covers the views the tests
        // click.
        RuntimeEnvironment.getApplication().getSharedPreferences("showcase_internal", 0).edit()
                .putBoolean("hasShot1", true).putBoolean("hasShot2", true).commit();
        if (number != null) {
            // Stored before the activity exists, so onCreate finds this number and registers it.
            prefs().edit().putString("number_real", number).commit();
        }
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        if (number != null) {
            awaitRegistered(number);
        }
        return activity;
    }

    /**
     * Polls up to 500 times, 10 ms apart, for about five seconds, and returns without failing if
     * the number never appears; a later assertion then fails instead.
     */
    void awaitRegistered(String number) throws InterruptedException {
        for (int i = 0; i < 500 && !registered(number); i++) {
            Thread.sleep(10);
        }
    }

    private static boolean registered(String number) {
        // Reads the credit map under the server's lock, as the tests do when they change it.
        synchronized (server) {
            return server.credits.containsKey(number);
        }
    }

    /** Runs the server tasks started so far and what they post back to the main thread. */
    void settle() {
        // Alternates main-looper work and queued tasks until a pass runs no task, since a task's
        // reply can start further tasks.
        do {
            shadowOf(Looper.getMainLooper()).idle();
        } while (executor.runAll() > 0);
    }

    void back() {
        activity.onBackPressed();
        settle();
    }

    void click(int id) {
        activity.findViewById(id).performClick();
        settle();
    }

    void longPressRow(int listId, int position) {
        ListView lv = (ListView) activity.findViewById(listId);
        // getChildAt counts visible rows, so the index matches the adapter position only while the
        // list is scrolled to the top.
        lv.getChildAt(position).performLongClick();
        settle();
    }

    String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static AlertDialog dialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    static String message(AlertDialog dialog) {
        return shadowOf(dialog).getMessage().toString();
    }

    /** Fills the dialog's entry fields in order and presses one of its buttons; the server tasks it starts wait for settle(). */
    static void answer(AlertDialog dialog, int button, String... entries) {
        // Entries go into the dialog's fields in child order, which is the order inputDialog
        // stacked them in.
        ViewGroup fields = (ViewGroup) shadowOf(dialog).getView();
        for (int i = 0; i < entries.length; i++) {
            ((EditText) fields.getChildAt(i)).setText(entries[i]);
        }
        dialog.getButton(button).performClick();
        // Idles only the main looper, so any server task the button started still waits for
        // settle.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Posts a form to the stand-in as another device would. */
    static void post(String endpoint, String... form) throws IOException {
        StringBuilder body = new StringBuilder();
        // form holds name and value pairs, and only the values are URL-encoded.
        // post("add_conversation", "toNumber", "1", "fromNumber", "2") sends
        // toNumber=1&fromNumber=2 to /sms_api/add_conversation.php.
        for (int i = 0; i < form.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], StandardCharsets.UTF_8));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(server.address() + "/sms_api/" + endpoint + ".php").openConnection();
        connection.setDoOutput(true);
        connection.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
        // Reading the reply makes the request complete before the test goes on; an error status
        // throws IOException.
        connection.getInputStream().readAllBytes();
    }
}
