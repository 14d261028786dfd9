package com.ac.exitpass;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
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

import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import apistub.ApiServer;
import butterknife.internal.DebouncingOnClickListener;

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
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        Application app = RuntimeEnvironment.getApplication();
        LinphoneService linphone = Robolectric.buildService(LinphoneService.class).create().get();
        Shadows.shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, LinphoneService.class), linphone.onBind(new Intent(app, LinphoneService.class)));
    }

    /** Idles the main looper until the condition holds (AsyncTasks and threads run for real). */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.call()) return;
            if (System.currentTimeMillis() > end) fail("timed out");
            Thread.sleep(20);
        }
    }

    public static void waitForToast(String text) throws Exception {
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Waits for the activity to start another one, and returns that intent. */
    public static Intent waitForStarted(Activity activity) throws Exception {
        final Intent[] started = new Intent[1];
        waitUntil(() -> (started[0] = Shadows.shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    /** Logs in as the sample user (13800138000, 123456) on the password screen and opens the main screen it starts. */
    public static MainActivity logIn() throws Exception {
        PwdLoginActivity pwdLogin = Robolectric.buildActivity(PwdLoginActivity.class,
                new Intent().putExtra("phone", "13800138000")).setup().get();
        ((EditText) pwdLogin.findViewById(R.id.ed_pwd)).setText("123456");
        pwdLogin.findViewById(R.id.tv_next).performClick();
        return Robolectric.buildActivity(MainActivity.class, waitForStarted(pwdLogin)).setup().get();
    }

    /** Clicks the view that shows the text, in the latest dialog. */
    public static void clickInDialog(String text) throws Exception {
        final View[] view = new View[1];
        waitUntil(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing() && (view[0] = findText(dialog.getWindow().getDecorView(), text)) != null;
        });
        view[0].performClick();
    }

    /** The view under this one that shows the text, or null. */
    public static View findText(View view, String text) {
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
