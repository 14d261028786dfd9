/*
 * Drives each account flow through the real screens against the local ApiServer. The flows are
 * choosing between password login and registration, the agreement page, password login,
 * registration by SMS code, password reset, network loss and recovery, a forced logout by push and
 * a manual logout. setUp makes sure the server is running with its address set, binds the
 * LinphoneService and keeps the CustomApplication singleton so tests can read what each flow
 * stored. Each screen is opened from the intent the previous one started. Background work is
 * awaited by polling toasts, started activities or stored values.
 */
package com.ac.exitpass.ui;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;

import com.ac.exitpass.R;
import com.ac.exitpass.app.CustomApplication;
import com.ac.exitpass.ui.activity.AgreementActivity;
import com.ac.exitpass.ui.activity.CheckCodeActivity;
import com.ac.exitpass.ui.activity.CheckCodeAndFindPwdActivity;
import com.ac.exitpass.ui.activity.DialogActivity;
import com.ac.exitpass.ui.activity.LoginActivity;
import com.ac.exitpass.ui.activity.MainActivity;
import com.ac.exitpass.ui.activity.PwdLoginActivity;
import com.ac.exitpass.ui.activity.RegisterActivity;
import com.ac.exitpass.ui.activity.SettingActivity;

import cn.jpush.android.api.JPushInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static com.ac.exitpass.TestSupport.clickInDialog;
import static com.ac.exitpass.TestSupport.hostServices;
import static com.ac.exitpass.TestSupport.logIn;
import static com.ac.exitpass.TestSupport.server;
import static com.ac.exitpass.TestSupport.type;
import static com.ac.exitpass.TestSupport.typePassword;
import static com.ac.exitpass.TestSupport.waitForStarted;
import static com.ac.exitpass.TestSupport.waitForToast;
import static com.ac.exitpass.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account jobs, each through its screens against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    private CustomApplication app;

    @Before
    public void setUp() {
        // The server is started and its address set before hostServices creates the
        // LinphoneService and before any screen is built in a test.
        server();
        hostServices();
        app = CustomApplication.getInstance();
    }

    /**
     * Opens a fresh login screen, types the phone, sets the agreement box and taps next directly
     * with performClick. Callers read the outcome from a toast or from the activity the screen
     * starts.
     */
    private LoginActivity typeOnLogin(String phone, boolean agree) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.ed_phone)).setText(phone);
        ((CheckBox) login.findViewById(R.id.cb_confirm)).setChecked(agree);
        login.findViewById(R.id.tv_next).performClick();
        return login;
    }

    @Test
    public void loginScreenDecidesBetweenPasswordAndRegistration() throws Exception {
        typeOnLogin("13800138000", false);
        waitForToast("请阅读服务协议并同意");
        // Once the agreement is accepted, "12345" is still refused as neither a valid phone number
        // nor an account number.
        typeOnLogin("12345", true);
        waitForToast("请输入正确的手机号/出境通号");

        // An account number is accepted too: the password screen receives both the account and the
        // phone number the server has on file for it.
        Intent registered = waitForStarted(typeOnLogin("20160001", true));
        assertEquals(PwdLoginActivity.class.getName(), registered.getComponent().getClassName());
        assertEquals("20160001", registered.getStringExtra("account"));
        assertEquals("13800138000", registered.getStringExtra("phone"));

        // A number the server does not know goes to the code screen with status 0, the same status
        // the registration test starts from.
        Intent unregistered = waitForStarted(typeOnLogin("13700000001", true));
        assertEquals(CheckCodeActivity.class.getName(), unregistered.getComponent().getClassName());
        assertEquals(0, unregistered.getIntExtra("status", -1));
        assertEquals("13700000001", unregistered.getStringExtra("phone"));
    }

    @Test
    public void agreementShowsTheServersText() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_service).performClick();
        // No wait is needed here, because the tap starts the agreement screen straight away and
        // the intent is already recorded.
        Intent intent = shadowOf(login).getNextStartedActivity();
        AgreementActivity agreement = Robolectric.buildActivity(AgreementActivity.class, intent).setup().get();
        WebView web = (WebView) agreement.findViewById(R.id.wv_agreement);
        // The page text arrives asynchronously; the test passes once the WebView has been given
        // HTML through loadDataWithBaseURL that contains the agreement title.
        waitUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("用户服务协议"));
    }

    @Test
    public void passwordLoginStoresTheUserAndOpensMain() throws Exception {
        // A wrong password is tried first and must end in the wrong-password toast.
        typePassword("13800138000", "000000");
        waitForToast("密码错误");

        PwdLoginActivity pwdLogin = typePassword("13800138000", "123456");
        Intent main = waitForStarted(pwdLogin);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // On success the password screen finishes itself, and the user's account, phone, password,
        // name and balance are all held in CustomApplication.
        assertTrue(pwdLogin.isFinishing());
        assertEquals("20160001", app.getValue("account"));
        assertEquals("13800138000", app.getValue("phone"));
        assertEquals("123456", app.getValue("password"));
        assertEquals("张三", app.getValue("name"));
        assertEquals("25.60", app.getValue("balance"));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, main).setup();
        assertTrue(!controller.get().isFinishing());
    }

    @Test
    public void registrationVerifiesTheCodeAndCreatesAnAccount() throws Exception {
        String phone = "13700000002";
        Intent toCode = new Intent().putExtra("status", 0).putExtra("phone", phone);
        CheckCodeActivity checkCode = Robolectric.buildActivity(CheckCodeActivity.class, toCode).setup().get();
        checkCode.findViewById(R.id.tv_send_msg).performClick();
        waitUntil(() -> server().smsCode(phone) != null);
        // Picks a code certain to differ from the one the server sent: "111111" if the server's
        // code happens to be "000000", otherwise "000000".
        type(checkCode, R.id.ed_code, "000000".equals(server().smsCode(phone)) ? "111111" : "000000");
        checkCode.findViewById(R.id.tv_next).performClick();
        waitForToast("验证码错误");
        type(checkCode, R.id.ed_code, server().smsCode(phone));
        checkCode.findViewById(R.id.tv_next).performClick();
        Intent toRegister = waitForStarted(checkCode);
        assertEquals(RegisterActivity.class.getName(), toRegister.getComponent().getClassName());
        assertEquals(phone, toRegister.getStringExtra("phone"));

        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, toRegister).setup().get();
        type(register, R.id.ed_pwd, "abc123");
        type(register, R.id.ed_confirm_pwd, "abc124");
        register.findViewById(R.id.tv_next).performClick();
        waitForToast("请确保密码与确认密码一致");
        type(register, R.id.ed_confirm_pwd, "abc123");
        register.findViewById(R.id.tv_next).performClick();
        // Accepting the confirmation dialog leads to the main screen, with the new phone stored.
        clickInDialog("确定");
        assertEquals(MainActivity.class.getName(), waitForStarted(register).getComponent().getClassName());
        assertEquals(phone, app.getValue("phone"));

        // Logging in again with the same phone now reaches the password screen, and the new
        // password opens main, so the account exists on the server.
        Intent again = waitForStarted(typeOnLogin(phone, true));
        assertEquals(PwdLoginActivity.class.getName(), again.getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), waitForStarted(typePassword(phone, "abc123")).getComponent().getClassName());
    }

    @Test
    public void forgottenPasswordIsResetBySmsCode() throws Exception {
        String phone = "13900139000";
        PwdLoginActivity pwdLogin = Robolectric.buildActivity(PwdLoginActivity.class, new Intent().putExtra("phone", phone)).setup().get();
        pwdLogin.findViewById(R.id.tv_forget).performClick();
        Intent toFind = shadowOf(pwdLogin).getNextStartedActivity();
        assertEquals(CheckCodeAndFindPwdActivity.class.getName(), toFind.getComponent().getClassName());
        CheckCodeAndFindPwdActivity find = Robolectric.buildActivity(CheckCodeAndFindPwdActivity.class, toFind).setup().get();
        find.findViewById(R.id.tv_send_msg).performClick();
        waitUntil(() -> server().smsCode(phone) != null);
        type(find, R.id.ed_code, server().smsCode(phone));
        type(find, R.id.ed_pwd, "new888");
        type(find, R.id.ed_confirm_pwd, "new888");
        find.findViewById(R.id.tv_next).performClick();
        // The reset screen finishing is what the test waits on before trying passwords.
        waitUntil(find::isFinishing);

        // A password other than the new one is now refused, while "new888" leads to main.
        typePassword(phone, "654321");
        waitForToast("密码错误");
        assertEquals(MainActivity.class.getName(), waitForStarted(typePassword(phone, "new888")).getComponent().getClassName());
    }

    @Test
    public void networkWatchShowsTheBannerAndLogsInAgain() throws Exception {
        MainActivity main = logIn();
        ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so it can be restored after the loss is simulated.
        android.net.NetworkInfo wifi = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitUntil(() -> main.findViewById(R.id.ll_network_error).getVisibility() == View.VISIBLE);

        // Removing the balance first means that seeing "25.60" again must come from a fresh login
        // after reconnection, not from the value left by the first login.
        app.remove("balance");
        shadowOf(connectivity).setActiveNetworkInfo(wifi);
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitUntil(() -> "25.60".equals(app.getValue("balance")));
        assertTrue(main.findViewById(R.id.ll_network_error).getVisibility() != View.VISIBLE);
    }

    @Test
    public void pushOfLoginElsewhereForcesLogout() throws Exception {
        MainActivity main = logIn();
        // A JPush notification whose extra JSON has type 6 is what the app treats as a login from
        // elsewhere.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED)
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"type\":\"6\"}"));
        Intent toDialog = waitForStarted(main);
        assertEquals(DialogActivity.class.getName(), toDialog.getComponent().getClassName());
        DialogActivity dialog = Robolectric.buildActivity(DialogActivity.class, toDialog).setup().get();
        dialog.findViewById(R.id.ensure).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(dialog).getNextStartedActivity().getComponent().getClassName());
        // Confirming the dialog returns to login, finishes the main screen and clears the stored
        // phone and password.
        assertTrue(main.isFinishing());
        assertNull(app.getValue("phone"));
        assertNull(app.getValue("password"));
    }

    @Test
    public void logoutClearsTheUserAndReturnsToLogin() throws Exception {
        MainActivity main = logIn();
        // The settings screen is built directly, not from main. Here its next button is the logout
        // action, guarded by a confirmation dialog.
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.tv_next).performClick();
        clickInDialog("确定");
        assertEquals(LoginActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
        assertNull(app.getValue("account"));
        assertNull(app.getValue("password"));
    }
}
