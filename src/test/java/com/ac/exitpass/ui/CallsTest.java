/*
 * Exercises the calling features end to end: dial pad checks before a call, the call screen for
 * outgoing and incoming calls, number suggestions, the recent calls list with avatars and
 * deletion, call details with paging, and SIP re-registration. Tests log in against the local
 * ApiServer, with call history served by a CallLogProvider under CallLog.AUTHORITY and, where
 * needed, contacts from a ContactsProvider. Helpers open the call tab, press keypad keys by label,
 * build list rows through the adapter and pick dialog entries. Others open the call screen from
 * the intent an activity started, and most steps end in waitUntil polling the main looper.
 */
package com.ac.exitpass.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.CallLog;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ac.exitpass.R;
import com.ac.exitpass.app.CustomApplication;
import com.ac.exitpass.linphone.LinphoneManager;
import com.ac.exitpass.model.data.CallLogQueryHandler;
import com.ac.exitpass.ui.activity.CallDetailActivity;
import com.ac.exitpass.ui.activity.LinphoneCallActivity;
import com.ac.exitpass.ui.activity.MainActivity;
import com.ac.exitpass.ui.fragment.CallFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.linphone.core.LinphoneCore;
import org.linphone.core.LinphoneProxyConfig;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import devicestub.CallLogProvider;
import devicestub.ContactsProvider;

import static com.ac.exitpass.TestSupport.click;
import static com.ac.exitpass.TestSupport.clickInDialog;
import static com.ac.exitpass.TestSupport.contact;
import static com.ac.exitpass.TestSupport.findText;
import static com.ac.exitpass.TestSupport.hostServices;
import static com.ac.exitpass.TestSupport.logIn;
import static com.ac.exitpass.TestSupport.server;
import static com.ac.exitpass.TestSupport.text;
import static com.ac.exitpass.TestSupport.waitForStarted;
import static com.ac.exitpass.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The call jobs: dial pad, call screen, incoming calls, suggestions, recent calls and details, against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class CallsTest {

    private CustomApplication app;

    @Before
    public void setUp() {
        server();
        hostServices();
        app = CustomApplication.getInstance();
        // Registering the call log provider here means logCall's inserts and the app's own queries
        // both reach this provider.
        Robolectric.setupContentProvider(CallLogProvider.class, CallLog.AUTHORITY);
    }

    private void logCall(String number, int type, long date, int duration) {
        ContentValues values = new ContentValues();
        values.put(CallLog.Calls.NUMBER, number);
        values.put(CallLog.Calls.TYPE, type);
        values.put(CallLog.Calls.DATE, date);
        values.put(CallLog.Calls.DURATION, duration);
        app.getContentResolver().insert(CallLog.Calls.CONTENT_URI, values);
    }

    /** "number type" of each call in the log, newest first. */
    private List<String> loggedCalls() {
        List<String> calls = new ArrayList<>();
        try (Cursor c = app.getContentResolver().query(CallLog.Calls.CONTENT_URI,
                new String[]{CallLog.Calls.NUMBER, CallLog.Calls.TYPE}, null, null, CallLog.Calls.DEFAULT_SORT_ORDER)) {
            while (c.moveToNext()) calls.add(c.getString(0) + " " + c.getInt(1));
        }
        return calls;
    }

    /**
     * Switches main to the call tab, then searches the fragment manager for the CallFragment and
     * waits until it has a view. The AssertionError means no such fragment was attached.
     */
    private static View openCallTab(MainActivity main) throws Exception {
        click(main.findViewById(R.id.ll_call));
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof CallFragment) {
                waitUntil(() -> f.getView() != null);
                return f.getView();
            }
        }
        throw new AssertionError("no call tab");
    }

    private static void dial(View callTab, String digits) {
        // Each digit is pressed by finding the keypad view whose text is exactly that character,
        // so a key's label must match the character typed.
        for (char c : digits.toCharArray()) findText(callTab.findViewById(R.id.ll_keypad), String.valueOf(c)).performClick();
    }

    private static View row(View parent, int listId, int position) {
        ListView list = (ListView) parent.findViewById(listId);
        // Asks the adapter for a fresh view of that position with no convertView, so the row
        // reflects the adapter's current data even when the list has not laid it out.
        return list.getAdapter().getView(position, null, list);
    }

    /** A finger held on the view past the long-press timeout, then lifted. */
    private static void longPress(View view) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // Idling the main looper 200 ms past the long-press timeout lets the view's posted
        // long-press check fire before the finger is lifted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 200));
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
    }

    private static void dialogSays(String message) throws Exception {
        waitUntil(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && findText(d.getWindow().getDecorView(), message) != null;
        });
    }

    /** Picks an entry of the latest SelectDialog (its entries are list items). */
    private static void pick(String item) throws Exception {
        final ListView[] list = new ListView[1];
        waitUntil(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            View v = d == null || !d.isShowing() ? null : findText(d.getWindow().getDecorView(), item);
            // The dialog's entries are TextViews inside a ListView, so the parent of the matching
            // text is taken as the list.
            return v != null && (list[0] = (ListView) v.getParent()) != null;
        });
        ListAdapter adapter = list[0].getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // The click goes through performItemClick so the dialog's item listener runs; items
            // are matched by equality with the entry string.
            if (item.equals(adapter.getItem(i))) list[0].performItemClick(adapter.getView(i, null, list[0]), i, i);
        }
    }

    /** The call screen that the activity started, checked and opened; waits until it shows the call connected. */
    private static LinphoneCallActivity callScreen(Activity from, int type, String number) throws Exception {
        Intent intent = waitForStarted(from);
        assertEquals(LinphoneCallActivity.class.getName(), intent.getComponent().getClassName());
        // Type 2 marks a call the user placed and type 1 an incoming call, as the tests below use
        // them. Only outgoing calls are waited on until the state reads 通话中 (in call).
        assertEquals(type, intent.getIntExtra("type", 0));
        assertEquals(number, intent.getStringExtra("number"));
        LinphoneCallActivity screen = Robolectric.buildActivity(LinphoneCallActivity.class, intent).setup().get();
        if (type == 2) waitUntil(() -> "通话中".equals(text(screen.getWindow().getDecorView(), R.id.tv_state)));
        return screen;
    }

    private static void hangUp(LinphoneCallActivity screen) throws Exception {
        screen.findViewById(R.id.tv_hangup).performClick();
        // Tapping hang up must finish the call screen, and the tests rely on this before checking
        // the call log.
        waitUntil(screen::isFinishing);
    }

    @Test
    public void dialPadTypesDeletesHidesAndRefusesWhatInvateRefuses() throws Exception {
        MainActivity main = logIn();
        View tab = openCallTab(main);
        dial(tab, "1380");
        // The four key presses appear as "1380", and the call tab's controls are shown.
        assertEquals("1380", text(tab, R.id.tv_number));
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_call_tab).getVisibility());
        click(main.findViewById(R.id.ll_clean));
        // ll_clean removes only the last digit, so "1380" becomes "138".
        assertEquals("138", text(tab, R.id.tv_number));
        click(main.findViewById(R.id.ll_hide));
        assertEquals(View.GONE, tab.findViewById(R.id.ll_keypad).getVisibility());
        click(main.findViewById(R.id.ll_call));
        assertEquals(View.VISIBLE, tab.findViewById(R.id.ll_keypad).getVisibility());

        // Three deletes empty "138", so calling now must report that no number was entered.
        for (int i = 0; i < 3; i++) click(main.findViewById(R.id.ll_clean));
        click(main.findViewById(R.id.ll_call_p));
        dialogSays("请输入号码。");
        clickInDialog("好的");

        dial(tab, "13800138000");
        click(main.findViewById(R.id.ll_call_p));
        // 13800138000 is the logged-in sample user's own phone, which the dial pad refuses; eleven
        // deletes then clear it.
        dialogSays("您不可以拨打自己的电话。");
        clickInDialog("好的");
        for (int i = 0; i < 11; i++) click(main.findViewById(R.id.ll_clean));

        dial(tab, "13900139000");
        ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // With no active network the call cannot start and the failure dialog appears; the saved
        // network is put back afterwards.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        click(main.findViewById(R.id.ll_call_p));
        dialogSays("电话初始化失败,请检查网络后重试.");
        clickInDialog("好的");
        shadowOf(connectivity).setActiveNetworkInfo(network);

        // Zero balance and zero gift credit together bring up the top-up prompt. Choosing to top
        // up later keeps the typed number.
        app.setValue("balance", "0.00");
        app.setValue("gift", "0.00");
        click(main.findViewById(R.id.ll_call_p));
        dialogSays("您的余额不足，是否前往充值？");
        clickInDialog("稍后再充");
        assertEquals("13900139000", text(tab, R.id.tv_number));

        // 9 开头的 8 位内部分机号不看余额
        for (int i = 0; i < 11; i++) click(main.findViewById(R.id.ll_clean));
        dial(tab, "91234567");
        click(main.findViewById(R.id.ll_call_p));
        // 91234567 passes despite the zero balance and reaches an outgoing call screen; after
        // hanging up, the dial pad is empty again.
        hangUp(callScreen(main, 2, "91234567"));
        assertEquals("", text(tab, R.id.tv_number));
    }

    @Test
    public void outgoingCallShowsCostControlsTheCallAndLogsIt() throws Exception {
        MainActivity main = logIn();
        View tab = openCallTab(main);
        dial(tab, "13900139000");
        click(main.findViewById(R.id.ll_call_p));
        LinphoneCallActivity screen = callScreen(main, 2, "13900139000");
        View view = screen.getWindow().getDecorView();
        assertEquals("资费：0.08元/分钟", text(view, R.id.tv_rate));
        // The info line is filled in later, combining the destination's rate with the 25.60
        // balance from login.
        waitUntil(() -> text(view, R.id.tv_info).startsWith("中国  0.08元/分钟\n余额：25.60元"));

        LinphoneCore core = LinphoneManager.getInstance().getLinphoneCore();
        // Mute, speaker and DTMF keys act on the LinphoneCore that the manager holds. The speaker
        // is toggled twice, so its label returns to 免提 (speaker).
        screen.findViewById(R.id.tv_quiet).performClick();
        assertTrue(core.isMicMuted());
        assertEquals("取消静音", text(view, R.id.tv_quiet));
        screen.findViewById(R.id.tv_speaker).performClick();
        assertTrue(core.isSpeakerEnabled());
        screen.findViewById(R.id.tv_speaker).performClick();
        assertEquals("免提", text(view, R.id.tv_speaker));
        screen.findViewById(R.id.tv_keypad).performClick();
        findText(screen.findViewById(R.id.ll_dtmf), "1").performClick();
        findText(screen.findViewById(R.id.ll_dtmf), "#").performClick();
        assertEquals("1#", core.getSentDtmf());

        // Removing the balance before hanging up makes the later wait show that the balance is
        // fetched again after the call.
        app.remove("balance");
        hangUp(screen);
        assertEquals("13900139000 " + CallLog.Calls.OUTGOING_TYPE, loggedCalls().get(0));
        waitUntil(() -> "25.60".equals(app.getValue("balance")));
    }

    @Test
    public void incomingCallIsAnsweredOrDeclined() throws Exception {
        MainActivity main = logIn();
        LinphoneCore core = LinphoneManager.getInstance().getLinphoneCore();
        // The caller is given as a SIP address, yet the call screen's number extra must be the
        // bare 13900139000.
        core.simulateIncomingCall("sip:13900139000@sip.voip-service.example");
        LinphoneCallActivity screen = callScreen(main, 1, "13900139000");
        View view = screen.getWindow().getDecorView();
        assertEquals("13900139000", text(view, R.id.tv_name));
        assertEquals("来电", text(view, R.id.tv_state));
        screen.findViewById(R.id.tv_answer).performClick();
        waitUntil(() -> "通话中".equals(text(view, R.id.tv_state)));
        hangUp(screen);

        // The second call is declined from the screen, whose hang-up button reads 拒接 (decline)
        // while ringing.
        core.simulateIncomingCall("13900139000");
        LinphoneCallActivity declined = callScreen(main, 1, "13900139000");
        assertEquals("拒接", text(declined.getWindow().getDecorView(), R.id.tv_hangup));
        hangUp(declined);
        // Newest first, the log must hold the declined call as missed above the answered call as
        // incoming.
        assertEquals(CallLog.Calls.MISSED_TYPE + "," + CallLog.Calls.INCOMING_TYPE,
                loggedCalls().get(0).split(" ")[1] + "," + loggedCalls().get(1).split(" ")[1]);
    }

    @Test
    public void suggestionsListLoggedNumbersAndCallOrOpenThem() throws Exception {
        // Two outgoing calls, one and two minutes ago, plus one contact number, give three numbers
        // for the suggestions to draw on.
        long now = System.currentTimeMillis();
        logCall("13900139000", CallLog.Calls.OUTGOING_TYPE, now - 60000, 30);
        logCall("0085261234567", CallLog.Calls.OUTGOING_TYPE, now - 120000, 10);
        Robolectric.setupContentProvider(ContactsProvider.class, "com.android.contacts");
        contact(1, "王小明", "13900139001");
        logIn();
        // 费率表在第一次打开时才取回，拨号页下次打开时才读到它
        waitUntil(() -> app.getValue("rate") != null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View tab = openCallTab(main);
        // 联想取自已读出的通话记录
        ListView calls = (ListView) tab.findViewById(R.id.lv_call);
        // The recent list must show both logged calls, and its adapter count also includes the
        // footer views.
        waitUntil(() -> calls.getAdapter().getCount() == 2 + calls.getFooterViewsCount());
        dial(tab, "139");
        // 通话记录在前，通讯录的号码在后
        waitUntil(() -> ((ListView) tab.findViewById(R.id.lv_tip)).getAdapter().getCount() == 2);
        // Typing 139 matches both 13900139000 from the log and 13900139001 from the contacts. The
        // contact row is labelled 通讯录 (contacts) where a time would go.
        View contact = row(tab, R.id.lv_tip, 1);
        assertEquals("13900139001", text(contact, R.id.tv_phone));
        assertEquals("王小明", text(contact, R.id.tv_name));
        assertEquals("通讯录", text(contact, R.id.tv_time));
        View tip = row(tab, R.id.lv_tip, 0);
        assertEquals("13900139000", text(tip, R.id.tv_phone));
        tip.findViewById(R.id.ll_item).performClick();
        // Tapping a suggestion opens a choice dialog, and 查看详细 (view details) must start the
        // detail screen for that number.
        pick("查看详细");
        Intent detail = waitForStarted(main);
        assertEquals(CallDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("13900139000", detail.getStringExtra("phone"));

        for (int i = 0; i < 3; i++) click(main.findViewById(R.id.ll_clean));
        // After clearing 139, the prefix 00852 matches only the Hong Kong number, and 拨打 (call)
        // places it at the Hong Kong rate.
        dial(tab, "00852");
        waitUntil(() -> ((ListView) tab.findViewById(R.id.lv_tip)).getAdapter().getCount() == 1);
        row(tab, R.id.lv_tip, 0).findViewById(R.id.ll_item).performClick();
        pick("拨打");
        LinphoneCallActivity screen = callScreen(main, 2, "0085261234567");
        waitUntil(() -> text(screen.getWindow().getDecorView(), R.id.tv_info).startsWith("中国香港  0.39元/分钟"));
        hangUp(screen);
    }

    @Test
    public void recentCallsShowTheLogWithMemberAvatarsAndDeleteAnEntry() throws Exception {
        // Only 13900139000 gets a photo on the server, so the other caller keeps the default
        // avatar.
        server().setPhoto("13900139000");
        long now = System.currentTimeMillis();
        logCall("18612345678", CallLog.Calls.INCOMING_TYPE, now - 120000, 0);
        logCall("13900139000", CallLog.Calls.OUTGOING_TYPE, now - 60000, 65);
        MainActivity main = logIn();
        View tab = openCallTab(main);
        ListView list = (ListView) tab.findViewById(R.id.lv_call);
        waitUntil(() -> list.getAdapter().getCount() == 2 + list.getFooterViewsCount());
        View first = row(tab, R.id.lv_call, 0);
        assertEquals("13900139000", text(first, R.id.tv_name));
        // Durations show as hours, minutes and seconds, so 65 seconds reads 00:01:05 and 0 seconds
        // reads 00:00:00.
        assertEquals("呼出\t00:01:05", text(first, R.id.tv_call));
        assertEquals("呼入\t00:00:00", text(row(tab, R.id.lv_call, 1), R.id.tv_call));

        // 会员头像由 api_CheckMemober 的地址取回缓存，列表下次显示时用上
        waitUntil(() -> app.getImageCache("13900139000user_avatar_url_key") != null);
        // The row is built again after the cache fills, so the new view takes the cached image
        // instead of R.mipmap.ic_avatar.
        ImageView avatar = (ImageView) row(tab, R.id.lv_call, 0).findViewById(R.id.iv_avatar);
        waitUntil(() -> avatar.getDrawable() != null && shadowOf(avatar.getDrawable()).getCreatedFromResId() != R.mipmap.ic_avatar);
        ImageView stranger = (ImageView) row(tab, R.id.lv_call, 1).findViewById(R.id.iv_avatar);
        waitUntil(() -> stranger.getDrawable() != null && shadowOf(stranger.getDrawable()).getCreatedFromResId() == R.mipmap.ic_avatar);

        click(main.findViewById(R.id.ll_call)); // 收起拨号盘，列表才露出来
        final View[] shown = new View[1];
        waitUntil(() -> (shown[0] = findText(list, "13900139000")) != null);
        while (shadowOf(main).getNextStartedActivity() != null) ;
        // The long press goes to the row holding the number's text. The delete entry and its
        // confirmation then remove that call from the log.
        longPress((View) shown[0].getParent());
        pick("删除");
        clickInDialog("删除");
        waitUntil(() -> loggedCalls().size() == 1);
        assertNull("长按不再打开详情", shadowOf(main).getNextStartedActivity());
        assertEquals("18612345678 " + CallLog.Calls.INCOMING_TYPE, loggedCalls().get(0));
        assertEquals(1 + list.getFooterViewsCount(), list.getAdapter().getCount());
    }

    @Test
    public void callLogQueryClosesItsCursor() {
        MatrixCursor cursor = new MatrixCursor(new String[]{CallLog.Calls.DATE, CallLog.Calls.NUMBER,
                CallLog.Calls.TYPE, CallLog.Calls.CACHED_NAME, CallLog.Calls._ID, CallLog.Calls.DURATION});
        cursor.addRow(new Object[]{0L, "13900139000", CallLog.Calls.OUTGOING_TYPE, "", 1, 30});
        // An anonymous subclass calls the protected onQueryComplete from its initializer, handing
        // it a one-row cursor that the test then checks was closed.
        new CallLogQueryHandler(app.getContentResolver()) {{ onQueryComplete(0, null, cursor); }};
        assertTrue(cursor.isClosed());
    }

    /** 服务器地址解析晚于注册时，解析出来后再注册一次 */
    @Test
    public void registrationIsMadeAgainOnceTheServerAddressIsLookedUp() throws Exception {
        logIn();
        LinphoneCore core = LinphoneManager.getInstance().getLinphoneCore();
        waitUntil(() -> core.getDefaultProxyConfig() != null && core.getDefaultProxyConfig().isRegistered());
        // The first registered proxy config is kept so the test can see a different one replace
        // it.
        LinphoneProxyConfig first = core.getDefaultProxyConfig();
        // Resolving the server address after registration must produce a new default proxy config
        // that registers in turn.
        LinphoneManager.getInstance().getDomainFromAddress("127.0.0.1");
        waitUntil(() -> core.getDefaultProxyConfig() != first && core.getDefaultProxyConfig().isRegistered());
    }

    private CallDetailActivity openDetail(MainActivity main, int position) throws Exception {
        View tab = openCallTab(main);
        ListView list = (ListView) tab.findViewById(R.id.lv_call);
        // Waits until the list holds more real rows than position, footers excluded, so the
        // requested row exists.
        waitUntil(() -> list.getAdapter().getCount() - list.getFooterViewsCount() > position);
        row(tab, R.id.lv_call, position).findViewById(R.id.ll_item).performClick();
        Intent intent = waitForStarted(main);
        assertEquals(CallDetailActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(CallDetailActivity.class, intent).setup().get();
    }

    private static int detailRows(CallDetailActivity detail) {
        ListView list = (ListView) detail.findViewById(R.id.lv_detail);
        return list.getAdapter().getCount() - list.getFooterViewsCount();
    }

    @Test
    public void callDetailsShowTheNumbersCallsAndMoreOnScrolling() throws Exception {
        long now = System.currentTimeMillis();
        // Thirty outgoing calls, i seconds long and a minute apart, start an hour ago and go back
        // from there, plus one newer incoming call. The test opens position 1, expecting
        // 13900139000 there behind that newer call.
        for (int i = 0; i < 30; i++) logCall("13900139000", CallLog.Calls.OUTGOING_TYPE, now - 3600000 - i * 60000, i);
        logCall("18612345678", CallLog.Calls.INCOMING_TYPE, now - 60000, 5);
        CallDetailActivity detail = openDetail(logIn(), 1);
        assertEquals("139..", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("号码:\t13900139000", text(row(detail.getWindow().getDecorView(), R.id.lv_phones, 0), R.id.tv_phone));
        // The detail list first shows 25 of the 30 calls.
        waitUntil(() -> detailRows(detail) == 25);

        ListView list = (ListView) detail.findViewById(R.id.lv_detail);
        // The ListView itself is the scroll listener. Reporting rows 20 onward as visible up to
        // the last row, then an idle scroll state, asks for the next page, which brings in the
        // last 5 calls.
        AbsListView.OnScrollListener scroll = (AbsListView.OnScrollListener) list;
        scroll.onScroll(list, 20, list.getAdapter().getCount() - 20, list.getAdapter().getCount());
        scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // The half-second idle lets any delayed loading on the main looper run before the count is
        // polled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        waitUntil(() -> detailRows(detail) == 30);
    }

    @Test
    public void callingBackFromDetailsPlacesTheCallAndAddsItToTheList() throws Exception {
        // One missed call gives the detail screen a single row, and calling back from the phone
        // row must add the outgoing call as a second row.
        logCall("13900139000", CallLog.Calls.MISSED_TYPE, System.currentTimeMillis() - 60000, 0);
        CallDetailActivity detail = openDetail(logIn(), 0);
        waitUntil(() -> detailRows(detail) == 1);
        row(detail.getWindow().getDecorView(), R.id.lv_phones, 0).findViewById(R.id.iv_call).performClick();
        hangUp(callScreen(detail, 2, "13900139000"));
        waitUntil(() -> detailRows(detail) == 2);
        assertEquals("13900139000 " + CallLog.Calls.OUTGOING_TYPE, loggedCalls().get(0));
    }

    @Test
    public void rateLookupWithNoRateCachedLeavesTheDetailScreenRunning() throws Exception {
        List<Throwable> uncaught = new ArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // Every uncaught exception from any thread is collected instead of ending the run, so a
        // failure in background work shows up in the assertion.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> uncaught.add(e));
        try {
            // With no rate table cached, the detail screen for a Hong Kong number must keep
            // running, and no thread may throw within 300 ms.
            app.remove("rate");
            CallDetailActivity detail = Robolectric.buildActivity(CallDetailActivity.class,
                    new Intent().putExtra("phone", "0085261234567")).setup().get();
            Thread.sleep(300);
            assertTrue(uncaught.toString(), uncaught.isEmpty());
            assertTrue(!detail.isFinishing());
        } finally {
            // The previous handler is restored even when an assertion fails, so later tests run
            // with it.
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }
}
