/*
 * Robolectric tests that log in and reach each screen, either by tapping a row of the main
 * screen's exit-pass tab (fromTab) or by opening it directly. Each test drives the screen's views
 * and then checks what the app did: the tel: URI it dialled, the values it stored in the
 * application (isAbroad, accessNumber, foreignPhone, rate), toasts, dialogs, scheduled alarms and
 * notifications. Each screen is a separate activity, so a result reaches its caller only when the
 * test hands it over with returnTo or receiveResult, and the caller's labels are checked after
 * that. The isAbroad codes seen here are 3, 4, 5 and 6 for switches sv_mode_1 to sv_mode_4, 1 for
 * the home mode and 0 once a mode is switched off.
 */
package com.ac.exitpass.ui;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;

import com.ac.exitpass.R;
import com.ac.exitpass.app.CustomApplication;
import com.ac.exitpass.model.entity.CountryCodeEntity;
import com.ac.exitpass.ui.activity.AbroadActivity;
import com.ac.exitpass.ui.activity.AddTravelActivity;
import com.ac.exitpass.ui.activity.AlterTravelActivity;
import com.ac.exitpass.ui.activity.ForeignPhoneActivity;
import com.ac.exitpass.ui.activity.MainActivity;
import com.ac.exitpass.ui.activity.ManualActivity;
import com.ac.exitpass.ui.activity.ModeSwitchActivity;
import com.ac.exitpass.ui.activity.MyTravelActivity;
import com.ac.exitpass.ui.activity.RateActivity;
import com.ac.exitpass.ui.activity.SelectCountryActivity;
import com.ac.exitpass.ui.activity.UserGuideActivity;
import com.ac.exitpass.ui.activity.UserGuideMoreActivity;
import com.ac.exitpass.ui.activity.WebActivity;
import com.ac.exitpass.ui.view.SwitchView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Calendar;

import static com.ac.exitpass.TestSupport.clickInDialog;
import static com.ac.exitpass.TestSupport.find;
import static com.ac.exitpass.TestSupport.findText;
import static com.ac.exitpass.TestSupport.hostServices;
import static com.ac.exitpass.TestSupport.latestDialog;
import static com.ac.exitpass.TestSupport.logIn;
import static com.ac.exitpass.TestSupport.open;
import static com.ac.exitpass.TestSupport.returnTo;
import static com.ac.exitpass.TestSupport.server;
import static com.ac.exitpass.TestSupport.text;
import static com.ac.exitpass.TestSupport.type;
import static com.ac.exitpass.TestSupport.waitForStarted;
import static com.ac.exitpass.TestSupport.waitForToast;
import static com.ac.exitpass.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The exit-pass tab and travel jobs, each through its screens against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TravelTest {

    /**
     * The access number the tests expect the app to fetch and store as "accessNumber". It appears
     * in the abroad tip, in the manual "**21*" code and in the "**62*" forwarding dial.
     */
    private static final String ACCESS = "02161909000";
    /**
     * The application singleton; its getValue/remove store is where the tests read and clear state
     * such as isAbroad and accessNumber.
     */
    private CustomApplication app;

    @Before
    public void setUp() {
        // Runs before every test, ahead of fetching the application, so each test starts from the
        // same server() and hostServices() setup.
        server();
        hostServices();
        app = CustomApplication.getInstance();
        // 中国移动的卡
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSubscriberId("460001234567890");
    }

    /** Logs in, opens the exit-pass tab and taps one of its rows; returns the intent it starts. */
    private Intent fromTab(MainActivity main, int row) throws Exception {
        // The exit-pass tab is opened first so that the row clicked below belongs to it.
        main.findViewById(R.id.ll_exit_pass).performClick();
        // ButterKnife takes the next click only after the main looper has run
        shadowOf(Looper.getMainLooper()).idle();
        // Drops activities started earlier, so the intent returned below comes from this row's
        // click and not from an earlier one.
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(row).performClick();
        return waitForStarted(main);
    }

    /** Presses back and hands the screen's result to the one that started it. */
    private static void back(Activity screen, Activity caller, Intent started) {
        screen.onBackPressed();
        // onBackPressed only sets the screen's result and finishes it; the caller's labels, such
        // as main's tv_foreign_mode, are asserted right after and depend on this hand-off.
        returnTo(caller, started, screen);
    }

    /**
     * Waits for the next started intent, requires it to be ACTION_CALL and returns its data, e.g.
     * "tel:**62*02161909000%23", in which '#' is percent-encoded as %23.
     */
    private static String dialled(Activity activity) throws Exception {
        Intent call = waitForStarted(activity);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        return call.getDataString();
    }

    /** Picks the country whose row shows the name, in the list of SelectCountryActivity. */
    private static void pickCountry(SelectCountryActivity select, String name) throws Exception {
        ListView list = (ListView) select.findViewById(R.id.lv_country_list);
        // A one-element array, because the lambda cannot assign a local variable.
        final View[] row = new View[1];
        // Retries until the country list has loaded and some row shows the name; every row is
        // built fresh through getView, so no layout pass is needed.
        waitUntil(() -> {
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                View v = list.getAdapter().getView(i, null, list);
                // The assignment inside the return both stores the row and makes the condition
                // true.
                if (findText(v, name) != null) return (row[0] = v) != null;
            }
            return false;
        });
        // The click goes to ll_item inside the row, not to the row view itself.
        row[0].findViewById(R.id.ll_item).performClick();
    }

    @Test
    public void abroadModeTurnsOnOneModeAtATimeAndDialsTheForwarding() throws Exception {
        MainActivity main = logIn();
        Intent started = fromTab(main, R.id.ll_foreign_mode);
        // Waits for the access number fetched after login, so the tip on the screen opened next
        // can already contain it.
        waitUntil(() -> ACCESS.equals(app.getValue("accessNumber")));
        AbroadActivity abroad = open(AbroadActivity.class, started);
        assertTrue(text(abroad, R.id.tv_tip).contains(ACCESS));

        ((SwitchView) abroad.findViewById(R.id.sv_mode_2)).click();
        // Switching mode 2 on dials the forwarding code with ACCESS and stores "4".
        assertEquals("tel:**62*" + ACCESS + "%23", dialled(abroad));
        assertEquals("4", app.getValue("isAbroad"));
        ((SwitchView) abroad.findViewById(R.id.sv_mode_1)).click();
        // While mode 2 is on, switching mode 1 on is refused with a toast, which keeps to one mode
        // at a time.
        waitForToast("请关闭其他模式后再打开");
        back(abroad, main, started);
        // Main shows 已开启 only after it gets the abroad screen's result through back().
        assertEquals("已开启", text(main, R.id.tv_foreign_mode));

        abroad = open(AbroadActivity.class, fromTab(main, R.id.ll_foreign_mode));
        ((SwitchView) abroad.findViewById(R.id.sv_mode_2)).click();
        // Switching mode 2 off dials the cancel code "##62#" and stores "0".
        assertEquals("tel:%23%2362%23", dialled(abroad));
        assertEquals("0", app.getValue("isAbroad"));
        back(abroad, main, started);
        // With isAbroad at "0", the tab's label is empty.
        assertEquals("", text(main, R.id.tv_foreign_mode));
    }

    @Test
    public void modeSwitchScreenShowsTheAbroadModeItGetsBack() throws Exception {
        logIn();
        ModeSwitchActivity modeSwitch = open(ModeSwitchActivity.class, new Intent());
        modeSwitch.findViewById(R.id.ll_abroad).performClick();
        Intent started = waitForStarted(modeSwitch);
        AbroadActivity abroad = open(AbroadActivity.class, started);
        ((SwitchView) abroad.findViewById(R.id.sv_mode_4)).click();
        // Mode 4 shows a dialog that must be dismissed; isAbroad is polled because "6" is not
        // stored at the click itself.
        clickInDialog("我知道了");
        waitUntil(() -> "6".equals(app.getValue("isAbroad")));
        back(abroad, modeSwitch, started);
        // The screen that started the abroad screen updates from the result, and a
        // ModeSwitchActivity created afterwards reads the same state when it opens.
        assertEquals("已开启", text(modeSwitch, R.id.tv_abroad));
        assertEquals("已开启", text(open(ModeSwitchActivity.class, new Intent()), R.id.tv_abroad));

        // Reopening with the same intent and clicking mode 4 again switches it off without any
        // dialog.
        abroad = open(AbroadActivity.class, started);
        ((SwitchView) abroad.findViewById(R.id.sv_mode_4)).click();
        waitUntil(() -> "0".equals(app.getValue("isAbroad")));
    }

    @Test
    public void accessNumberIsFetchedForTheManualStepsAndTheHomeDial() throws Exception {
        logIn();
        // Waits for the fetch started by login, then removes the number so that ManualActivity has
        // to fetch it again on its own.
        waitUntil(() -> app.getValue("accessNumber") != null);
        app.remove("accessNumber");
        ManualActivity manual = open(ManualActivity.class, new Intent().putExtra("switchFlag", false));
        // The manual steps show the "**21*" code once the number arrives.
        waitUntil(() -> text(manual, R.id.tv_method).contains("**21*" + ACCESS + "#"));

        ModeSwitchActivity modeSwitch = open(ModeSwitchActivity.class, new Intent());
        // 接入号取回时加载框关闭
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        // The home mode asks for confirmation before dialling; the same "**62*" forwarding code
        // stores "1".
        modeSwitch.findViewById(R.id.ll_home).performClick();
        clickInDialog("确定");
        assertEquals("tel:**62*" + ACCESS + "%23", dialled(modeSwitch));
        waitUntil(() -> "1".equals(app.getValue("isAbroad")));

        ModeSwitchActivity again = open(ModeSwitchActivity.class, new Intent());
        // A new screen shows the home mode as on, and a second tap dials the cancel code and
        // stores "0".
        assertEquals("已开启", text(again, R.id.tv_home));
        again.findViewById(R.id.ll_home).performClick();
        clickInDialog("确定");
        assertEquals("tel:%23%2362%23", dialled(again));
        waitUntil(() -> "0".equals(app.getValue("isAbroad")));
    }

    @Test
    public void forwardingWaitsForTheAccessNumberAndTheTipShowsItOnceFetched() throws Exception {
        logIn();
        waitUntil(() -> app.getValue("accessNumber") != null);
        app.remove("accessNumber");
        System.setProperty("exitpass.api.url", "http://127.0.0.1:1/api/");
        AbroadActivity early;
        ModeSwitchActivity modeSwitch;
        try {
            early = open(AbroadActivity.class, new Intent());
            modeSwitch = open(ModeSwitchActivity.class, new Intent());
            // The loading dialog closes after the failed fetch, so the clicks below reach the
            // screen.
            waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        } finally {
            // Runs whether or not opening fails, so the screens after this block fetch from
            // server() again.
            server();
        }
        modeSwitch.findViewById(R.id.ll_home).performClick();
        // With no access number, the home mode only shows this toast and dials nothing.
        waitForToast("正在获取平台号码，请稍后再试");
        // Clears the toast seen above, so the next wait can only match a toast from the early
        // abroad screen.
        ShadowToast.reset();
        ((SwitchView) early.findViewById(R.id.sv_mode_2)).click();
        waitForToast("正在获取平台号码，请稍后再试");

        AbroadActivity abroad = open(AbroadActivity.class, new Intent());
        // A newly opened abroad screen fetches the number again and shows it in the tip.
        waitUntil(() -> text(abroad, R.id.tv_tip).contains(ACCESS));
        // 被滚动的父视图取消的触摸不切换开关
        SwitchView mode2 = (SwitchView) abroad.findViewById(R.id.sv_mode_2);
        // DOWN followed by CANCEL must leave mode 2 off; if it had turned on, mode 1 below would
        // be refused with a toast instead of dialling.
        mode2.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        mode2.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 10, 10, 0));
        ((SwitchView) abroad.findViewById(R.id.sv_mode_1)).click();
        assertEquals("tel:**62*" + ACCESS + "%23", dialled(abroad));
        // Mode 1 stores "3", and clicking it again stores "0".
        waitUntil(() -> "3".equals(app.getValue("isAbroad")));
        ((SwitchView) abroad.findViewById(R.id.sv_mode_1)).click();
        waitUntil(() -> "0".equals(app.getValue("isAbroad")));
    }

    @Test
    public void foreignNumberIsSavedWithTheChosenAreaAndDeletedOnlyOutsideModeFive() throws Exception {
        MainActivity main = logIn();
        Intent started = fromTab(main, R.id.ll_phone);
        ForeignPhoneActivity foreign = open(ForeignPhoneActivity.class, started);
        foreign.findViewById(R.id.tv_area).performClick();
        Intent toSelect = waitForStarted(foreign);
        // startFrom 0 tells the country list that it was opened from the foreign-number screen.
        assertEquals(0, toSelect.getIntExtra("startFrom", -1));
        SelectCountryActivity select = open(SelectCountryActivity.class, toSelect);
        pickCountry(select, "中国香港");
        assertEquals(0, shadowOf(select).getResultCode());
        // The country list's result, with its code passed on as received, is handed back to the
        // foreign-number screen.
        shadowOf(foreign).receiveResult(toSelect, 0, shadowOf(select).getResultIntent());
        type(foreign, R.id.ed_foreign_phone, "61234567");
        foreign.findViewById(R.id.tv_next).performClick();
        clickInDialog("确定");
        shadowOf(main).receiveResult(started, shadowOf(foreign).getResultCode(), shadowOf(foreign).getResultIntent());
        // The chosen area code and the typed number are joined as "+852-61234567", both on main's
        // label and in the stored foreignPhone.
        assertEquals("+852-61234567", text(main, R.id.tv_phone));
        assertEquals("+852-61234567", app.getValue("foreignPhone"));

        AbroadActivity abroad = open(AbroadActivity.class, new Intent());
        ((SwitchView) abroad.findViewById(R.id.sv_mode_3)).click();
        // Mode 3 stores "5", the state in which deletion must be refused.
        waitUntil(() -> "5".equals(app.getValue("isAbroad")));
        ForeignPhoneActivity again = open(ForeignPhoneActivity.class, new Intent());
        // The number field shows only the local part, without the area code.
        assertEquals("61234567", text(again, R.id.ed_foreign_phone));
        again.findViewById(R.id.tv_del).performClick();
        // Deleting while isAbroad is "5" brings up a dialog with this message instead of deleting.
        clickInDialog("请关闭国外模式后删除");
        ((SwitchView) abroad.findViewById(R.id.sv_mode_3)).click();
        waitUntil(() -> "0".equals(app.getValue("isAbroad")));
        // After mode 3 is off, deletion succeeds and leaves foreignPhone as an empty string.
        again.findViewById(R.id.tv_del).performClick();
        waitForToast("国外号码删除成功！");
        assertEquals("", app.getValue("foreignPhone"));
    }

    @Test
    public void countryListSearchesByNameAndInitialsAndJumpsByLetter() throws Exception {
        logIn();
        // startFrom 1 opens the list from a caller other than the foreign-number screen, which
        // uses 0.
        SelectCountryActivity select = open(SelectCountryActivity.class, new Intent().putExtra("startFrom", 1));
        ListView list = (ListView) select.findViewById(R.id.lv_country_list);
        // The country list served for these tests holds 12 rows.
        waitUntil(() -> list.getAdapter().getCount() == 12);
        // 一次没带回列表的加载不丢掉已有的列表
        select.setCountryCode(null);
        // Searching by a Chinese character and by letter initials each leaves one row, and an
        // empty search brings back all 12.
        type(select, R.id.ed_search, "日");
        assertEquals(1, list.getAdapter().getCount());
        type(select, R.id.ed_search, "mg");
        assertEquals(1, list.getAdapter().getCount());
        type(select, R.id.ed_search, "");
        assertEquals(12, list.getAdapter().getCount());

        View index = select.findViewById(R.id.ci_lv_index);
        // Gives the letter index a 20×270 size so that the touch position maps to a letter; a
        // touch at y=245, near the bottom, selects Y.
        index.layout(0, 0, 20, 270);
        index.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 245, 0));
        assertEquals("Y", text(select, R.id.tv_index));
        // The list needs a measure and layout pass before getFirstVisiblePosition reflects the
        // jump to the first Y country.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 60);
        assertEquals("英国", ((CountryCodeEntity.DataEntity) list.getItemAtPosition(list.getFirstVisiblePosition())).getCnName());
    }

    /** Lays the list out at a phone's size, and returns the row at the position. */
    private static View row(RecyclerView list, int position) {
        // RecyclerView only creates view holders during layout, and
        // findViewHolderForAdapterPosition gives null for rows that are not laid out, so the
        // position must fall within 1920 pixels.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void ratesListPopularAndAllCountriesAndSearchByNameCodeOrLetter() throws Exception {
        MainActivity main = logIn();
        // The rates screen is opened only after both stored rate sets exist.
        waitUntil(() -> app.getValue("rate") != null && app.getValue("customRate") != null);
        RateActivity rate = open(RateActivity.class, fromTab(main, R.id.ll_rate));
        RecyclerView list = (RecyclerView) rate.findViewById(R.id.recycler_view);
        // 常用国家只留“转接”的 3 行, 加两个标题和 11 个国家
        assertEquals(3 + 11 + 2, list.getAdapter().getItemCount());
        // Position 0 is a title, 1 to 3 are the popular rows, 4 is the second title holding the
        // search box and letter bar, and countries start at 5.
        assertEquals("中国香港", text(row(list, 1), R.id.tv_name));

        View header = row(list, 4);
        ((EditText) header.findViewById(R.id.et_foreign)).setText("jap");
        // 输入停 250 毫秒后才搜索
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // "jap" leaves one country: 3 popular rows, 1 match and 2 titles.
        waitUntil(() -> list.getAdapter().getItemCount() == 3 + 1 + 2);
        assertEquals("Japan", text(row(list, 5), R.id.tv_name));
        // The search box keeps its text after the list is rebuilt around it.
        assertEquals("jap", ((EditText) row(list, 4).findViewById(R.id.et_foreign)).getText().toString());
        ((EditText) header.findViewById(R.id.et_foreign)).setText("852");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // A search by dialling code, "852", puts Hong Kong first.
        waitUntil(() -> "Hong Kong".equals(text(row(list, 5), R.id.tv_name)));
        View letters = header.findViewById(R.id.rate_indexListHorizontalView);
        // Touches the middle of the seventh of 27 equal slots of the letter bar; the list then
        // starts with Germany.
        letters.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, letters.getWidth() * 6.5f / 27, 5, 0));
        waitUntil(() -> "Germany".equals(text(row(list, 5), R.id.tv_name)));

        // Removing the stored rates makes the new screen fetch them, and its title row is rebound
        // when they arrive.
        app.remove("rate");
        RateActivity fresh = open(RateActivity.class, new Intent());
        RecyclerView freshList = (RecyclerView) fresh.findViewById(R.id.recycler_view);
        waitUntil(() -> freshList.getAdapter().getItemCount() == 16);
        // 费率到后标题行重绑过, 一次输入仍只搜一次
        int[] shown = new int[1];
        // Counts insertions, so a search run twice for one input would show as 2.
        freshList.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                shown[0]++;
            }
        });
        ((EditText) row(freshList, 4).findViewById(R.id.et_foreign)).setText("jap");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        waitUntil(() -> freshList.getAdapter().getItemCount() == 6);
        // Real-time sleep followed by draining the main looper lets any second, delayed search run
        // before the count is checked.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shown[0]);
    }

    @Test
    public void userGuideListsHotQuestionsAndMoreAndOpensOne() throws Exception {
        UserGuideActivity guide = open(UserGuideActivity.class, fromTab(logIn(), R.id.ll_guide));
        RecyclerView hot = (RecyclerView) guide.findViewById(R.id.recycler_view);
        // The guide list holds 2 hot questions; tapping one opens WebActivity, which loads the
        // answer text through loadDataWithBaseURL.
        waitUntil(() -> hot.getAdapter().getItemCount() == 2);
        View first = row(hot, 0);
        assertNotNull(findText(first, "出国前需要做哪些设置？"));
        first.performClick();
        Intent toWeb = waitForStarted(guide);
        WebView web = (WebView) open(WebActivity.class, toWeb).findViewById(R.id.wv_content);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("出国前请在"));

        guide.findViewById(R.id.tv_more).performClick();
        UserGuideMoreActivity more = open(UserGuideMoreActivity.class, waitForStarted(guide));
        // The "more" list holds 4 questions.
        waitUntil(() -> ((RecyclerView) more.findViewById(R.id.recycler_view)).getAdapter().getItemCount() == 4);
    }

    /**
     * Same search as pickCountry, but over trip rows: waits until a row shows the text, then
     * returns it.
     */
    private static View travelRow(MyTravelActivity travel, String content) throws Exception {
        ListView list = (ListView) travel.findViewById(R.id.lv_travel);
        final View[] row = new View[1];
        waitUntil(() -> {
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                View v = list.getAdapter().getView(i, null, list);
                if (findText(v, content) != null) return (row[0] = v) != null;
            }
            return false;
        });
        return row[0];
    }

    @Test
    public void tripListShowsTheSchedule() throws Exception {
        MyTravelActivity travel = open(MyTravelActivity.class, fromTab(logIn(), R.id.ll_trip));
        // The existing trip is found by its date text, and its row shows the time 08:30.
        View row = travelRow(travel, "2016-06-01");
        assertEquals("08:30", text(row, R.id.tv_time));
    }

    @Test
    public void addedTripRemindsDailyAndDeletingItCancelsTheReminder() throws Exception {
        // The controller is built here so that pause().resume() can be driven later to make the
        // list show saved trips.
        ActivityController<MyTravelActivity> controller = Robolectric.buildActivity(MyTravelActivity.class,
                fromTab(logIn(), R.id.ll_trip)).setup();
        MyTravelActivity travel = controller.get();
        travel.findViewById(R.id.tv_add).performClick();
        AddTravelActivity add = open(AddTravelActivity.class, waitForStarted(travel));
        add.findViewById(R.id.tv_next).performClick();
        // Saving without content is refused with this dialog, and saving without a time is refused
        // with the next one.
        clickInDialog("请输入新的行程安排");
        add.findViewById(R.id.ll_content).performClick();
        ((EditText) find(latestDialog(), EditText.class)).setText("去机场");
        clickInDialog("确定");
        add.findViewById(R.id.tv_next).performClick();
        clickInDialog("请设置行程时间");

        add.findViewById(R.id.ll_date).performClick();
        // Tomorrow's date keeps the reminder's first trigger in the future, which is asserted
        // below.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        find(latestDialog(), DatePicker.class).updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        clickInDialog("确定");
        add.findViewById(R.id.ll_timeZone).performClick();
        Intent toSelect = waitForStarted(add);
        SelectCountryActivity select = open(SelectCountryActivity.class, toSelect);
        pickCountry(select, "泰国");
        // The picked country comes back as the trip's time zone and shows as 泰国.
        shadowOf(add).receiveResult(toSelect, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        assertEquals("泰国", text(add, R.id.tv_timeZone));
        add.findViewById(R.id.ll_remind).performClick();
        ListView kinds = find(latestDialog(), ListView.class);
        // Item 1 of the reminder list is the daily kind; idling lets the dialog's click handler
        // run.
        kinds.performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        add.findViewById(R.id.tv_next).performClick();
        // The add screen finishes once the trip is saved.
        waitUntil(add::isFinishing);

        // Pausing and resuming the list screen makes it show the new trip.
        controller.pause().resume();
        View row = travelRow(travel, "去机场");
        assertEquals("每天提醒", text(row, R.id.tv_remindType));
        ShadowAlarmManager alarms = shadowOf((AlarmManager) travel.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // A daily reminder repeats every AlarmManager.INTERVAL_DAY; firing it posts one
        // notification whose text is the trip content.
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis());
        alarms.fireAlarm(alarm);
        NotificationManager notifications = (NotificationManager) travel.getSystemService(Context.NOTIFICATION_SERVICE);
        waitUntil(() -> shadowOf(notifications).getAllNotifications().size() == 1);
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("去机场", shown.extras.getString(Notification.EXTRA_TEXT));

        // 长按删除已处理, 松手不再打开修改
        assertTrue(row.findViewById(R.id.ll_item).performLongClick());
        // Only the earlier trip remains, and its reminder alarm is cancelled along with the
        // deleted trip.
        waitUntil(() -> ((ListView) travel.findViewById(R.id.lv_travel)).getAdapter().getCount() == 1);
        assertNull(alarms.peekNextScheduledAlarm());
    }

    @Test
    public void alteredTripIsSavedAndRemindsHourly() throws Exception {
        ActivityController<MyTravelActivity> controller = Robolectric.buildActivity(MyTravelActivity.class,
                fromTab(logIn(), R.id.ll_trip)).setup();
        MyTravelActivity travel = controller.get();
        travelRow(travel, "2016-06-01").findViewById(R.id.ll_item).performClick();
        AlterTravelActivity alter = open(AlterTravelActivity.class, waitForStarted(travel));
        // The existing trip opens in the edit screen with its time zone, 日本.
        assertEquals("日本", text(alter, R.id.tv_timeZone));
        // 清空后显示的提示文字不是行程
        alter.findViewById(R.id.ll_content).performClick();
        ((EditText) find(latestDialog(), EditText.class)).setText("");
        clickInDialog("确定");
        alter.findViewById(R.id.tv_next).performClick();
        // An empty content is refused with this message, not saved.
        assertNotNull(findText(latestDialog(), "请输入行程安排"));
        clickInDialog("确定");
        alter.findViewById(R.id.ll_content).performClick();
        ((EditText) find(latestDialog(), EditText.class)).setText("飞往大阪");
        clickInDialog("确定");
        alter.findViewById(R.id.ll_remind).performClick();
        // Item 2 of the reminder list is the hourly kind, shown as 每小时提醒 and scheduled with
        // INTERVAL_HOUR.
        find(latestDialog(), ListView.class).performItemClick(null, 2, 2);
        shadowOf(Looper.getMainLooper()).idle();
        alter.findViewById(R.id.tv_next).performClick();
        waitUntil(alter::isFinishing);

        controller.pause().resume();
        View row = travelRow(travel, "飞往大阪");
        assertEquals("每小时提醒", text(row, R.id.tv_remindType));
        ShadowAlarmManager alarms = shadowOf((AlarmManager) travel.getSystemService(Context.ALARM_SERVICE));
        assertEquals(AlarmManager.INTERVAL_HOUR, alarms.peekNextScheduledAlarm().getIntervalMs());
    }
}
