/*
 * Robolectric tests for the prompt-voice screens: the scene tabs and their lists, playback,
 * marking a default, recording, group choice, editing, deletion, the five-recording limit,
 * EventBus unregistering, and what request URLs contain. Screens are opened by clicking, then
 * building the recorded activity with Robolectric and setup(), and results are handed back through
 * returnResult. The helpers tab, row and shown locate a tab's fragment view, a list item by its
 * title, and the count of visible views with an id. Most checks use waitUntil because server
 * replies arrive asynchronously.
 */
package com.ac.exitpass.ui;

import android.Manifest;
import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ac.exitpass.R;
import com.ac.exitpass.ui.activity.MainActivity;
import com.ac.exitpass.ui.activity.NewSpeechActivity;
import com.ac.exitpass.ui.activity.SelectGroupActivity;
import com.ac.exitpass.ui.activity.SpeechActivity;
import com.ac.exitpass.ui.fragment.MeetingRecordFragment;
import com.ac.exitpass.ui.fragment.NotDisturbingRecordFragment;
import com.ac.exitpass.ui.fragment.PrivateRecordFragment;
import com.ac.exitpass.ui.fragment.TripRecordFragment;
import com.ac.exitpass.ui.view.SwitchView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import devicestub.ContactsProvider;

import static com.ac.exitpass.TestSupport.clickInDialog;
import static com.ac.exitpass.TestSupport.contactRow;
import static com.ac.exitpass.TestSupport.findText;
import static com.ac.exitpass.TestSupport.hostServices;
import static com.ac.exitpass.TestSupport.logIn;
import static com.ac.exitpass.TestSupport.register;
import static com.ac.exitpass.TestSupport.returnTo;
import static com.ac.exitpass.TestSupport.server;
import static com.ac.exitpass.TestSupport.waitForStarted;
import static com.ac.exitpass.TestSupport.waitForToast;
import static com.ac.exitpass.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The prompt-voice jobs, each from the secretary tab's ll_speech against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SpeechTest {

    @Before
    public void setUp() {
        server();
        hostServices();
        // RECORD_AUDIO is granted before any test, so the recording screen can start the recorder
        // without a prompt.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
    }

    private static SpeechActivity openSpeech(MainActivity main) throws Exception {
        // The click only records the start intent; building from that intent with setup() creates
        // the screen and its tab fragments.
        main.findViewById(R.id.ll_speech).performClick();
        return Robolectric.buildActivity(SpeechActivity.class, waitForStarted(main)).setup().get();
    }

    /** The view of the tab's fragment. */
    private static View tab(SpeechActivity speech, Class<? extends Fragment> type) {
        // Returns the first attached fragment of the given class, or null when none of that class
        // is attached.
        for (Fragment f : speech.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f.getView();
        }
        return null;
    }

    /** The list row showing this title, or null. */
    private static View row(View tab, String title) {
        // findText finds the title view; climbing parents up to the RecyclerView's direct child
        // gives the whole item, so ids inside it can be found from the row. It returns null when
        // the title is absent.
        View v = findText(tab, title);
        while (v != null && !(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }

    private static int shown(View view, int id) {
        // The view counts once if it has the id and is itself VISIBLE, and children are added
        // recursively. Only each view's own visibility is read, so a VISIBLE view inside a hidden
        // parent still counts; two visible iv_default marks give 2.
        int n = view.getId() == id && view.getVisibility() == View.VISIBLE ? 1 : 0;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) n += shown(((ViewGroup) view).getChildAt(i), id);
        }
        return n;
    }

    /** Hands the finished activity's result to the one that started it. */
    private static void returnResult(android.app.Activity from, android.app.Activity to, Intent started) {
        // The result is handed back only after the screen has finished, so it is the final one it
        // set.
        assertTrue(from.isFinishing());
        returnTo(to, started, from);
    }

    @Test
    public void scenesListTheirVoicesWithOneDefaultAndPlayThem() throws Exception {
        // logIn() without arguments uses the default account, whose voices every scene list here
        // expects.
        SpeechActivity speech = openSpeech(logIn());
        View noDisturbing = tab(speech, NotDisturbingRecordFragment.class), meeting = tab(speech, MeetingRecordFragment.class);
        View trip = tab(speech, TripRecordFragment.class), own = tab(speech, PrivateRecordFragment.class);
        // Clicking the meeting header moves the pager to page 1.
        speech.findViewById(R.id.ll_meetting).performClick();
        assertEquals(1, ((ViewPager) speech.findViewById(R.id.vp)).getCurrentItem());
        // Each tab loads its own list, so the test waits until every one shows a known title.
        waitUntil(() -> row(noDisturbing, "机主已开启免打扰，请留言") != null && row(meeting, "机主正在开会，请稍后再拨") != null
                && row(trip, "机主正在旅途中，请留言") != null && row(own, "稍后回电") != null);
        assertTrue(row(noDisturbing, "您好，机主正在休息，请稍后再拨") != null);
        assertNull(row(noDisturbing, "机主正在开会，请稍后再拨"));
        assertNull(row(meeting, "稍后回电"));
        // Across all four tabs exactly one voice carries the default mark.
        assertEquals(1, shown(speech.getWindow().getDecorView(), R.id.iv_default));

        String wav = server().baseUrl().replace("/api/", "/wav/wav3.wav");
        // Registering a 500 ms duration with no prepare delay lets the player prepare at once, so
        // the popup's seek bar maximum is 500.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(wav), new ShadowMediaPlayer.MediaInfo(500, 0));
        row(meeting, "机主正在开会，请稍后再拨").findViewById(R.id.ll_msg).performClick();
        PopupWindow player = shadowOf((Application) RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(player.isShowing());
        assertEquals(500, ((SeekBar) player.getContentView().findViewById(R.id.seekBar)).getMax());
        player.dismiss();
    }

    @Test
    public void anEmptyOwnTabOffersToRecord() throws Exception {
        // A newly registered account has no own recordings, so its tab shows the record button
        // instead of a list.
        register("13700000011", "111111");
        SpeechActivity speech = openSpeech(logIn("13700000011", "111111"));
        View own = tab(speech, PrivateRecordFragment.class);
        waitUntil(() -> own.findViewById(R.id.bt_record) != null);
        assertEquals("录制提示音", ((TextView) own.findViewById(R.id.bt_record)).getText().toString());
        own.findViewById(R.id.bt_record).performClick();
        assertEquals(NewSpeechActivity.class.getName(), waitForStarted(speech).getComponent().getClassName());
    }

    @Test
    public void makingAVoiceDefaultMarksItAndRefreshesTheScenes() throws Exception {
        SpeechActivity speech = openSpeech(logIn());
        // ll_record selects the own tab before its rows are used.
        speech.findViewById(R.id.ll_record).performClick();
        View own = tab(speech, PrivateRecordFragment.class);
        waitUntil(() -> row(own, "稍后回电") != null);
        row(own, "稍后回电").findViewById(R.id.tv_default).performClick();
        waitForToast("已设置为默认");
        // The default mark moves to the chosen recording once the server confirms.
        waitUntil(() -> row(own, "稍后回电").findViewById(R.id.iv_default).getVisibility() == View.VISIBLE);
        // 默认的不再是系统提示音：各场景刷新后都显示"设为默认"
        for (Class<? extends Fragment> scene : new Class[]{NotDisturbingRecordFragment.class, MeetingRecordFragment.class, TripRecordFragment.class}) {
            View v = tab(speech, scene);
            waitUntil(() -> v.findViewById(R.id.tv_setSystemDefault).getVisibility() == View.VISIBLE);
        }
        // After every refresh there is still exactly one default mark in total.
        waitUntil(() -> shown(speech.getWindow().getDecorView(), R.id.iv_default) == 1);
    }

    @Test
    public void backToTheSystemVoiceMarksItAndHidesTheButton() throws Exception {
        SpeechActivity speech = openSpeech(logIn());
        speech.findViewById(R.id.ll_meetting).performClick();
        View meeting = tab(speech, MeetingRecordFragment.class);
        waitUntil(() -> row(meeting, "机主正在开会，请稍后再拨") != null);
        View button = meeting.findViewById(R.id.tv_setSystemDefault);
        assertEquals(View.VISIBLE, button.getVisibility());
        // Restoring the system voice marks the meeting's system row and makes this tab's button
        // INVISIBLE.
        button.performClick();
        waitForToast("已恢复系统提示音");
        waitUntil(() -> row(meeting, "机主正在开会，请稍后再拨").findViewById(R.id.iv_default).getVisibility() == View.VISIBLE);
        assertEquals(View.INVISIBLE, meeting.findViewById(R.id.tv_setSystemDefault).getVisibility());
        // Another scene still offers its restore button, and only one default mark remains
        // overall.
        View noDisturbing = tab(speech, NotDisturbingRecordFragment.class);
        waitUntil(() -> noDisturbing.findViewById(R.id.tv_setSystemDefault).getVisibility() == View.VISIBLE
                && shown(speech.getWindow().getDecorView(), R.id.iv_default) == 1);
    }

    @Test
    public void deletingAnOwnRecordingAsksThenRemovesIt() throws Exception {
        SpeechActivity speech = openSpeech(logIn());
        speech.findViewById(R.id.ll_record).performClick();
        View own = tab(speech, PrivateRecordFragment.class);
        waitUntil(() -> row(own, "我在开车") != null);
        row(own, "我在开车").findViewById(R.id.tv_delete).performClick();
        // Deletion happens only after the confirm dialog's delete button; the other recording
        // stays listed.
        clickInDialog("删除");
        waitForToast("删除成功");
        waitUntil(() -> row(own, "我在开车") == null && row(own, "稍后回电") != null);
    }

    @Test
    public void aNewVoiceIsRecordedByACallAndSavedWithItsGroup() throws Exception {
        MainActivity main = logIn();
        // ContactsProvider serves the contacts authority, so the group screen reads the group and
        // member inserted here.
        Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
        ContentResolver phone = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues group = new ContentValues();
        group.put(ContactsContract.Groups.TITLE, "家人");
        // The new group's id is the last segment of the URI returned by the insert.
        long groupId = Long.parseLong(phone.insert(ContactsContract.Groups.CONTENT_URI, group).getLastPathSegment());
        String[][] rows = {{"vnd.android.cursor.item/group_membership", "" + groupId},
                {"vnd.android.cursor.item/name", "王五"}, {"vnd.android.cursor.item/phone_v2", "136-0013-6000"}};
        // Three data rows for raw contact 7 make one named member with a phone in the group,
        // listed as 家人(1).
        for (String[] r : rows) contactRow(7, r[0], r[1]);

        SpeechActivity speech = openSpeech(main);
        View own = tab(speech, PrivateRecordFragment.class);
        waitUntil(() -> row(own, "稍后回电") != null);
        speech.findViewById(R.id.iv_menu).performClick();
        // The started intent is kept so the new screen's result can be returned to the list screen
        // later.
        Intent started = waitForStarted(speech);
        NewSpeechActivity newSpeech = Robolectric.buildActivity(NewSpeechActivity.class, started).setup().get();
        ((EditText) newSpeech.findViewById(R.id.ed_title)).setText("出差中");
        newSpeech.findViewById(R.id.tv_save).performClick();
        // Saving before recording is refused with a toast asking to record first.
        waitForToast("请先录音");
        TextView record = (TextView) newSpeech.findViewById(R.id.tv_record);
        // The first click starts recording and the label changes to 结束录音; the second click stops
        // it.
        record.performClick();
        waitUntil(() -> "结束录音".equals(record.getText().toString()));
        record.performClick();
        waitForToast("录音完成，请保存");

        newSpeech.findViewById(R.id.ll_group).performClick();
        Intent pick = waitForStarted(newSpeech);
        SelectGroupActivity select = Robolectric.buildActivity(SelectGroupActivity.class, pick).setup().get();
        ListView groups = (ListView) select.findViewById(R.id.lv_group);
        // 服务器上这个账户也许还有别的测试建的群组
        waitUntil(() -> findText(groups, "家人(1)") != null);
        ((View) findText(groups, "家人(1)").getParent()).performClick();
        select.findViewById(R.id.tv_menu).performClick();
        returnResult(select, newSpeech, pick);
        assertEquals("家人", ((TextView) newSpeech.findViewById(R.id.tv_group)).getText().toString());
        ((SwitchView) newSpeech.findViewById(R.id.sv_default)).click();
        newSpeech.findViewById(R.id.tv_save).performClick();
        waitForToast("保存成功");
        returnResult(newSpeech, speech, started);

        // After saving, the pager shows page 3, the own tab.
        assertEquals(3, ((ViewPager) speech.findViewById(R.id.vp)).getCurrentItem());
        waitUntil(() -> row(own, "出差中") != null);
        row(own, "出差中").findViewById(R.id.fl_item).performClick();
        Intent edit = waitForStarted(speech);
        // Opening the saved row passes its title, group names and default flag, which confirms
        // what was saved.
        assertEquals("出差中", edit.getStringExtra("title"));
        assertEquals("家人", edit.getStringExtra("linkmanGroupNames"));
        assertEquals(1, edit.getIntExtra("isDefault", 0));
    }

    @Test
    public void aVoiceIsRetitledOrDeletedOnItsEditScreen() throws Exception {
        SpeechActivity speech = openSpeech(logIn());
        View own = tab(speech, PrivateRecordFragment.class);
        waitUntil(() -> row(own, "请发短信") != null);
        row(own, "请发短信").findViewById(R.id.fl_item).performClick();
        Intent started = waitForStarted(speech);
        NewSpeechActivity edit = Robolectric.buildActivity(NewSpeechActivity.class, started).setup().get();
        // An existing recording opens without the record button, so only its details can change.
        assertEquals(View.GONE, edit.findViewById(R.id.tv_record).getVisibility());
        EditText title = (EditText) edit.findViewById(R.id.ed_title);
        assertEquals("请发短信", title.getText().toString());
        title.setText("请发微信");
        edit.findViewById(R.id.tv_save).performClick();
        waitForToast("保存成功");
        // After a retitle, the list must show the new title and no longer show the old one.
        returnResult(edit, speech, started);
        waitUntil(() -> row(own, "请发微信") != null && row(own, "请发短信") == null);

        row(own, "请发微信").findViewById(R.id.fl_item).performClick();
        started = waitForStarted(speech);
        edit = Robolectric.buildActivity(NewSpeechActivity.class, started).setup().get();
        // tv_menu on the edit screen deletes after a confirm dialog and returns to the list.
        edit.findViewById(R.id.tv_menu).performClick();
        clickInDialog("删除");
        waitForToast("删除成功");
        returnResult(edit, speech, started);
        waitUntil(() -> row(own, "请发微信") == null);
    }

    /** Opens the own recording of this title on the edit screen. */
    private static NewSpeechActivity editOwn(SpeechActivity speech, String title) throws Exception {
        View own = tab(speech, PrivateRecordFragment.class);
        waitUntil(() -> row(own, title) != null);
        row(own, title).findViewById(R.id.fl_item).performClick();
        // The edit screen is built from the intent that tapping the row started.
        return Robolectric.buildActivity(NewSpeechActivity.class, waitForStarted(speech)).setup().get();
    }

    @Test
    public void savingAVoiceDeletedMeanwhileRetriesSilentlyThenSaysSo() throws Exception {
        SpeechActivity speech = openSpeech(logIn());
        NewSpeechActivity edit = editOwn(speech, "马上回来");
        // The same recording is deleted from the list while its edit screen is still open.
        row(tab(speech, PrivateRecordFragment.class), "马上回来").findViewById(R.id.tv_delete).performClick();
        clickInDialog("删除");
        waitForToast("删除成功");
        edit.findViewById(R.id.tv_save).performClick();
        // Saving then ends in a toast saying the sound file does not exist, and the edit screen
        // stays open.
        waitForToast("语音文件不存在");
        assertTrue(!edit.isFinishing());
    }

    @Test
    public void theOwnRecordingsAreLimitedToFive() throws Exception {
        // This account already has five own recordings, so the add button only shows the limit
        // toast and starts nothing.
        SpeechActivity speech = openSpeech(logIn("13900139000", "654321"));
        View own = tab(speech, PrivateRecordFragment.class);
        waitUntil(() -> row(own, "录音五") != null);
        speech.findViewById(R.id.iv_menu).performClick();
        waitForToast("最多录制5条提示语音");
        assertNull(shadowOf(speech).getNextStartedActivity());

        // after a delete there is room for one more
        row(own, "录音五").findViewById(R.id.tv_delete).performClick();
        clickInDialog("删除");
        waitForToast("删除成功");
        waitUntil(() -> row(own, "录音五") == null);
        // With one deleted, the add button starts the new-voice screen again.
        speech.findViewById(R.id.iv_menu).performClick();
        assertEquals(NewSpeechActivity.class.getName(), waitForStarted(speech).getComponent().getClassName());
    }

    @Test
    public void leavingTheScreenTakesItsTabsOffTheBus() throws Exception {
        MainActivity main = logIn();
        main.findViewById(R.id.ll_speech).performClick();
        ActivityController<SpeechActivity> speech = Robolectric.buildActivity(SpeechActivity.class, waitForStarted(main)).setup();
        // The fragments are copied into a new list before destroy, so the check covers the tabs
        // that existed while the screen was live.
        List<Fragment> tabs = new ArrayList<>(speech.get().getSupportFragmentManager().getFragments());
        speech.pause().stop().destroy();
        for (Fragment f : tabs) assertFalse(EventBus.getDefault().isRegistered(f));
    }

    @Test
    public void theEditScreenKeepsThePasswordOutOfTheAddress() throws Exception {
        NewSpeechActivity edit = editOwn(openSpeech(logIn()), "稍后回电");
        // 换一个只记下请求地址的服务器
        List<String> queries = new CopyOnWriteArrayList<>();
        // A server on a free loopback port records each request URI and answers 500 with no body.
        HttpServer spy = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        spy.createContext("/", ex -> {
            queries.add(ex.getRequestURI().toString());
            ex.sendResponseHeaders(500, -1);
            ex.close();
        });
        spy.start();
        // The system property points the API base at this server for the requests below.
        System.setProperty("exitpass.api.url", "http://127.0.0.1:" + spy.getAddress().getPort() + "/api/");
        try {
            edit.findViewById(R.id.tv_save).performClick();
            // Save sends exactly one request and delete a second one, both answered with 500.
            waitUntil(() -> queries.size() == 1);
            edit.findViewById(R.id.tv_menu).performClick();
            clickInDialog("删除");
            waitUntil(() -> queries.size() == 2);
        } finally {
            spy.stop(0);
            server();
        }
        // No recorded URI may contain 123456, and each failing URI is used as the assertion
        // message.
        for (String q : queries) assertFalse(q, q.contains("123456"));
    }
}
