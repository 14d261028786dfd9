/*
 * Robolectric tests that drive the profile, settings, feedback, sharing, about and update screens
 * from the main screen's me tab. Each test checks the visible text, the values stored through
 * CustomApplication, and what the test server recorded. setUp prepares the server, the host
 * services, a mounted external storage directory and storage permissions before every test, and
 * tearDown drains the main looper afterwards. Helpers open the me tab or the profile screen, tap
 * custom switches and write JPEG files to storage. Results of child screens are handed back by
 * hand with receiveResult, because a started activity is only recorded, not run.
 */
package com.ac.exitpass.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.ac.exitpass.R;
import com.ac.exitpass.app.CustomApplication;
import com.ac.exitpass.service.UpdateService;
import com.ac.exitpass.ui.activity.AboutActivity;
import com.ac.exitpass.ui.activity.AlterMailActivity;
import com.ac.exitpass.ui.activity.AlterNameActivity;
import com.ac.exitpass.ui.activity.AlterPwdActivity;
import com.ac.exitpass.ui.activity.BackActivity;
import com.ac.exitpass.ui.activity.ChangePhoneActivity;
import com.ac.exitpass.ui.activity.CheckCodeActivity;
import com.ac.exitpass.ui.activity.FriendActivity;
import com.ac.exitpass.ui.activity.LoginActivity;
import com.ac.exitpass.ui.activity.MainActivity;
import com.ac.exitpass.ui.activity.NewAlterPhoneActivity;
import com.ac.exitpass.ui.activity.PersonInfoActivity;
import com.ac.exitpass.ui.activity.SelectPictureActivity;
import com.ac.exitpass.ui.activity.SettingActivity;
import com.ac.exitpass.ui.activity.WebActivity;
import com.ac.exitpass.ui.fragment.MeFragment;

import cn.jpush.android.api.JPushInterface;
import devicestub.MediaProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;

import static com.ac.exitpass.TestSupport.click;
import static com.ac.exitpass.TestSupport.clickInDialog;
import static com.ac.exitpass.TestSupport.find;
import static com.ac.exitpass.TestSupport.findText;
import static com.ac.exitpass.TestSupport.hostServices;
import static com.ac.exitpass.TestSupport.latestDialog;
import static com.ac.exitpass.TestSupport.logIn;
import static com.ac.exitpass.TestSupport.open;
import static com.ac.exitpass.TestSupport.register;
import static com.ac.exitpass.TestSupport.server;
import static com.ac.exitpass.TestSupport.text;
import static com.ac.exitpass.TestSupport.type;
import static com.ac.exitpass.TestSupport.typePassword;
import static com.ac.exitpass.TestSupport.waitForStarted;
import static com.ac.exitpass.TestSupport.waitForToast;
import static com.ac.exitpass.TestSupport.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The profile and settings jobs, each from the me tab against the API stand-in, as our own accounts. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    // 资料用 20160003，改手机号用 20160004，改密码用 20160005 (data.json)
    private static final String PHONE = "13600136000", PWD = "246810";

    /**
     * The application singleton, fetched again in each setUp; tests compare screens against its
     * stored values and write some of them directly through setValue.
     */
    private CustomApplication app;

    @Before
    public void setUp() {
        // The return values of server() and hostServices() are ignored here, so both run only for
        // what they prepare before any screen opens.
        server();
        hostServices();
        app = CustomApplication.getInstance();
        // 存储卡: 固定目录, 因为 FileProvider 把根目录缓存在静态表里
        ShadowEnvironment.setExternalStorageDirectory(Paths.get("target", "sdcard").toAbsolutePath());
        // The state is set next to the directory so that Environment reports the storage as
        // mounted, not only as present.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Both storage permissions are granted up front, so permission checks around picking
        // pictures and saving the APK succeed without a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Runs what the last click posted: ButterKnife re-enables clicks (a static flag) only from the looper. */
    @After
    public void tearDown() {
        ShadowLooper.idleMainLooper();
    }

    /** Selects the me tab and returns its view. */
    private static View meTab(MainActivity main) {
        // The click switches the main screen to the me tab before its fragment is searched for.
        click(main.findViewById(R.id.ll_me));
        // Only fragments the support manager currently holds are scanned, and the view of the
        // first MeFragment is returned; if none is attached, the AssertionError fails the calling
        // test.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MeFragment) return f.getView();
        }
        throw new AssertionError("no me tab");
    }

    private static PersonInfoActivity profile(MainActivity main) throws Exception {
        // The main screen, the me tab's avatar view and the expected class go to TestSupport.open,
        // and its result is used as the profile screen.
        return open(main, meTab(main).findViewById(R.id.iv_avatar), PersonInfoActivity.class);
    }

    /** A tap on the hand-drawn switch: it toggles on the touch, not on a click. */
    private static void tap(View v) {
        // A down event and an up event at point (1,1), with zero times and meta state, make one
        // complete gesture for the switch's touch handling.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    /** A JPEG picture on the phone's storage. */
    private static File picture(String name) throws Exception {
        // The name may include folders such as DCIM/a.jpg, so the parent directories are created
        // before writing.
        File file = new File(Environment.getExternalStorageDirectory(), name);
        file.getParentFile().mkdirs();
        // A 64×64 bitmap filled with one colour and compressed as JPEG at quality 90; the feedback
        // test relies on files made this way having identical bytes.
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawColor(0xff2196f3);
        // try-with-resources closes the stream, so the file is complete before its File is
        // returned.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    @Test
    public void meTabAndProfileShowTheStoredAccount() throws Exception {
        // Balance, points, gift amount and recommend code are literal values for this account on
        // the server. Name, mail and invite code are compared with what login stored, so the
        // screens must match the stored account.
        MainActivity main = logIn(PHONE, PWD);
        View me = meTab(main);
        assertEquals(app.getValue("name"), text(me, R.id.tv_name));
        assertEquals(PHONE, text(me, R.id.tv_phone));
        assertEquals("8.80 元", text(me, R.id.tv_balance));
        assertEquals("30 分", text(me, R.id.tv_integral));
        assertEquals("1.50 元", text(me, R.id.tv_give));
        assertEquals("推荐码：20160003", text(me, R.id.tv_recommend));
        assertEquals("v 1.0", text(me, R.id.tv_version));

        // The profile screen is opened from the same main screen, after the me tab checks.
        PersonInfoActivity person = profile(main);
        assertEquals(PHONE, text(person, R.id.tv_phone));
        assertEquals("20160003", text(person, R.id.tv_insidePhone));
        assertEquals(app.getValue("mail"), text(person, R.id.tv_mail));
        assertEquals(app.getValue("introducerCode"), text(person, R.id.tv_inviteCode));
    }

    @Test
    public void avatarFromTheGalleryIsCroppedUploadedAndShown() throws Exception {
        MainActivity main = logIn(PHONE, PWD);
        PersonInfoActivity person = profile(main);
        // The avatar row opens a dialog, and its photo choice records an ACTION_OPEN_DOCUMENT
        // intent instead of starting a gallery.
        click(person.findViewById(R.id.ll_avatar));
        click(latestDialog().findViewById(R.id.ll_select_photo));
        Intent gallery = shadowOf(person).getNextStartedActivity();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, gallery.getAction());
        // the gallery hands back the media store's row of the picked picture, the second of two
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        Uri picked = null;
        // Two rows are inserted and picked keeps the URI of the last one (z.jpg). The crop check
        // then shows the screen resolved that row, not the first.
        for (String name : new String[]{"DCIM/a.jpg", "DCIM/z.jpg"}) {
            ContentValues row = new ContentValues();
            row.put(MediaStore.Images.Media.DATA, picture(name).getPath());
            picked = person.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        }
        // Delivers RESULT_OK with the picked URI as if the gallery had returned it.
        shadowOf(person).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));

        // The gallery result must lead to a crop intent whose data is a path ending in the picked
        // file, so the content URI was turned into a file path.
        Intent crop = shadowOf(person).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertTrue(crop.getData().getPath().endsWith("DCIM/z.jpg"));
        // EXTRA_OUTPUT names where the crop tool writes. The test copies a separate picture,
        // b.jpg, there to play that tool, creating the folders first.
        File cropped = new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        cropped.getParentFile().mkdirs();
        Files.copy(picture("DCIM/b.jpg").toPath(), cropped.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        // The current URL is read before the crop result is delivered, so the wait below can
        // notice it change.
        String old = app.getValue("user_my_avatar_url_key");
        shadowOf(person).receiveResult(crop, Activity.RESULT_OK, new Intent());

        // Once the stored URL changes, downloading from it must return exactly the cropped file's
        // bytes, which shows the upload sent that file unchanged.
        waitUntil(() -> !old.equals(app.getValue("user_my_avatar_url_key")));
        try (InputStream in = new URL(app.getValue("user_my_avatar_url_key")).openStream()) {
            assertArrayEquals(Files.readAllBytes(cropped.toPath()), in.readAllBytes());
        }
        // The image cache is keyed by phone number plus user_avatar_url_key, a different key from
        // the stored URL's key.
        waitUntil(() -> app.getImageCache(PHONE + "user_avatar_url_key") != null);
    }

    @Test
    public void avatarLoadFailingAfterTheMainScreenClosedCrashesNothing() throws Exception {
        // 头像的下载在主界面关掉之后才失败
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, waitForStarted(typePassword(PHONE, PWD))).setup();
        // Port 0 lets the system pick a free loopback port; this socket accepts the avatar
        // connection but never answers it.
        try (ServerSocket photo = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // The URL is set before the me tab is shown, so the tab loads the avatar from this
            // socket.
            app.setValue("user_my_avatar_url_key", "http://127.0.0.1:" + photo.getLocalPort() + "/a.png");
            meTab(main.get());
            // accept blocks until the app connects, so the download is in flight while the main
            // screen is paused, stopped and destroyed.
            Socket load = photo.accept();
            main.pause().stop().destroy();
            // Closing the accepted socket only now makes the load fail after the screen is gone.
            // The test passes if the failure toast appears and nothing throws.
            load.close();
        }
        waitForToast("头像加载失败");
    }

    @Test
    public void nameIsChangedOnItsScreen() throws Exception {
        // 新用户没有名字, 名字一栏先不显示
        register("13600136010", PWD);
        MainActivity main = logIn("13600136010", PWD);
        PersonInfoActivity person = profile(main);
        assertEquals(View.GONE, person.findViewById(R.id.tv_name).getVisibility());
        AlterNameActivity alter = open(person, person.findViewById(R.id.ll_name), AlterNameActivity.class);
        type(alter, R.id.ed_name, "王小五");
        // Three characters typed against a 16-character limit give the counter 3/16.
        assertEquals("3/16", text(alter, R.id.tv_index));
        click(alter.findViewById(R.id.tv_next));
        waitUntil(alter::isFinishing);
        // The name screen finishes with result code 1001, and that code and result intent are
        // handed back to the profile screen.
        assertEquals(1001, shadowOf(alter).getResultCode());
        shadowOf(person).receiveResult(alter.getIntent(), 1001, shadowOf(alter).getResultIntent());
        assertEquals("王小五", text(person, R.id.tv_name));
        assertEquals(View.VISIBLE, person.findViewById(R.id.tv_name).getVisibility());
        assertEquals("王小五", app.getValue("name"));
    }

    @Test
    public void mailIsChangedAndABadAddressGetsItsDialog() throws Exception {
        MainActivity main = logIn(PHONE, PWD);
        PersonInfoActivity person = profile(main);
        AlterMailActivity alter = open(person, person.findViewById(R.id.ll_mail), AlterMailActivity.class);
        // An address without an at sign triggers the error dialog; clicking its button dismisses
        // it before the valid retry.
        type(alter, R.id.ed_mail, "wangwu.mail.example");
        click(alter.findViewById(R.id.tv_next));
        assertNotNull(findText(latestDialog(), "请输入正确的邮箱地址"));
        clickInDialog("好的");
        type(alter, R.id.ed_mail, "wu@mail.example");
        click(alter.findViewById(R.id.tv_next));
        waitUntil(alter::isFinishing);
        // Whatever result code and intent the mail screen set are passed on unchanged.
        shadowOf(person).receiveResult(alter.getIntent(), shadowOf(alter).getResultCode(), shadowOf(alter).getResultIntent());
        assertEquals("wu@mail.example", text(person, R.id.tv_mail));
        assertEquals("wu@mail.example", app.getValue("mail"));
    }

    @Test
    public void phoneIsReboundBySmsAndTheNewOneLogsIn() throws Exception {
        // old is the number being replaced and fresh the number it becomes; both log in with the
        // same password.
        String old = "13600136001", fresh = "13600136009";
        PersonInfoActivity person = profile(logIn(old, "135790"));
        ChangePhoneActivity change = open(person, person.findViewById(R.id.ll_phone), ChangePhoneActivity.class);
        CheckCodeActivity check = open(change, change.findViewById(R.id.tv_next), CheckCodeActivity.class);
        assertEquals(old, text(check, R.id.tv_phone));
        click(check.findViewById(R.id.tv_send_msg));
        // The SMS request is asynchronous, so the test waits until the server has recorded a code
        // for that number before typing it.
        waitUntil(() -> server().smsCode(old) != null);
        type(check, R.id.ed_code, server().smsCode(old));
        NewAlterPhoneActivity alter = open(check, check.findViewById(R.id.tv_next), NewAlterPhoneActivity.class);
        type(alter, R.id.ed_phone, fresh);
        click(alter.findViewById(R.id.tv_send_msg));
        waitUntil(() -> server().smsCode(fresh) != null);
        type(alter, R.id.ed_code, server().smsCode(fresh));
        click(alter.findViewById(R.id.tv_next));
        // Rebinding ends at the login screen with the new number stored and the stored password
        // cleared.
        assertEquals(LoginActivity.class.getName(), waitForStarted(alter).getComponent().getClassName());
        assertEquals(fresh, app.getValue("phone"));
        assertEquals(null, app.getValue("password"));

        // The old number is then refused as an unknown account, while the new one logs in to the
        // same account id.
        typePassword(old, "135790");
        waitForToast("账号不存在");
        logIn(fresh, "135790");
        assertEquals("20160004", app.getValue("account"));
    }

    @Test
    public void passwordIsChangedOnlyWhenTheOldOneIsRight() throws Exception {
        String phone = "13600136002";
        PersonInfoActivity person = profile(logIn(phone, "975310"));
        AlterPwdActivity alter = open(person, person.findViewById(R.id.ll_pwd), AlterPwdActivity.class);
        // A wrong old password (111111) only brings the error toast, and the screen stays open for
        // the retry below.
        type(alter, R.id.ed_pwd, "111111");
        type(alter, R.id.ed_new_pwd, "864200");
        type(alter, R.id.ed_new_pwd_again, "864200");
        click(alter.findViewById(R.id.tv_next));
        waitForToast("原密码错误");
        type(alter, R.id.ed_pwd, "975310");
        click(alter.findViewById(R.id.tv_next));
        waitUntil(alter::isFinishing);
        // With the right old password the screen finishes and the new password is stored.
        assertEquals("864200", app.getValue("password"));

        // The old password is then refused and the new one logs in.
        typePassword(phone, "975310");
        waitForToast("密码错误");
        logIn(phone, "864200");
    }

    @Test
    public void inviteCodeIsTakenOnceAndAWrongOneIsRefused() throws Exception {
        PersonInfoActivity person = profile(logIn(PHONE, PWD));
        click(person.findViewById(R.id.ll_inviteCode));
        // The dialog is kept in a variable because later checks must target this dialog, not
        // whichever was shown last.
        Dialog dialog = ShadowDialog.getLatestDialog();
        find(latestDialog(), EditText.class).setText("abc123");
        clickInDialog("确定");
        // A code that does not exist brings a toast and leaves the dialog open for another try.
        waitForToast("邀请码不存在,请输入正确的邀请码");
        assertTrue(dialog.isShowing());
        // The retry goes through the kept dialog's own views and calls performClick directly on
        // its button.
        find(dialog.getWindow().getDecorView(), EditText.class).setText("20160001");
        findText(dialog.getWindow().getDecorView(), "确定").performClick();
        // The check is asynchronous; success updates the profile row and the stored introducer
        // code, and then closes the dialog.
        waitUntil(() -> "20160001".equals(text(person, R.id.tv_inviteCode)));
        assertEquals("20160001", app.getValue("introducerCode"));
        assertFalse(dialog.isShowing());

        // Once a code is set, tapping the row shows a message instead of an input, so a code can
        // be entered only once.
        click(person.findViewById(R.id.ll_inviteCode));
        assertNotNull(findText(latestDialog(), "您已经填写了邀请码，无法更改"));
    }

    @Test
    public void switchesStoreSoundVibrationAndPush() throws Exception {
        MainActivity main = logIn(PHONE, PWD);
        SettingActivity setting = open(main, meTab(main).findViewById(R.id.iv_setting), SettingActivity.class);
        // Turning a switch off stores "0" under its key.
        tap(setting.findViewById(R.id.sv_voice));
        assertEquals("0", app.getValue("isVoice"));
        tap(setting.findViewById(R.id.sv_vibrate));
        assertEquals("0", app.getValue("isVibrate"));
        Vibrator vibrator = (Vibrator) setting.getSystemService(Context.VIBRATOR_SERVICE);
        // A push notification-received broadcast with type 1 is sent and the looper idled; with
        // isVibrate at "0" the vibrator must stay still.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED)
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"type\":\"1\"}"));
        ShadowLooper.idleMainLooper();
        assertFalse(shadowOf(vibrator).isVibrating());
        // Turning vibration back on stores "1" and makes the device vibrate right away, without a
        // further broadcast.
        tap(setting.findViewById(R.id.sv_vibrate));
        assertEquals("1", app.getValue("isVibrate"));
        assertTrue(shadowOf(vibrator).isVibrating());
        // Sound is switched back on so that this account's settings end as they began.
        tap(setting.findViewById(R.id.sv_voice));

        // The push setting is stored asynchronously, so each change is waited for.
        tap(setting.findViewById(R.id.sv_push));
        waitUntil(() -> "0".equals(app.getValue("isPush")));
        tap(setting.findViewById(R.id.sv_push));
        waitUntil(() -> "1".equals(app.getValue("isPush")));
    }

    @Test
    public void feedbackIsSentWithItsTypeAndPictures() throws Exception {
        MainActivity main = logIn(PHONE, PWD);
        BackActivity back = open(main, meTab(main).findViewById(R.id.ll_reback), BackActivity.class);
        click(back.findViewById(R.id.ll_type));
        // List position 1 shows this type text and is sent as Type "2", so positions map to type
        // numbers one higher.
        find(latestDialog(), ListView.class).performItemClick(null, 1, 1);
        assertEquals("建议或想法", text(back, R.id.tv_type));

        // Three identical pictures are written and registered in the media provider so the picture
        // selector can list them.
        String[] paths = {picture("DCIM/c.jpg").getPath(), picture("DCIM/d.jpg").getPath(), picture("DCIM/e.jpg").getPath()};
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        for (String path : paths) {
            ContentValues row = new ContentValues();
            row.put(MediaStore.Images.Media.DATA, path);
            back.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        }
        // The first picture's bytes are kept to show after sending that no source file was
        // rewritten.
        byte[] original = Files.readAllBytes(Paths.get(paths[0]));
        click(back.findViewById(R.id.iv_add));
        // The add button starts the picture selector with a maximum of 6; the selector is built
        // from the started intent.
        SelectPictureActivity select = Robolectric.buildActivity(SelectPictureActivity.class, waitForStarted(back)).setup().get();
        assertEquals(6, select.getIntent().getIntExtra("MaxNum", -1));
        GridView grid = (GridView) select.findViewById(R.id.gv_picture);
        // Grid items 0 and 2 are chosen, and tv_menu confirms and sets the result handed back
        // below.
        grid.performItemClick(null, 0, 0);
        grid.performItemClick(null, 2, 2);
        click(select.findViewById(R.id.tv_menu));
        shadowOf(back).receiveResult(select.getIntent(), shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        // With two pictures chosen, fl_2 is shown and fl_3 stays hidden.
        assertEquals(View.VISIBLE, back.findViewById(R.id.fl_2).getVisibility());
        assertEquals(View.GONE, back.findViewById(R.id.fl_3).getVisibility());

        // Content without a mail address is refused with a toast asking for the email.
        type(back, R.id.ed_content, "通话有回声");
        click(back.findViewById(R.id.tv_next));
        waitForToast("请填写你的电子邮箱");
        type(back, R.id.ed_mail, "wang.wu@mail.example");
        // With the address filled in, confirming the dialog sends the feedback and finishes the
        // screen.
        click(back.findViewById(R.id.tv_next));
        clickInDialog("确定");
        assertTrue(back.isFinishing());
        // The last feedback recorded by the server must carry the account, type 2, the text, the
        // address and two files.
        Map<String, Object> sent = server().feedbacks().get(server().feedbacks().size() - 1);
        assertEquals("20160003", sent.get("Account"));
        assertEquals("2", sent.get("Type"));
        assertEquals("通话有回声", sent.get("Content"));
        assertEquals("wang.wu@mail.example", sent.get("Email"));
        assertEquals(2, sent.get("files"));
        // Every source picture still matches the first's bytes; all three started out identical.
        for (String path : paths) assertArrayEquals(original, Files.readAllBytes(Paths.get(path)));
    }

    @Test
    public void friendScreenShowsTheCodeAndOpensTheShareBoard() throws Exception {
        MainActivity main = logIn(PHONE, PWD);
        FriendActivity friend = open(main, meTab(main).findViewById(R.id.ll_friend), FriendActivity.class);
        assertEquals("20160003", text(friend, R.id.tv_recommend));
        click(friend.findViewById(R.id.ll_share));
        // The share board appears as an AlertDialog only after some delay, so the test waits until
        // one is showing.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        // Choosing the first platform fails in tests and must end in its error toast rather than a
        // crash.
        waitForToast("WEIXIN分享时出现错误");
    }

    @Test
    public void aboutOpensTheSiteAndTheVersionRowSaysItIsCurrent() throws Exception {
        MainActivity main = logIn(PHONE, PWD);
        View me = meTab(main);
        AboutActivity about = open(main, me.findViewById(R.id.ll_about), AboutActivity.class);
        // The site link opens a web screen with its title and loads the site address.
        WebActivity web = open(about, about.findViewById(R.id.tv_url), WebActivity.class);
        assertEquals("出境通官网", text(web, R.id.tv_title));
        assertEquals("http://www.company.example/", shadowOf((WebView) web.findViewById(R.id.wv_content)).getLastLoadedUrl());

        // The installed version already matches the server's, so the version row only reports that
        // it is current.
        click(me.findViewById(R.id.ll_version));
        waitForToast("已是最新版本");
    }

    @Test
    public void updateIsDownloadedWithProgressAndOfferedForInstall() throws Exception {
        MainActivity main = logIn(PHONE, PWD);
        // Setting the installed versionCode to 0 makes the server's version newer, so the version
        // row offers an update.
        shadowOf(main.getPackageManager()).getInternalMutablePackageInfo(main.getPackageName()).versionCode = 0;
        click(meTab(main).findViewById(R.id.ll_version));
        clickInDialog("立即更新");
        Intent start;
        // getNextStartedService pops services in start order; the loop skips others until the
        // UpdateService intent is reached.
        do start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        while (!UpdateService.class.getName().equals(start.getComponent().getClassName()));
        assertTrue(start.getStringExtra("apkHttpURL").endsWith("/apk/exitpass-1.apk"));
        // The service is built with that intent, then create and startCommand (flags 0, start id
        // 1) run the download.
        Robolectric.buildService(UpdateService.class, start).create().startCommand(0, 1);

        clickInDialog("立即安装");
        // The install prompt starts an intent typed as an Android package archive.
        Intent install = waitForStarted(main);
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(Environment.getExternalStorageDirectory(), "com.ac.exitpass/exitpass-1.apk");
        // The downloaded file is 64 × 1024 = 65536 bytes at a fixed path under storage.
        assertEquals(64 * 1024, apk.length());
        NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        // The update notification's text changes to the install prompt when the download finishes.
        Notification done = shadowOf(nm).getNotification(UpdateService.UPDATE_NOTIFICATION_ID);
        assertEquals("点我安装", shadowOf(done).getContentText().toString());
    }
}
