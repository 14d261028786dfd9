/*
 * Drives the main screen after a real login and checks its start-up work against the server
 * returned by server(): tab switching and the call tab's keypad toggle, rate-table caching keyed
 * on a stored date, the access number, the update offer, the delayed device-info upload and the
 * SIP registration status. Before each test, setUp calls server() and hostServices() and keeps the
 * application instance, whose setValue and getValue seed and read stored values. The helpers
 * settle, bar and assertTab hold the shared waiting and bottom-bar checks. Several tests log in
 * more than once, changing stored values between logins.
 */
package com.ac.exitpass.ui;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ac.exitpass.R;
import com.ac.exitpass.app.CustomApplication;
import com.ac.exitpass.linphone.LinphoneManager;
import com.ac.exitpass.model.entity.CustomCountryRateEntity;
import com.ac.exitpass.model.entity.RateEntity;
import com.ac.exitpass.service.UpdateService;
import com.ac.exitpass.ui.activity.MainActivity;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import static com.ac.exitpass.TestSupport.click;
import static com.ac.exitpass.TestSupport.clickInDialog;
import static com.ac.exitpass.TestSupport.findText;
import static com.ac.exitpass.TestSupport.hostServices;
import static com.ac.exitpass.TestSupport.logIn;
import static com.ac.exitpass.TestSupport.server;
import static com.ac.exitpass.TestSupport.typePassword;
import static com.ac.exitpass.TestSupport.waitForStarted;
import static com.ac.exitpass.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen and its start-up work, each from the app's start against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MainTest {

    /**
     * Five parallel arrays indexed by tab position 0 to 4, from missed calls to me: the bar entry,
     * its icon view, its label, and its grey and lit icon resources.
     */
    private static final int[] TABS = {R.id.ll_miss_call, R.id.ll_exit_pass, R.id.ll_call, R.id.ll_contacts, R.id.ll_me};
    private static final int[] ICONS = {R.id.iv_miss_call, R.id.iv_exit_pass, R.id.iv_call, R.id.iv_contacts, R.id.iv_me};
    private static final int[] TEXTS = {R.id.tv_miss_call, R.id.tv_exit_pass, R.id.tv_call, R.id.tv_contacts, R.id.tv_me};
    private static final int[] GREY = {R.mipmap.tab_miss_call_n, R.mipmap.tab_exit_pass_n, R.mipmap.tab_call_n, R.mipmap.tab_contacts_n, R.mipmap.tab_me_n};
    private static final int[] LIT = {R.mipmap.tab_miss_call_p, R.mipmap.tab_exit_pass_p, R.mipmap.tab_call_p, R.mipmap.tab_contacts_p, R.mipmap.tab_me_p};

    private CustomApplication app;

    @Before
    public void setUp() {
        server();
        hostServices();
        app = CustomApplication.getInstance();
    }

    /** Waits until every AsyncTask queued so far, and any its reply starts, has run and been handled. */
    private static void settle() throws Exception {
        // Two rounds are needed because the serial executor runs tasks in order. The first marker
        // completes only after every task queued before it, and the second only after any task
        // those tasks queued in turn.
        for (int i = 0; i < 2; i++) {
            AtomicBoolean done = new AtomicBoolean();
            AsyncTask.SERIAL_EXECUTOR.execute(() -> done.set(true));
            waitUntil(done::get);
        }
    }

    /** A view of the bottom bar, outside the pager: some pages use the same ids. */
    private static View bar(MainActivity main, int id) {
        // Only the direct children of the pager's parent are searched, so a same-id view inside a
        // page is never matched.
        ViewGroup root = (ViewGroup) main.findViewById(R.id.vp_main).getParent();
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i).getId() == id) return root.getChildAt(i);
        }
        throw new AssertionError("no bar view " + id);
    }

    /**
     * Requires the pager to show page tab and only that bar entry to be lit, with the given icon
     * and a red label; every other entry must have its grey icon and grey label. The icon is a
     * parameter because the call tab has two lit icons, tab_call_p and tab_call_p_1.
     */
    private static void assertTab(MainActivity main, int tab, int icon) {
        assertEquals(tab, ((ViewPager) main.findViewById(R.id.vp_main)).getCurrentItem());
        for (int i = 0; i < TABS.length; i++) {
            ImageView iv = (ImageView) bar(main, TABS[i]).findViewById(ICONS[i]);
            assertEquals(i == tab ? icon : GREY[i], shadowOf(iv.getDrawable()).getCreatedFromResId());
            int color = main.getResources().getColor(i == tab ? R.color.primary_theme_red : R.color.grey_text_color);
            assertEquals(color, ((TextView) bar(main, TABS[i]).findViewById(TEXTS[i])).getCurrentTextColor());
        }
    }

    @Test
    public void tabsShowTheirPageAndTheCallTabTogglesTheKeypad() throws Exception {
        MainActivity main = logIn();
        assertTab(main, 0, LIT[0]);
        for (int tab : new int[]{1, 3, 0}) {
            click(bar(main, TABS[tab]));
            assertTab(main, tab, LIT[tab]);
        }
        // Balance is seeded before the me tab opens, so its label shows the stored value plus the
        // unit, 88.80 giving "88.80 元".
        app.setValue("balance", "88.80");
        click(bar(main, R.id.ll_me));
        assertTab(main, 4, LIT[4]);
        assertEquals("88.80 元", ((TextView) main.findViewById(R.id.tv_balance)).getText().toString());

        // The first tap on the call tab shows the keypad with tab_call_p; a second tap on the
        // already selected tab hides it and switches the icon to tab_call_p_1.
        click(bar(main, R.id.ll_call));
        assertTab(main, 2, R.mipmap.tab_call_p);
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_keypad).getVisibility());
        click(bar(main, R.id.ll_call));
        assertTab(main, 2, R.mipmap.tab_call_p_1);
        assertEquals(View.GONE, main.findViewById(R.id.ll_keypad).getVisibility());
    }

    @Test
    public void aRecreatedMainScreenStillTogglesTheKeypad() throws Exception {
        // recreate() rebuilds the activity, and get() returns the new instance, so the toggle is
        // checked on freshly created views.
        MainActivity main = mainScreen().recreate().get();
        click(bar(main, R.id.ll_call));
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_keypad).getVisibility());
        click(bar(main, R.id.ll_call));
        assertTab(main, 2, R.mipmap.tab_call_p_1);
        assertEquals(View.GONE, main.findViewById(R.id.ll_keypad).getVisibility());
    }

    /** The main screen that logging in as the sample user opens, with its controller. */
    private static ActivityController<MainActivity> mainScreen() throws Exception {
        // Logs in as the sample user through typePassword and builds MainActivity from the intent
        // waitForStarted returns, keeping the controller for later lifecycle steps.
        return Robolectric.buildActivity(MainActivity.class, waitForStarted(typePassword("13800138000", "123456"))).setup();
    }

    @Test
    public void firstStartCachesTheRatesAndLaterStartsReloadOnlyNewerTables() throws Exception {
        logIn();
        // The test relies on rate being stored by the time customRate is. The server's table has
        // 11 rows, row 1 with prefix 0033 and next price 0.25, and 4 popular entries.
        waitUntil(() -> app.getValue("customRate") != null);
        Gson gson = new Gson();
        List<RateEntity.DataEntity> rates = gson.fromJson(app.getValue("rate"), RateEntity.class).getData();
        assertEquals(11, rates.size());
        assertEquals("0033", rates.get(1).getPrefix());
        assertEquals("0.25", rates.get(1).getNextMoney());
        List<CustomCountryRateEntity.DataBean> popular = gson.fromJson(app.getValue("customRate"), CustomCountryRateEntity.class).getData();
        assertEquals(4, popular.size());
        assertEquals("转接", popular.get(0).getCallType());

        // The server's table dates from 2016-10-08 09:00:00: a table stored at that moment is current.
        String stale = "{\"success\":true,\"data\":[]}";
        // A recognisable empty table is stored so that any reload shows up as a change of the
        // value.
        app.setValue("rate", stale, 604800);
        app.setValue("lastDate", "2016-10-08 09:00:00");
        logIn();
        // With lastDate equal to the server's date, no download is expected; settle lets queued
        // requests finish before the comparison.
        settle();
        assertEquals(stale, app.getValue("rate"));

        // One second earlier makes the stored table older than the server's, so the next login
        // must replace it and store the server's date.
        app.setValue("lastDate", "2016-10-08 08:59:59");
        logIn();
        waitUntil(() -> !stale.equals(app.getValue("rate")));
        assertEquals(11, gson.fromJson(app.getValue("rate"), RateEntity.class).getData().size());
        assertEquals("2016-10-08 09:00:00", app.getValue("lastDate"));
    }

    @Test
    public void accessNumberIsStored() throws Exception {
        logIn();
        waitUntil(() -> "02161909000".equals(app.getValue("accessNumber")));
    }

    /**
     * Dialogs recorded as shown by earlier logins are skipped unless still showing.
     */
    private static boolean updateOffered() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && findText(dialog.getWindow().getDecorView(), "立即更新") != null) return true;
        }
        return false;
    }

    @Test
    public void versionCheckOffersOnlyANewerVersion() throws Exception {
        // The server's latest version is 1, the app's own version code.
        logIn();
        settle();
        // Equal versions must not bring the offer.
        assertFalse(updateOffered());

        // A version code of 0 makes the server's version 1 newer, so the next login must offer the
        // update.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 0;
        MainActivity main = logIn();
        waitUntil(MainTest::updateOffered);
        clickInDialog("立即更新");
        Intent started;
        // Started services are taken in order until the UpdateService intent, skipping others the
        // login started first.
        do started = shadowOf(main).getNextStartedService();
        while (!UpdateService.class.getName().equals(started.getComponent().getClassName()));
        assertTrue(started.getStringExtra("apkHttpURL").endsWith("/apk/exitpass-1.apk"));
        assertEquals("1", started.getStringExtra("apkVersionCode"));
    }

    @Test
    public void aClosedMainScreenOffersNoInstall() throws Exception {
        // The screen is destroyed before the broadcast, and idling the main looper delivers it, so
        // any receiver still registered would have shown its dialog.
        mainScreen().pause().stop().destroy();
        app.sendBroadcast(new Intent("UpdateBroadCastReceiver").putExtra("updateFilePath", "/sdcard/exitpass-1.apk"));
        ShadowLooper.idleMainLooper();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.isShowing() && findText(dialog.getWindow().getDecorView(), "立即安装") != null);
        }
    }

    @Test
    public void deviceInfoIsUploadedAMinuteAfterStart() throws Exception {
        // Coarse location is granted and a network fix is simulated before login, so the upload
        // has coordinates to send.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(22.5431);
        fix.setLongitude(114.0579);
        fix.setTime(System.currentTimeMillis());
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(locations).simulateLocation(fix);
        logIn();

        // At 59 seconds, after pending work settles, the record for 20160001 must not yet carry
        // the fix's latitude.
        ShadowLooper.idleMainLooper(59, TimeUnit.SECONDS);
        settle();
        Map<String, String> before = server().basicInfo("20160001");
        assertTrue(before == null || !"22.5431".equals(before.get("Latitude")));
        // One more second reaches the minute. OsVersion then joins release and SDK with a slash.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        waitUntil(() -> server().basicInfo("20160001") != null && "22.5431".equals(server().basicInfo("20160001").get("Latitude")));
        Map<String, String> info = server().basicInfo("20160001");
        assertEquals("114.0579", info.get("Longitude"));
        assertEquals(Build.VERSION.RELEASE + "/" + Build.VERSION.SDK, info.get("OsVersion"));
        assertEquals(Build.BRAND, info.get("Manufacturer"));
        assertEquals(Build.MODEL, info.get("PhoneModel"));
    }

    @Test
    public void callTabShowsTheSipRegistration() throws Exception {
        MainActivity main = logIn();
        click(bar(main, R.id.ll_call));
        TextView status = (TextView) main.findViewById(R.id.tv_register_status);
        waitUntil(() -> "已注册：20160001".equals(status.getText().toString()));
    }

    @Test
    public void refusedRegistrationShowsNotRegisteredAndIsRetriedByATap() throws Exception {
        // With registration refused, the status label must end on the not-registered, tap-to-retry
        // text.
        LinphoneManager.getInstance().getLinphoneCore().setRefuseRegistration(true);
        MainActivity main = logIn();
        TextView status = (TextView) main.findViewById(R.id.tv_register_status);
        waitUntil(() -> "未注册，点击重新注册".equals(status.getText().toString()));

        LinphoneManager.getInstance().getLinphoneCore().setRefuseRegistration(false);
        List<String> shown = new ArrayList<>();
        // The watcher is added only after that text appears, so it records just the texts the tap
        // causes, which must be exactly the registering text and then the registered one.
        status.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                shown.add(s.toString());
            }
        });
        status.performClick();
        waitUntil(() -> shown.contains("已注册：20160001"));
        assertEquals(Arrays.asList("正在注册...", "已注册：20160001"), shown);
    }
}
