/*
 * Drives the contacts tab and the group screens of the app under Robolectric, with a contacts
 * content provider registered under com.android.contacts and seeded with four contacts before each
 * test. Each test logs in, moves through real activities by catching the intent each screen
 * starts, and builds the next activity from that intent. It then checks list rows, toasts, dialogs
 * and result intents. The private helpers find rows either by building them through the adapter or
 * by scrolling them onto the screen. The static started field carries the intent of the most
 * recently opened screen from opened() to the caller.
 */
package com.ac.exitpass.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ac.exitpass.R;
import com.ac.exitpass.model.entity.ContactGroupEntity;
import com.ac.exitpass.ui.activity.CallDetailActivity;
import com.ac.exitpass.ui.activity.GroupActivity;
import com.ac.exitpass.ui.activity.GroupDetailActivity;
import com.ac.exitpass.ui.activity.MainActivity;
import com.ac.exitpass.ui.activity.NewSpeechActivity;
import com.ac.exitpass.ui.activity.SelectContactsActivity;
import com.ac.exitpass.ui.activity.SelectGroupActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import devicestub.ContactsProvider;

import static com.ac.exitpass.TestSupport.click;
import static com.ac.exitpass.TestSupport.contact;
import static com.ac.exitpass.TestSupport.contactRow;
import static com.ac.exitpass.TestSupport.findText;
import static com.ac.exitpass.TestSupport.hostServices;
import static com.ac.exitpass.TestSupport.logIn;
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

/** The contacts and groups jobs, each from the contacts tab against the API stand-in and the contacts stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest {

    private static final Uri GROUPS = Uri.parse("content://com.android.contacts/groups");

    @Before
    public void setUp() {
        server();
        hostServices();
        // The provider has to be registered before the contact() calls, so that the seeded rows
        // land in it.
        Robolectric.setupContentProvider(ContactsProvider.class, "com.android.contacts");
        contact(1, "李四", "13900139000");
        contact(2, "王五", "137-0013-7000", "13700137001");
        contact(3, "阿明", "13600136090");
        contact(4, "赵六", "13500135000");
    }

    /** A group of the phone's contacts. */
    private static void phoneGroup(String title, int... members) {
        ContentValues v = new ContentValues();
        v.put("title", title);
        // The group id is parsed from the last path segment of the URI that insert returns, so a
        // non-numeric segment throws here.
        long id = Long.parseLong(RuntimeEnvironment.getApplication().getContentResolver().insert(GROUPS, v).getLastPathSegment());
        // Each member gets a group-membership data row whose value is the new group id as a
        // string, which ties the contact to the group.
        for (int member : members) contactRow(member, "vnd.android.cursor.item/group_membership", String.valueOf(id));
    }

    /** The contacts tab once the member check has answered. */
    private static ListView contactsTab(MainActivity main) throws Exception {
        click(main.findViewById(R.id.ll_contacts));
        ListView list = (ListView) main.findViewById(R.id.lv_contacts_list);
        // Without this wait, reads of the adapter could run before the member data has filled the
        // list.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return list;
    }

    /** The row of the list that shows the text (through the list's adapter), or null. */
    private static View item(ListView list, String text) {
        // Rows are built with a null convertView, so off-screen positions are found too, but the
        // returned view is detached and not part of the laid-out list. The first matching position
        // wins.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (findText(row, text) != null) return row;
        }
        return null;
    }

    /** Picks the item that shows the text from the list in the latest dialog. */
    private static void pickInDialog(String text) throws Exception {
        // A one-element array lets the lambda hand the found view out, since captured locals must
        // be effectively final.
        final View[] item = new View[1];
        waitUntil(() -> {
            // Each poll idles the main looper for 20 ms so that the dialog can be shown and laid
            // out before it is searched.
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing() && (item[0] = findText(dialog.getWindow().getDecorView(), text)) != null;
        });
        // This assumes the matched text view is a direct child of the dialog's ListView; any other
        // parent fails the cast.
        ListView list = (ListView) item[0].getParent();
        list.performItemClick(item[0], list.getPositionForView(item[0]), 0);
    }

    /** A view of the contacts tab itself (row views hold some of the same ids). */
    private static View inTab(ListView list, int id) {
        ViewGroup tab = (ViewGroup) list.getParent();
        // Only the direct children of the list's parent are scanned, so a view nested deeper in
        // the tab is not found and the result is null.
        for (int i = 0; i < tab.getChildCount(); i++) {
            if (tab.getChildAt(i).getId() == id) return tab.getChildAt(i);
        }
        return null;
    }

    /** The row on screen that shows the text, once the list has scrolled to it and laid it out, or null. */
    private static View shown(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Positions whose row does not show the text are skipped, so only the first match is
            // scrolled to.
            if (findText(list.getAdapter().getView(i, null, list), text) == null) continue;
            list.setSelection(i);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            // The on-screen child index is the adapter position minus the first visible position.
            // For example, position 9 with position 5 first on screen is child 4.
            View row = list.getChildAt(i - list.getFirstVisiblePosition());
            // Null is returned when the row is not laid out yet or when the child at that index
            // shows other text, so callers poll until it appears.
            return row != null && findText(row, text) != null ? row : null;
        }
        return null;
    }

    private static String name(ListView list, int position) {
        // This reads the tv_name of a freshly built row, so it fails for a position whose row has
        // no such view.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.tv_name)).getText().toString();
    }

    /** The intent of the screen last opened by opened(). */
    private static Intent started;

    private static <T extends Activity> T opened(Activity from, Class<T> type) throws Exception {
        // Callers that need this intent later copy started into a local right away, because a
        // later opened() call, such as the one in pickMembers, overwrites it.
        started = waitForStarted(from);
        assertEquals(type.getName(), started.getComponent().getClassName());
        // setup() runs the new activity through create, start and resume with the caught intent,
        // as the app would.
        return Robolectric.buildActivity(type, started).setup().get();
    }

    private static GroupActivity groupScreen() throws Exception {
        MainActivity main = logIn();
        // The contacts tab is opened and waited on before the settings button is clicked.
        contactsTab(main);
        click(main.findViewById(R.id.tv_setting));
        GroupActivity groups = opened(main, GroupActivity.class);
        ListView list = (ListView) groups.findViewById(R.id.lv_group);
        waitUntil(() -> list.getAdapter() != null);
        return groups;
    }

    private static ListView groupList(Activity groups) {
        return (ListView) groups.findViewById(R.id.lv_group);
    }

    @Test
    public void contactsListMembersFirstSortedByPinyinSearchableAndOpenDetail() throws Exception {
        MainActivity main = logIn();
        ListView list = contactsTab(main);
        // Position 1 holds the member entry, whose name reads as the contact name followed by the
        // same name in brackets, and whose short number row carries the member's number.
        assertEquals("李四 (李四)", name(list, 1));
        assertEquals("20160002", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.tv_shortNumber)).getText().toString());
        // Positions 3 to 6 hold the four seeded contacts in pinyin order: a, l, w, z.
        assertEquals(Arrays.asList("阿明", "李四", "王五", "赵六"), Arrays.asList(name(list, 3), name(list, 4), name(list, 5), name(list, 6)));
        // The invite button of the member contact at position 4 is hidden.
        assertEquals(View.INVISIBLE, list.getAdapter().getView(4, null, list).findViewById(R.id.bt_shared).getVisibility());

        View index = inTab(list, R.id.ci_lv_index);
        float y = index.getHeight() * 22.5f / 27; // W
        // The down event is sent at x 1, inside the index bar, at the height the preceding line
        // works out.
        index.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, y, 0));
        TextView letter = (TextView) inTab(list, R.id.tv_index);
        assertEquals("W", letter.getText().toString());
        assertEquals(View.VISIBLE, letter.getVisibility());

        ((EditText) inTab(list, R.id.ed_search)).setText("wang");
        // Advancing the main looper by 300 ms lets any delayed work queued by the text change run
        // before the wait starts polling.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        waitUntil(() -> list.getAdapter().getCount() == 3);
        assertEquals("王五", name(list, 2));
        click(list.getAdapter().getView(2, null, list).findViewById(R.id.ll_item));
        Intent detail = waitForStarted(main);
        assertEquals(CallDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The dashes are gone from the first stored number, and phoneList keeps both numbers in
        // their stored order.
        assertEquals("13700137000", detail.getStringExtra("phone"));
        assertEquals(Arrays.asList("13700137000", "13700137001"), detail.getSerializableExtra("phoneList"));
    }

    @Test
    public void searchMatchesNumberChineseNameAndInitials() throws Exception {
        MainActivity main = logIn();
        ListView list = contactsTab(main);
        EditText search = (EditText) inTab(list, R.id.ed_search);
        // Each pair holds a query and the one contact it must bring up: a number prefix, a Chinese
        // character and the name's initials. In each case the list shrinks to 3 rows with the
        // match at position 2.
        String[][] cases = {{"13600", "阿明"}, {"赵", "赵六"}, {"zl", "赵六"}};
        for (String[] c : cases) {
            search.setText(c[0]);
            ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
            waitUntil(() -> list.getAdapter().getCount() == 3 && c[1].equals(name(list, 2)));
        }
        search.setText("");
        // No wait comes before this check, so the full list of 7 rows must be back as soon as the
        // text is cleared.
        assertEquals(7, list.getAdapter().getCount());
    }

    @Test
    public void invitingANonMemberSharesTheServersText() throws Exception {
        MainActivity main = logIn();
        ListView list = contactsTab(main);
        // 邀请按钮在字母索引条左边
        assertTrue(list.getRight() <= inTab(list, R.id.ci_lv_index).getLeft());
        // 阿明 is not a member, so his row carries the invite button.
        click(item(list, "阿明").findViewById(R.id.bt_shared));
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog board = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("WEIXIN", board.getListView().getAdapter().getItem(0));
        shadowOf(board).clickOnItem(0);
        // Picking the first share target ends with an error toast that names that target.
        waitForToast("WEIXIN分享时出现错误");
    }

    @Test
    public void groupScreenSendsPhoneGroupsAndListsTheAccountsGroups() throws Exception {
        phoneGroup("家人", 1, 2);
        GroupActivity groups = groupScreen();
        // Opening the group screen sends the phone group, which the success toast confirms.
        waitForToast("添加群组成功");
        waitUntil(() -> item(groupList(groups), "家人(2)") != null);
        // The group row shows the title with its member count in brackets, and lists the member
        // names joined by 、 in contact order.
        assertEquals("李四、王五", ((TextView) item(groupList(groups), "家人(2)").findViewById(R.id.tv_group_members)).getText().toString());
    }

    /** Ticks the contacts on the picker the detail screen opens, and hands them back. */
    private static void pickMembers(GroupDetailActivity detail, String... names) throws Exception {
        click(detail.findViewById(R.id.ll_add_members));
        SelectContactsActivity select = opened(detail, SelectContactsActivity.class);
        // The picker's intent is kept before any other screen is opened, because returnTo() needs
        // it after started may have changed.
        Intent toPicker = started;
        ListView list = (ListView) select.findViewById(R.id.lv_contacts_list);
        // The picker lists all four seeded contacts. Each name's row is clicked once, and tv_menu
        // confirms the choice.
        waitUntil(() -> list.getAdapter().getCount() == 4);
        for (String name : names) click(item(list, name).findViewById(R.id.ll_item));
        click(select.findViewById(R.id.tv_menu));
        returnTo(detail, toPicker, select);
    }

    @Test
    public void creatingAGroupNeedsANameAndMembers() throws Exception {
        GroupActivity groups = groupScreen();
        click(groups.findViewById(R.id.tv_menu));
        GroupDetailActivity detail = opened(groups, GroupDetailActivity.class);
        Intent toDetail = started;
        // Confirming with an empty name gives the name toast first. Once a name is set, the member
        // toast follows, so the checks run in that order.
        click(detail.findViewById(R.id.tv_menu));
        waitForToast("请输入群组名");
        ((EditText) detail.findViewById(R.id.et_group_name)).setText("同事");
        click(detail.findViewById(R.id.tv_menu));
        waitForToast("请选择群组成员");

        pickMembers(detail, "阿明", "赵六");
        // The member counter reflects the two picked contacts before the group is saved.
        assertEquals("群组成员(2)", ((TextView) detail.findViewById(R.id.tv_group_members_size)).getText().toString());
        click(detail.findViewById(R.id.tv_menu));
        returnTo(groups, toDetail, detail);
        waitForToast("添加群组成功");
        waitUntil(() -> item(groupList(groups), "同事(2)") != null);
    }

    @Test
    public void editingAGroupSavesItsNameAndMembers() throws Exception {
        phoneGroup("朋友", 3);
        GroupActivity groups = groupScreen();
        waitUntil(() -> item(groupList(groups), "朋友(1)") != null);
        click(item(groupList(groups), "朋友(1)").findViewById(R.id.rl_item));
        GroupDetailActivity detail = opened(groups, GroupDetailActivity.class);
        Intent toDetail = started;
        EditText name = (EditText) detail.findViewById(R.id.et_group_name);
        assertEquals("朋友", name.getText().toString());
        name.setText("好友");
        // Adding 王五 to the existing member makes the count 2, so the renamed row reads 好友(2) and
        // the old title must be gone.
        pickMembers(detail, "王五");
        click(detail.findViewById(R.id.tv_menu));
        returnTo(groups, toDetail, detail);
        waitForToast("修改群组成功");
        waitUntil(() -> item(groupList(groups), "好友(2)") != null);
        assertNull(item(groupList(groups), "朋友(1)"));
    }

    @Test
    public void deletingAGroupRemovesItFromServerAndList() throws Exception {
        phoneGroup("同学", 4);
        GroupActivity groups = groupScreen();
        // shown() is used here because a long click needs a row that is attached and laid out,
        // which item() does not give.
        waitUntil(() -> shown(groupList(groups), "同学(1)") != null);
        assertTrue(shown(groupList(groups), "同学(1)").performLongClick());
        // The long click opens a dialog, and its delete entry is picked by its text.
        pickInDialog("删除");
        waitForToast("已删除群组");
        waitUntil(() -> item(groupList(groups), "同学(1)") == null);
    }

    @Test
    public void selectGroupReturnsTheChosenGroups() throws Exception {
        phoneGroup("驴友", 3);
        logIn();
        NewSpeechActivity speech = Robolectric.buildActivity(NewSpeechActivity.class).setup().get();
        click(speech.findViewById(R.id.ll_group));
        SelectGroupActivity select = opened(speech, SelectGroupActivity.class);
        Intent toSelect = started;
        // The wait covers both the adapter being set and the group row being present, since the
        // groups load after the screen opens.
        waitUntil(() -> groupList(select).getAdapter() != null && item(groupList(select), "驴友(1)") != null);
        click(item(groupList(select), "驴友(1)").findViewById(R.id.rl_item));
        click(select.findViewById(R.id.tv_menu));
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        // The chosen groups come back as a serialized list under selectedGroups, and here it holds
        // exactly the one ticked group.
        List<ContactGroupEntity> chosen = (ArrayList<ContactGroupEntity>) shadowOf(select).getResultIntent().getSerializableExtra("selectedGroups");
        assertEquals(1, chosen.size());
        returnTo(speech, toSelect, select);
        // The chosen group's title is shown on the speech screen once the result has been
        // delivered.
        assertEquals("驴友", ((TextView) speech.findViewById(R.id.tv_group)).getText().toString());

        // Unticked, the group stays unticked when its row is shown again.
        click(speech.findViewById(R.id.ll_group));
        SelectGroupActivity again = opened(speech, SelectGroupActivity.class);
        toSelect = started;
        waitUntil(() -> groupList(again).getAdapter() != null && item(groupList(again), "驴友(1)") != null);
        // The group arrives ticked from the last choice, so this click unticks it. Rebuilding the
        // row through the adapter then shows the checkbox still clear.
        click(item(groupList(again), "驴友(1)").findViewById(R.id.rl_item));
        assertFalse(((CheckBox) item(groupList(again), "驴友(1)").findViewById(R.id.checkBox)).isChecked());
        click(again.findViewById(R.id.tv_menu));
        returnTo(speech, toSelect, again);
        // With nothing ticked, the speech screen shows its label for no group chosen.
        assertEquals("未选择", ((TextView) speech.findViewById(R.id.tv_group)).getText().toString());
    }
}
