package com.ac.exitpass.ui;

import android.Manifest;
import android.app.Application;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ac.exitpass.R;
import com.ac.exitpass.app.CustomApplication;
import com.ac.exitpass.model.entity.CallMsgDetailEntity;
import com.ac.exitpass.service.JPushService;
import com.ac.exitpass.ui.activity.AgentActivity;
import com.ac.exitpass.ui.activity.BalanceActivity;
import com.ac.exitpass.ui.activity.CallDetailActivity;
import com.ac.exitpass.ui.activity.CallMsgActivity;
import com.ac.exitpass.ui.activity.CallMsgDetailActivity;
import com.ac.exitpass.ui.activity.HomeActivity;
import com.ac.exitpass.ui.activity.LinphoneCallActivity;
import com.ac.exitpass.ui.activity.MainActivity;
import com.ac.exitpass.ui.activity.MissCalTipActivity;
import com.ac.exitpass.ui.activity.MissCallTipDetailActivity;
import com.ac.exitpass.ui.activity.MyTravelActivity;
import com.ac.exitpass.ui.activity.SystemMsgActivity;
import com.ac.exitpass.ui.activity.WebActivity;
import com.ac.exitpass.ui.fragment.MeFragment;
import com.ac.exitpass.ui.fragment.MissCallFragment;
import com.ac.exitpass.ui.view.AudioPopWindows;

import cn.jpush.android.api.JPushInterface;
import devicestub.ContactsProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static com.ac.exitpass.TestSupport.click;
import static com.ac.exitpass.TestSupport.clickInDialog;
import static com.ac.exitpass.TestSupport.contact;
import static com.ac.exitpass.TestSupport.find;
import static com.ac.exitpass.TestSupport.findText;
import static com.ac.exitpass.TestSupport.hostServices;
import static com.ac.exitpass.TestSupport.logIn;
import static com.ac.exitpass.TestSupport.server;
import static com.ac.exitpass.TestSupport.waitForStarted;
import static com.ac.exitpass.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The secretary tab and push: voicemail, missed calls, system messages, home mode, each from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class SecretaryTest {

    /**
     * Fresh per test because setUp runs before every test method.
     */
    private CustomApplication app;

    @Before
    public void setUp() {
        server();
        hostServices();
        app = CustomApplication.getInstance();
    }

    /** Lets the clock run (delayed posts, layout) until the condition holds. */
    private static void until(Callable<Boolean> condition) throws Exception {
        waitUntil(() -> {
            // Each poll first advances the main looper by 50 ms, so delayed posts and layout
            // passes can run before the condition is checked again.
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            return condition.call();
        });
    }

    private static void untilToast(String text) throws Exception {
        until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Fails at once, rather than returning null, when the fragment is not attached, so a missing
     * tab is not reported later as a NullPointerException.
     */
    private static View tab(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MissCallFragment) return f.getView();
        }
        throw new AssertionError("no secretary tab");
    }

    /** Holds the app's requests (AsyncTask's serial executor) until the latch is counted down; they then run in the order made. */
    private static CountDownLatch holdRequests() {
        // One task queued on the serial executor blocks it. Every request queued afterwards waits
        // behind it and then runs in the order it was made.
        CountDownLatch held = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                held.await();
            } catch (InterruptedException e) {
                // Restores the interrupt flag so the executor thread still sees the interruption.
                Thread.currentThread().interrupt();
            }
        });
        return held;
    }

    /** The list row (ll_item) that shows the text, or null. */
    private static View row(View list, String text) {
        // Walks up from the matching text to its ll_item ancestor, so a click or long click
        // reaches the row's listener and not the inner TextView.
        View v = findText(list, text);
        while (v != null && v.getId() != R.id.ll_item) v = (View) v.getParent();
        return v;
    }

    private static String visibleText(View root, int id) {
        TextView v = (TextView) root.findViewById(id);
        // A view that is not VISIBLE yields null, so assertEquals("", …) means the view is shown
        // with empty text.
        return v.getVisibility() == View.VISIBLE ? v.getText().toString() : null;
    }

    private static <T> T open(Class<T> type, Intent intent) {
        // Checks the target before building, so a wrong screen fails with both class names instead
        // of a cast error.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // The raw Class cast is needed only because buildActivity's bound does not accept
        // Class<T>.
        return type.cast(Robolectric.buildActivity((Class) type, intent).setup().get());
    }

    private static View rowAt(ListView list, int position) {
        list.setSelection(position);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // Child indexes count from the first visible row. For example, position 3 with first
        // visible position 2 is child 1.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** The user scrolls to the bottom of the list and lets go. */
    private static void scrollToEnd(ListView list) {
        list.setSelection(list.getCount() - 1);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // setSelection reports no scroll-state change, so the idle state is passed to the listener
        // directly to run the list's load-more check.
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    private void push(String action, String extra) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(action).putExtra(JPushInterface.EXTRA_EXTRA, extra));
        // Running the looper delivers the broadcast now, so assertions right after a push see what
        // the receiver did.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void dashboardShowsUnreadVoicemailsDotsAndBadge() throws Exception {
        app.setValue("unreadMissedCall", "1");
        app.setValue("unreadCommission", "2");
        app.setValue("unreadMyTravel", "1");
        MainActivity main = logIn();
        View tab = tab(main);
        RecyclerView unread = (RecyclerView) tab.findViewById(R.id.recycler_view);
        until(() -> findText(unread, "13687654321") != null);
        // This number does appear in the full voicemail list (see the delete test), so its absence
        // shows the dashboard lists only unread ones.
        assertNull(findText(unread, "075583001234"));
        assertEquals(View.VISIBLE, tab.findViewById(R.id.tv_msg_little_red_point).getVisibility());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.tv_miss_call_little_red_point).getVisibility());
        assertEquals("3", visibleText(tab, R.id.tv_little_white_point));
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_little_red_point).getVisibility());
        assertEquals("", visibleText(tab, R.id.tv_home_mode));
    }

    @Test
    public void voicemailsListWithTheirBannerOrTheErrorPad() throws Exception {
        MainActivity main = logIn();
        tab(main).findViewById(R.id.ll_msg).performClick();
        CallMsgActivity msgs = open(CallMsgActivity.class, waitForStarted(main));
        RecyclerView list = (RecyclerView) msgs.findViewById(R.id.recycler_view);
        until(() -> row(list, "13687654321") != null && find(list, ImageView.class) != null);
        assertTrue(findText(row(list, "13687654321"), "未读") != null);
        find(list, ImageView.class).performClick();
        Intent web = waitForStarted(msgs);
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("留言信箱全新升级", web.getStringExtra("adTitle"));

        // Nothing normally listens on loopback port 1, so every request from this screen fails to
        // connect.
        System.setProperty("exitpass.api.url", "http://127.0.0.1:1/api/");
        try {
            CallMsgActivity offline = Robolectric.buildActivity(CallMsgActivity.class).setup().get();
            until(() -> offline.findViewById(R.id.ll_statusPad).getVisibility() == View.VISIBLE);
            assertEquals("网络已断开,请检查您的网络后重试..", visibleText(offline.findViewById(R.id.ll_statusPad), R.id.tv_status));
        } finally {
            // Runs even when the offline assertions fail, so later steps do not keep the
            // unreachable address.
            server();
        }
    }

    @Test
    public void deletingACallersVoicemailsRemovesTheRow() throws Exception {
        MainActivity main = logIn();
        tab(main).findViewById(R.id.ll_msg).performClick();
        ActivityController<CallMsgActivity> screen = Robolectric.buildActivity(CallMsgActivity.class, waitForStarted(main)).setup();
        RecyclerView list = (RecyclerView) screen.get().findViewById(R.id.recycler_view);
        until(() -> row(list, "075583001234") != null);
        // Back from a caller's screen the list is asked for again; the delete is confirmed before that reply
        CountDownLatch held = holdRequests();
        try {
            // The pause and resume queue the list refetch behind the held executor, so the delete
            // runs while that reply is still pending.
            screen.pause().resume();
            // 长按已处理, 松手不再打开详情
            assertTrue(row(list, "075583001234").performLongClick());
            clickInDialog("确定");
        } finally {
            held.countDown();
        }
        // The other caller must still be listed, which shows the list was reloaded and not just
        // cleared.
        until(() -> row(list, "075583001234") == null && row(list, "13687654321") != null);
    }

    @Test
    public void playingAVoicemailMarksItReadAndLongPressDeletesOne() throws Exception {
        app.setValue("unreadCallMsg", "1");
        MainActivity main = logIn();
        tab(main).findViewById(R.id.ll_msg).performClick();
        CallMsgActivity msgs = open(CallMsgActivity.class, waitForStarted(main));
        RecyclerView list = (RecyclerView) msgs.findViewById(R.id.recycler_view);
        until(() -> row(list, "13912345678") != null);
        row(list, "13912345678").performClick();
        Intent toDetail = waitForStarted(msgs);
        CallMsgDetailActivity detail = open(CallMsgDetailActivity.class, toDetail);
        ListView messages = (ListView) detail.findViewById(R.id.lv_detail);
        // Waiting for the child count too ensures the rows are laid out before getChildAt is used.
        until(() -> messages.getCount() == 2 && messages.getChildCount() == 2);

        // The host's media player learns the length of the wav the stand-in serves
        String wavUrl = ((CallMsgDetailEntity.DataEntity) messages.getItemAtPosition(0)).getWavFile();
        byte[] wav;
        try (InputStream in = new URL(wavUrl).openStream()) {
            wav = in.readAllBytes();
        }
        ByteBuffer header = ByteBuffer.wrap(wav).order(ByteOrder.LITTLE_ENDIAN);
        // Canonical 44-byte WAV header: the data size is at offset 40 and the byte rate at offset
        // 28. For example, 16000 bytes at 8000 bytes/s gives 2000 ms. A file with extra chunks
        // before the data would give a wrong length.
        int ms = (int) (header.getInt(40) * 1000L / header.getInt(28));
        // ShadowMediaPlayer only prepares data sources it has media info for, so this must be
        // registered before the message is tapped.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(wavUrl), new ShadowMediaPlayer.MediaInfo(ms, 0));

        // The other message is deleted before the read mark's reply comes
        CountDownLatch held = holdRequests();
        try {
            messages.getChildAt(0).findViewById(R.id.ll_msg).performClick();
            AudioPopWindows player = (AudioPopWindows) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertTrue(player.isShowing() && player.getPlayer().isPlaying());
            assertEquals(ms, player.getPlayer().getDuration());
            player.dismiss();
            // A row built fresh from the adapter with a null convertView checks the item's own
            // read state, not a stale child view.
            assertEquals(View.GONE, messages.getAdapter().getView(0, null, messages).findViewById(R.id.iv_red_point).getVisibility());

            messages.getChildAt(1).findViewById(R.id.ll_item).performLongClick();
            clickInDialog("确定");
        } finally {
            // Released in finally so a failed assertion cannot leave the serial executor blocked.
            held.countDown();
        }
        // The read mark's reply runs only after the release, and it clears the counter seeded
        // above.
        until(() -> "0".equals(app.getValue("unreadCallMsg")));
        clickInDialog("删除成功");
        until(() -> messages.getCount() == 1);
        // Reopening with the same intent fetches again, so status "1" shows the read mark was
        // stored, not only shown.
        CallMsgDetailActivity again = open(CallMsgDetailActivity.class, toDetail);
        ListView reread = (ListView) again.findViewById(R.id.lv_detail);
        until(() -> reread.getCount() == 1);
        assertEquals("1", ((CallMsgDetailEntity.DataEntity) reread.getItemAtPosition(0)).getStatus());
    }

    @Test
    public void missedCallRemindersPageByTen() throws Exception {
        app.setValue("unreadMissedCall", "3");
        MainActivity main = logIn();
        tab(main).findViewById(R.id.ll_miss_call).performClick();
        // The counter is cleared by the tab click itself, before the reminders screen exists.
        assertEquals("0", app.getValue("unreadMissedCall"));
        MissCalTipActivity tips = open(MissCalTipActivity.class, waitForStarted(main));
        ListView list = (ListView) tips.findViewById(R.id.lv_system);
        until(() -> list.getCount() == 10);
        scrollToEnd(list);
        until(() -> list.getCount() == 20);
        // 末页不满 10 条时是"没有更多了", 正好满页时再取到空页
        while (!String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("没有更多")) {
            int count = list.getCount();
            scrollToEnd(list);
            until(() -> list.getCount() > count || String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("没有更多"));
        }
        // Items are compared by toString; a count equal to the set size means no item was loaded
        // twice across pages.
        Set<String> times = new HashSet<>();
        for (int i = 0; i < list.getCount(); i++) {
            times.add(list.getItemAtPosition(i).toString());
        }
        assertEquals(list.getCount(), times.size());
        // At least three pages, so a page after the second was fetched as well.
        assertTrue(list.getCount() >= 30);
    }

    /** Opens the missed-call reminders from the secretary tab, then the calls of the stranger 13700001111. */
    private static MissCallTipDetailActivity strangersCalls(MainActivity main) throws Exception {
        tab(main).findViewById(R.id.ll_miss_call).performClick();
        MissCalTipActivity tips = open(MissCalTipActivity.class, waitForStarted(main));
        ListView list = (ListView) tips.findViewById(R.id.lv_system);
        until(() -> row(list, "一个陌生号码：13700001111") != null);
        row(list, "一个陌生号码：13700001111").performClick();
        return open(MissCallTipDetailActivity.class, waitForStarted(tips));
    }

    @Test
    public void oneNumbersMissedCallsPageByTwentyWithoutRepeats() throws Exception {
        MissCallTipDetailActivity detail = strangersCalls(logIn());
        assertEquals("13700001111", ((TextView) detail.findViewById(R.id.tv_number)).getText().toString());
        ListView calls = (ListView) detail.findViewById(R.id.lv_system);
        until(() -> calls.getCount() == 20);
        scrollToEnd(calls);
        // The second page adds only 10 to the first 20. A short page must still allow one more
        // fetch, which returns the end toast.
        until(() -> calls.getCount() == 30);
        scrollToEnd(calls);
        untilToast("没有更多了");
        // Reaching the end must not append anything or re-add the last page.
        assertEquals(30, calls.getCount());
    }

    @Test
    public void callingBackAMissedMainlandNumberShowsItsCost() throws Exception {
        app.setValue("current_code", "0081"); // 上一通打的是日本
        MissCallTipDetailActivity detail = strangersCalls(logIn());
        click(detail.findViewById(R.id.tv_call));
        LinphoneCallActivity screen = open(LinphoneCallActivity.class, waitForStarted(detail));
        // The saved country code of the previous call must not be applied to this callback; the
        // rate line must name 中国.
        until(() -> ((TextView) screen.findViewById(R.id.tv_info)).getText().toString().startsWith("中国  0.08元/分钟"));
    }

    @Test
    public void deletingMissedCallRemindersRemovesThemOnTheServer() throws Exception {
        MainActivity main = logIn();
        tab(main).findViewById(R.id.ll_miss_call).performClick();
        MissCalTipActivity tips = open(MissCalTipActivity.class, waitForStarted(main));
        ListView list = (ListView) tips.findViewById(R.id.lv_system);
        until(() -> findText(list, "来电时间：14:05:00") != null);
        assertTrue(row(list, "来电时间：14:05:00").performLongClick());
        clickInDialog("确定");
        untilToast("删除成功");
        until(() -> findText(list, "来电时间：14:05:00") == null);

        // 该号码只剩一条; 在详情里也删掉
        row(list, "来电时间：09:30:00").performClick();
        MissCallTipDetailActivity detail = open(MissCallTipDetailActivity.class, waitForStarted(tips));
        ListView calls = (ListView) detail.findViewById(R.id.lv_system);
        // The child count is awaited so getChildAt(0) returns a laid-out row.
        until(() -> calls.getCount() == 1 && calls.getChildCount() == 1);
        calls.getChildAt(0).findViewById(R.id.ll_item).performLongClick();
        clickInDialog("确定");
        untilToast("删除成功");

        // Built without an intent, this screen reloads from the server, so the check below proves
        // the deletes were done there.
        MissCalTipActivity reopened = Robolectric.buildActivity(MissCalTipActivity.class).setup().get();
        ListView fresh = (ListView) reopened.findViewById(R.id.lv_system);
        until(() -> fresh.getCount() == 10 && fresh.getChildCount() > 0);
        // Both deleted reminders belonged to this number, so it must no longer appear on the first
        // page.
        assertNull(findText(fresh, "一个陌生号码：13500002222"));
    }

    @Test
    public void systemMessagesPageAndOpenTheirTargets() throws Exception {
        app.setValue("unreadCommission", "2");
        // With the contacts provider in place, the first message can pass the caller's name as
        // well as the number.
        Robolectric.setupContentProvider(ContactsProvider.class, "com.android.contacts");
        contact(1, "王五", "13912345678");
        MainActivity main = logIn();
        tab(main).findViewById(R.id.rl_setting).performClick();
        assertEquals("0", app.getValue("unreadCommission"));
        SystemMsgActivity msgs = open(SystemMsgActivity.class, waitForStarted(main));
        ListView list = (ListView) msgs.findViewById(R.id.lv_system);
        until(() -> list.getCount() == 10 && list.getChildCount() > 0);
        // Targets are listed in row order: rows 0 to 3 must open these four screens.
        Class<?>[] targets = {CallDetailActivity.class, CallMsgActivity.class, AgentActivity.class, MyTravelActivity.class};
        for (int i = 0; i < targets.length; i++) {
            rowAt(list, i).findViewById(R.id.tv_detail).performClick();
            Intent started = waitForStarted(msgs);
            assertEquals(targets[i].getName(), started.getComponent().getClassName());
            // The phone comes from the message; the name is looked up from the contact added
            // above.
            if (i == 0) assertEquals("13912345678", started.getStringExtra("phone"));
            if (i == 0) assertEquals("王五", started.getStringExtra("name"));
        }
        assertEquals("行程：香港三日游", ((TextView) rowAt(list, 3).findViewById(R.id.tv_content2)).getText().toString());
        // 行程行被复用为来电提醒时四行都显示
        View recycled = list.getAdapter().getView(0, rowAt(list, 3), list);
        assertEquals(View.VISIBLE, recycled.findViewById(R.id.tv_content3).getVisibility());
        scrollToEnd(list);
        // 10 on the first page plus 2 on the last.
        until(() -> list.getCount() == 12);
        scrollToEnd(list);
        untilToast("没有更多了");
    }

    @Test
    public void homeModeDialsTheCarrierCodeAndSavesTheMode() throws Exception {
        Application host = RuntimeEnvironment.getApplication();
        shadowOf(host).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // The subscriber id is the input the screen uses to get the access number that is checked
        // below.
        shadowOf((TelephonyManager) host.getSystemService(Context.TELEPHONY_SERVICE)).setSubscriberId("460001234567890");
        MainActivity main = logIn();
        tab(main).findViewById(R.id.ll_home).performClick();
        HomeActivity home = open(HomeActivity.class, waitForStarted(main));
        TextView state = (TextView) home.findViewById(R.id.tv_home);
        // The access number must be stored before the toggle, because the dial string is built
        // from it.
        until(() -> "02161909000".equals(app.getValue("accessNumber")));

        home.findViewById(R.id.ll_home).performClick();
        clickInDialog("确定");
        Intent dial = waitForStarted(home);
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        // ACTION_CALL data is a tel: URI; the scheme-specific part is the digit string dialled.
        assertEquals("**62*02161909000#", dial.getData().getSchemeSpecificPart());
        // The mode is saved only after the dial; "1" marks it on.
        until(() -> "已开启".equals(state.getText().toString()) && "1".equals(app.getValue("isAbroad")));

        // 回到秘书台
        Instrumentation lifecycle = ReflectionHelpers.getField(main, "mInstrumentation");
        // The private Instrumentation field is used because the tab refreshes its home-mode label
        // only on resume.
        lifecycle.callActivityOnPause(main);
        lifecycle.callActivityOnResume(main);
        until(() -> "已开启".equals(visibleText(tab(main), R.id.tv_home_mode)));

        home.findViewById(R.id.ll_home).performClick();
        clickInDialog("确定");
        // Turning the mode off dials this fixed code with no access number, and saves "0".
        assertEquals("##62#", waitForStarted(home).getData().getSchemeSpecificPart());
        until(() -> "关闭".equals(state.getText().toString()) && "0".equals(app.getValue("isAbroad")));
    }

    @Test
    public void pushRegistrationIdReachesTheServer() throws Exception {
        logIn();
        Application host = RuntimeEnvironment.getApplication();
        Set<String> services = new HashSet<>();
        // Drains the queue of started services, so the set holds every service started during
        // login.
        for (Intent s; (s = shadowOf(host).getNextStartedService()) != null; ) {
            services.add(s.getComponent().getClassName());
        }
        assertTrue(services.contains(JPushService.class.getName()));
        host.sendBroadcast(new Intent(JPushInterface.ACTION_REGISTRATION_ID)
                .putExtra(JPushInterface.EXTRA_REGISTRATION_ID, "1a0018970a8b7c3d"));
        // The receiver uploads the id asynchronously, so this polls until the server records it.
        until(() -> "1a0018970a8b7c3d".equals(server().registrationId("20160001")));
        assertEquals("1a0018970a8b7c3d", app.getValue("jpregistrationId"));
    }

    @Test
    public void pushesRaiseTheCountersAndOpenTheirScreens() throws Exception {
        MainActivity main = logIn();
        View tab = tab(main);
        // Waits for the first load, so the tab is fully built before the counters change.
        until(() -> ((RecyclerView) tab.findViewById(R.id.recycler_view)).getChildCount() > 0);
        // Zeroed so one type-1 push must bring it to exactly "1".
        app.setValue("unreadCallMsg", "0");
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "{\"type\":\"1\"}");
        assertEquals("1", app.getValue("unreadCallMsg"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_little_red_point).getVisibility());
        push(JPushInterface.ACTION_MESSAGE_RECEIVED, "{\"type\":\"2\"}");
        assertEquals("1", app.getValue("unreadMissedCall"));
        assertEquals(View.VISIBLE, tab.findViewById(R.id.tv_miss_call_little_red_point).getVisibility());
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "{\"type\":\"3\"}");
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "{\"type\":\"4\"}");
        // One type-3 and one type-4 push give a badge of 2.
        assertEquals("2", visibleText(tab, R.id.tv_little_white_point));
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "{\"type\":\"5\",\"result\":\"88.00\"}");
        assertEquals("88.00", app.getValue("balance"));
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MeFragment) assertEquals("88.00", visibleText(f.getView(), R.id.tv_balance));
        }

        // 主界面已打开时点开通知
        String[] types = {"1", "2", "4", "5"};
        Class<?>[] targets = {CallMsgActivity.class, MissCalTipActivity.class, MyTravelActivity.class, BalanceActivity.class};
        for (int i = 0; i < types.length; i++) {
            push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"type\":\"" + types[i] + "\"}");
            Intent toMain = waitForStarted(main);
            assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
            // SINGLE_TOP lets the running main screen take the intent, so it is handed to
            // onNewIntent directly below.
            assertTrue((toMain.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0);
            ((Instrumentation) ReflectionHelpers.getField(main, "mInstrumentation")).callActivityOnNewIntent(main, toMain);
            // Main then opens the screen for that push type.
            assertEquals(targets[i].getName(), waitForStarted(main).getComponent().getClassName());
        }
        // 未打开时: 通知启动主界面, 它再打开目标页
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"type\":\"2\"}");
        MainActivity fresh = open(MainActivity.class, waitForStarted(main));
        assertEquals(MissCalTipActivity.class.getName(), waitForStarted(fresh).getComponent().getClassName());
    }
}
