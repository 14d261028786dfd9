package com.ac.exitpass;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ac.exitpass.linphone.LinphoneManager;
import com.ac.exitpass.service.LinphoneService;
import com.ac.exitpass.ui.activity.MainActivity;
import com.ac.exitpass.ui.activity.PwdLoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import apistub.ApiServer;
import butterknife.internal.DebouncingOnClickListener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

/** The API stand-in on loopback, shared by the tests of one run, and waiting for the app's threads. */
public final class TestSupport {

    private static ApiServer server;

    private TestSupport() {
    }

    /** Starts the stand-in once and points the app's API setting at it. */
    public static synchronized ApiServer server() {
        if (server == null) {
            server = ApiServer.start();
        }
        System.setProperty("exitpass.api.url", server.baseUrl());
        return server;
    }

    /**
     * The host's part of bindService: Robolectric hands bound services no binder unless told one.
     * What an earlier test of the run leaves behind is undone first: LinphoneManager, a process-wide
     * singleton, still holds that test's application (it is unregistered as logout does, so this
     * test's service makes its own); and ButterKnife, which takes no click until the main looper has
     * run after the last one, would ignore every click if that test ended in between.
     */
    public static void hostServices() {
        if (LinphoneManager.getInstance() != null) {
            LinphoneManager.getInstance().unregister();
            // Runs queued main-looper work for up to 100 ms, so it settles before this test's
            // service is built.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        try {
            // Reflection on a private static field. If ButterKnife renames the field, this fails
            // with IllegalStateException.
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        Application app = RuntimeEnvironment.getApplication();
        // Created for real, so the binder from its onBind is what the app receives when it binds
        // LinphoneService.
        LinphoneService linphone = Robolectric.buildService(LinphoneService.class).create().get();
        Shadows.shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, LinphoneService.class), linphone.onBind(new Intent(app, LinphoneService.class)));
    }

    /** Idles the main looper until the condition holds (AsyncTasks and threads run for real). */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        // A 15-second cap. fail throws, which ends the loop on timeout.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Idles first so that posted callbacks run before each check.
            ShadowLooper.idleMainLooper();
            if (condition.call()) return;
            if (System.currentTimeMillis() > end) fail("timed out");
            // The short sleep lets background threads make progress between checks.
            Thread.sleep(20);
        }
    }

    public static void waitForToast(String text) throws Exception {
        // Only the latest toast is compared. A toast replaced by a later one before a check is
        // missed.
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Waits for the activity to start another one, and returns that intent. */
    public static Intent waitForStarted(Activity activity) throws Exception {
        final Intent[] started = new Intent[1];
        // getNextStartedActivity consumes the intent, so each started activity is returned once.
        waitUntil(() -> (started[0] = Shadows.shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    /** Registers a new account (no name, no recordings yet) on the stand-in, as the register screen does. */
    public static void register(String phone, String password) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(server().baseUrl() + "api_register_save.aspx").openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            // The form body is not URL-encoded, so the phone and password must not contain '&',
            // '=' or '+'.
            out.write(("phone=" + phone + "&pwd=" + password).getBytes(StandardCharsets.UTF_8));
        }
        // Reading the response code sends the request and waits for the reply. The code itself is
        // ignored.
        c.getResponseCode();
    }

    /** One data row (name, phone or group membership) of a contact, in the contacts stand-in the test registered. */
    public static void contactRow(long rawContactId, String mimetype, String data1) {
        ContentValues v = new ContentValues();
        v.put("raw_contact_id", rawContactId);
        v.put("mimetype", mimetype);
        v.put("data1", data1);
        // Inserts through the contacts authority. The test must have registered a provider for it
        // first.
        RuntimeEnvironment.getApplication().getContentResolver().insert(Uri.parse("content://com.android.contacts/data"), v);
    }

    /** A contact with its name and numbers, in the contacts stand-in the test registered. */
    public static void contact(int id, String name, String... numbers) {
        // Rows that share the id make up one contact. Each number adds a phone row.
        contactRow(id, "vnd.android.cursor.item/name", name);
        for (String number : numbers) contactRow(id, "vnd.android.cursor.item/phone_v2", number);
    }

    /** Types the password on the password screen for the phone and taps next; returns that screen. */
    public static PwdLoginActivity typePassword(String phone, String password) {
        PwdLoginActivity pwdLogin = Robolectric.buildActivity(PwdLoginActivity.class,
                new Intent().putExtra("phone", phone)).setup().get();
        ((EditText) pwdLogin.findViewById(R.id.ed_pwd)).setText(password);
        pwdLogin.findViewById(R.id.tv_next).performClick();
        return pwdLogin;
    }

    /** Logs in with the phone and password on the password screen and opens the main screen it starts. */
    public static MainActivity logIn(String phone, String password) throws Exception {
        // Waits until the password screen starts an activity, then builds that intent as
        // MainActivity without checking its class.
        return Robolectric.buildActivity(MainActivity.class, waitForStarted(typePassword(phone, password))).setup().get();
    }

    /** Logs in as the sample user (13800138000, 123456) on the password screen and opens the main screen it starts. */
    public static MainActivity logIn() throws Exception {
        return logIn("13800138000", "123456");
    }

    /** Clicks the view with the main looper run before and after: ButterKnife takes no click until it has. */
    public static void click(View view) {
        // Idling before re-enables ButterKnife's debounce. Idling after runs the work the click
        // posted.
        ShadowLooper.idleMainLooper();
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Types the text into the activity's EditText. */
    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The text of the activity's TextView. */
    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The text of the TextView under the view. */
    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Opens (creates, starts and resumes) the activity for the intent. */
    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Clicks the view and opens the activity that the click starts, checking its class. */
    public static <T extends Activity> T open(Activity from, View view, Class<T> type) throws Exception {
        click(view);
        Intent intent = waitForStarted(from);
        // Fails the test if the click started a different activity.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return open(type, intent);
    }

    /** Hands the result the finished activity set back to the one that started it. */
    public static void returnTo(Activity caller, Intent request, Activity finished) {
        // The request must be the intent the caller actually started, because Robolectric matches
        // the result to that request.
        Shadows.shadowOf(caller).receiveResult(request,
                Shadows.shadowOf(finished).getResultCode(), Shadows.shadowOf(finished).getResultIntent());
    }

    /** The decor view of the latest dialog. */
    public static View latestDialog() {
        // Throws NullPointerException if no dialog has been shown yet.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** Clicks the view that shows the text, in the latest dialog. */
    public static void clickInDialog(String text) throws Exception {
        final View[] view = new View[1];
        waitUntil(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            // Retries until a showing dialog contains the text, because dialogs can appear only
            // after background work.
            return dialog != null && dialog.isShowing() && (view[0] = findText(dialog.getWindow().getDecorView(), text)) != null;
        });
        view[0].performClick();
    }

    /** The first view of the type, this one or under it, or null. */
    public static <T extends View> T find(View view, Class<T> type) {
        // Depth-first with the parent before its children. The view itself counts.
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The view under this one that shows the text, or null. */
    public static View findText(View view, String text) {
        // Exact match on the whole text. Depth-first, so the first match in layout order wins.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
