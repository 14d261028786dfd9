/*
 * Hosts the app's home screen: five fragments in a pager with a bottom tab bar, where tab taps and
 * page changes reset every tab's highlight and then highlight one. A connectivity receiver
 * switches between online and offline handling: it shows or hides an error banner, logs in again,
 * restarts the SIP service and tells it whether the network is reachable. A bound service
 * connection passes registration status to the call fragment. The activity also checks for app
 * updates and offers to install a downloaded package, and opens other screens from
 * push-notification extras. onCreate must bind the views and create mainPre before initView runs,
 * because initView uses both.
 */
package com.ac.exitpass.ui.activity;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ac.exitpass.R;
import com.ac.exitpass.app.CustomApplication;
import com.ac.exitpass.model.entity.AppVersionEntity;
import com.ac.exitpass.model.entity.CustomCountryRateEntity;
import com.ac.exitpass.model.entity.JPushEventbusMessageEntity;
import com.ac.exitpass.model.entity.RateEntity;
import com.ac.exitpass.persenter.AccessNumberPre;
import com.ac.exitpass.persenter.MainPre;
import com.ac.exitpass.persenter.PwdLoginPre;
import com.ac.exitpass.persenter.RatePre;
import com.ac.exitpass.receiver.NetBroadcastReceiver;
import com.ac.exitpass.receiver.UpdateBroadCastReceiver;
import com.ac.exitpass.service.LinphoneService;
import com.ac.exitpass.service.UpdateService;
import com.ac.exitpass.ui.activity.base.BaseActivity;
import com.ac.exitpass.ui.fragment.CallFragment;
import com.ac.exitpass.ui.fragment.ContactsFragment;
import com.ac.exitpass.ui.fragment.ExitPassFragment;
import com.ac.exitpass.ui.fragment.MeFragment;
import com.ac.exitpass.ui.fragment.MissCallFragment;
import com.ac.exitpass.ui.impl.AccessNumberView;
import com.ac.exitpass.ui.impl.MainView;
import com.ac.exitpass.ui.impl.RateView;
import com.ac.exitpass.ui.view.AppDialog;
import com.ac.exitpass.ui.view.CustomViewPager;
import com.ac.exitpass.util.DebugUtil;
import com.ac.exitpass.util.LinphoneUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MainActivity extends BaseActivity implements MainView, NetBroadcastReceiver.NetChangeListener, AccessNumberView, RateView {

    @Bind(R.id.ll_network_error)
    LinearLayout ll_network_error;
    @Bind(R.id.vp_main)
    CustomViewPager vpMain;
    @Bind(R.id.ll_call_tab)
    LinearLayout llCallTab;
    @Bind(R.id.tv_little_red_point)
    TextView tvLittleRedPoint;


    /**
     * Index order is the pager order set in initView; selectTab and resetTab index this list by
     * page position.
     */
    @Bind({R.id.iv_miss_call, R.id.iv_exit_pass, R.id.iv_call, R.id.iv_contacts, R.id.iv_me})
    List<ImageView> imageViews;
    @Bind({R.id.tv_miss_call, R.id.tv_exit_pass, R.id.tv_call, R.id.tv_contacts, R.id.tv_me})
    List<TextView> textViews;


    /**
     * Unselected tab icons, indexed by page position; resetTab applies them to every tab.
     */
    int[] imageList_N = new int[]{R.mipmap.tab_miss_call_n, R.mipmap.tab_exit_pass_n, R.mipmap.tab_call_n, R.mipmap.tab_contacts_n, R.mipmap.tab_me_n};
    /**
     * Selected tab icons, indexed by page position; selectTab applies the one for the chosen page.
     */
    int[] imageList_P = new int[]{R.mipmap.tab_miss_call_p, R.mipmap.tab_exit_pass_p, R.mipmap.tab_call_p, R.mipmap.tab_contacts_p, R.mipmap.tab_me_p};
    /**
     * Index 0 colours unselected tab labels, index 1 the selected label.
     */
    int[] textColor = new int[]{R.color.grey_text_color, R.color.primary_theme_red};

    public static NetBroadcastReceiver.NetChangeListener netChangeListener;
    private List<Fragment> mFragments = new ArrayList<>();
    private MissCallFragment missCallFragment;
    private CallFragment callFragment;
    private ExitPassFragment exitPassFragment;
    private ContactsFragment contactsFragment;
    private MeFragment meFragment;
    private FragmentPagerAdapter mAdapter;
    private NetBroadcastReceiver receiver;
    /**
     * Set in onCreate; onDestroy compares it with this so that a newer MainActivity's update
     * listener is not cleared by an older one being destroyed.
     */
    public static MainActivity instance = null;
    /**
     * Becomes true once the user accepts the update dialog, and is reported back through
     * isUpdate().
     */
    private boolean isUpdate = false;
    /**
     * Holds the result of the latest start-and-bind call; onDestroy unbinds only when it is true.
     */
    private boolean isBind;
    private LinphoneService linphoneService;
    private AppDialog appDialog;

    private PwdLoginPre pwdLoginPre;
    private MainPre mainPre;
    private CustomApplication app;
    /**
     * Built at field initialisation because checkRate in onCreate uses it before any other setup
     * runs.
     */
    private RatePre ratePre = new RatePre(this, this);
    private AccessNumberPre accessNumberPre;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // No saved fragments are restored, so the pager shows the ones initView keeps in the fields.
        super.onCreate(null);
        setContentView(R.layout.activity_main);
        // Must come before initView, which reads vpMain and the two view lists.
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        instance = this;
        app = CustomApplication.getInstance();
        // Created before initView, which calls mainPre.checkVersion and schedules
        // mainPre.userInfoUpdate.
        mainPre = new MainPre(this, this);
        checkRate();
        initView();
        getAccessNumber();

    }

    /**
     * When both cached values "rate" and "customRate" exist, only a check request is made.
     * Otherwise the current time is stored as "lastDate" in the form yyyy-MM-dd HH:mm:ss, and
     * ratePre.init(false) loads the rates.
     */
    private void checkRate() {
        if (app.getValue("rate") != null && app.getValue("customRate") != null) {
            ratePre.getRateCheckInfo();
        } else {
            app.setValue("lastDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(System.currentTimeMillis()));
            ratePre.init(false);
        }
    }

    private void getAccessNumber() {
        // A new presenter is made on each call; its result comes back through
        // getAccessNumber(String) below.
        new AccessNumberPre(this, this).getAccessNumber();

    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Matches the register in onCreate; EventBus keeps a reference to the subscriber until
        // this call.
        EventBus.getDefault().unregister(this);
        if (receiver != null) unregisterReceiver(receiver);
        if (isBind) unbindService(serviceConnection);
        if (instance == this) UpdateBroadCastReceiver.updateReceiverStateListener = null;
        super.onDestroy();
    }

    /**
     * resetTab runs first so that only the tab chosen below ends up highlighted. The ll_hide,
     * ll_call_p and ll_clean cases pass the tap to callFragment and select no tab.
     */
    @OnClick({R.id.ll_miss_call, R.id.ll_exit_pass, R.id.ll_call, R.id.ll_contacts, R.id.ll_me, R.id.ll_hide, R.id.ll_call_p, R.id.ll_clean})
    public void Click(View view) {
        resetTab();
        switch (view.getId()) {
            case R.id.ll_miss_call:
                selectTab(0);
                break;
            case R.id.ll_exit_pass:
                selectTab(1);
                break;
            case R.id.ll_call:
                // Tapping the call tab while page 2 is already shown toggles the number keypad
                // instead of selecting it again.
                if (vpMain.getCurrentItem() == 2) {
                    callFragment.showOrCloseNumberKeypad(callFragment.isNumberKeypadShowing());
                } else {
                    selectTab(2);
                }
                // Overrides the icon that selectTab set, picking one of two selected call icons
                // according to whether the keypad is now showing.
                imageViews.get(2).setImageResource(callFragment.isNumberKeypadShowing() ? R.mipmap.tab_call_p : R.mipmap.tab_call_p_1);
                textViews.get(2).setTextColor(getResources().getColor(textColor[1]));
                break;
            case R.id.ll_contacts:
                selectTab(3);
                break;
            case R.id.ll_me:
                selectTab(4);
                break;
            case R.id.ll_hide:
                callFragment.backMain();
                break;
            case R.id.ll_call_p:
                callFragment.callPhone();
                break;
            case R.id.ll_clean:
                callFragment.backNumber();
                break;
        }
    }

    private void initView() {
        netChangeListener = this;
        // 注册网络连接状态监听广播
        receiver = new NetBroadcastReceiver();
        // Listens for CONNECTIVITY_ACTION; the receiver is unregistered in onDestroy.
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(receiver, filter);
        // This is a static listener, so only the most recently created MainActivity receives
        // download-complete callbacks; onDestroy clears it while this is that activity.
        UpdateBroadCastReceiver.updateReceiverStateListener = new UpdateBroadCastReceiver.UpdateReceiverStateListener() {
            @Override
            public void updateComplete(final String updateFilePath) {
                // The dialog is built once and reused, and the isShowing check below keeps a
                // second completion from stacking another copy.
                if (appDialog == null) {
                    appDialog = new AppDialog.Builder(MainActivity.this)
                            .setTitle("是否安装新版本？")
                            .setMessage("更新包已经下载完成，是否现在安装？")
                            .setPositiveButton("立即安装", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    File updateFile = new File(updateFilePath);
                                    Intent installIntent = new Intent(Intent.ACTION_VIEW);
                                    if (updateFile.exists()) {
                                        Uri uri;
                                        // From Android N on, the file is passed through a
                                        // FileProvider content URI with a read grant, because a
                                        // plain file URI cannot be handed to another app there.
                                        // Older versions use Uri.fromFile.
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                            //7.0版本以上
                                            uri = FileProvider.getUriForFile(MainActivity.this, "com.ac.exitpass.fileprovider", updateFile);
                                            installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                        } else {
                                            uri = Uri.fromFile(updateFile);
                                        }
                                        installIntent.setDataAndType(uri, "application/vnd.android.package-archive");
                                        startActivity(installIntent);
                                    } else {
                                        Toast.makeText(MainActivity.this, "更新包不存在，请重新下载", Toast.LENGTH_SHORT).show();
                                    }
                                    dialog.dismiss();
                                }
                            }).setNegativeButton("稍等一下", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .create(1);
                }
                if (!appDialog.isShowing()) {
                    appDialog.show();
                }
            }
        };
        //注册服务
        isBind = LinphoneUtil.startLinphoneServiceForce(this, serviceConnection);
        missCallFragment = new MissCallFragment();
        // Each change in the missed-call fragment's unread state updates the red dot on the bottom
        // bar.
        missCallFragment.setMissCallFragmentUnreadListener(new MissCallFragment.MissCallFragmentUnreadListener() {
            @Override
            public void refreshLittleRedPoint() {
                setBottomLittleRedPoint();
            }
        });
        callFragment = new CallFragment();
        exitPassFragment = new ExitPassFragment();
        contactsFragment = new ContactsFragment();
        meFragment = new MeFragment();
        // The order of these adds fixes the page positions 0 to 4 used by selectTab, resetTab, the
        // icon arrays and the view lists.
        mFragments.add(missCallFragment);
        mFragments.add(exitPassFragment);
        mFragments.add(callFragment);
        mFragments.add(contactsFragment);
        mFragments.add(meFragment);
        mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }

            @Override
            public int getCount() {
                return mFragments.size();
            }
        };
        // A limit of 5 keeps all five pages created, so switching tabs does not destroy and
        // rebuild fragment views.
        vpMain.setOffscreenPageLimit(5);
        vpMain.setAdapter(mAdapter);
        // Pages change only when selectTab calls setCurrentItem, never by swiping.
        vpMain.setPagingEnabled(false);
        vpMain.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                resetTab();
                selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The pager already starts at page 0, so no page change fires; the first tab's highlight
        // has to be applied here.
        selectTab(0);
        // Handles the launch intent, which may carry a notification type.
        handleNotification();
        netChangeListener = this;
        pwdLoginPre = new PwdLoginPre(this);
        mainPre.checkVersion();
        //60秒过后再更新用户信息
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mainPre.userInfoUpdate();
            }
        }, 60 * 1000);
    }

    /**
     * Uses callFragment, so it is valid only after initView has created it.
     */
    public void setCallFragmentListener() {
        callFragment.setCallFragmentListener(new CallFragment.CallFragmentListener() {
            @Override
            public void showCallTab(boolean isShow) {
                // The visibility set here is what onBackPressed checks to decide whether back
                // closes the keypad.
                llCallTab.setVisibility(isShow ? View.VISIBLE : View.GONE);
                selectTab(2);
            }

            @Override
            public void registerLinphoneAgain() {
                if (linphoneService != null) {
                    linphoneService.registerLinphone();
                }
            }

            @Override
            public void showOrCloseNumberKeypadRefreshTab(boolean isHide) {
                // Same icon and colour rule as the call-tab case in Click: the icon follows the
                // fragment's keypad state.
                imageViews.get(2).setImageResource(callFragment.isNumberKeypadShowing() ? R.mipmap.tab_call_p : R.mipmap.tab_call_p_1);
                textViews.get(2).setTextColor(getResources().getColor(textColor[1]));
            }
        });
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // 已打开时点击通知
        setIntent(intent);
        handleNotification();
    }

    /**
     * Only the types "1", "2", "4" and "5" open a screen. A missing extra or any other value does
     * nothing.
     */
    public void handleNotification() {
        String type = getIntent().getStringExtra("jpushrecerver_notification_type_extra_key");
        if (type != null) {
            if (type.equals("1")) {
                //跳转到新消息
                startActivity(new Intent(this, CallMsgActivity.class));
            } else if (type.equals("2")) {
                //跳转到未接来电
                startActivity(new Intent(this, MissCalTipActivity.class));
            } else if (type.equals("4")) {
                //跳转到我的行程
                startActivity(new Intent(this, MyTravelActivity.class));
            } else if (type.equals("5")) {
                //跳转到余额
                startActivity(new Intent(this, BalanceActivity.class));
            }
        }
    }

    /**
     * position must be 0 to 4, the size of both view lists and both icon arrays. Choosing page 4
     * also refreshes meFragment.
     */
    private void selectTab(int position) {
        imageViews.get(position).setImageResource(imageList_P[position]);
        textViews.get(position).setTextColor(getResources().getColor(textColor[1]));
        vpMain.setCurrentItem(position);
        if (position == 4 && meFragment != null) {
            meFragment.refreshView();
        }
    }

    /**
     * Loops up to mFragments.size(). Before initView adds the fragments this does nothing;
     * afterwards it covers all five tabs, matching the five-element lists.
     */
    private void resetTab() {
        for (int i = 0; i < mFragments.size(); i++) {
            imageViews.get(i).setImageResource(imageList_N[i]);
            textViews.get(i).setTextColor(getResources().getColor(textColor[0]));
        }
    }

    @Override
    public void onBackPressed() {
        // When the keypad bar is visible, back closes it. Otherwise moveTaskToBack(false) sends
        // the task to the background if this activity is the task root, instead of finishing it.
        if (llCallTab.getVisibility() == View.VISIBLE) {
            callFragment.backMain();
        } else {
            moveTaskToBack(false);
        }
    }

    public void setBottomLittleRedPoint() {
        if (missCallFragment.isLittleRedPointShowing()) {
            // Empty text, so the dot shows no count, only presence.
            tvLittleRedPoint.setText("");
            tvLittleRedPoint.setVisibility(View.VISIBLE);
        } else {
            tvLittleRedPoint.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void showMsg(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Returns the installed versionCode as a string, or "" if the package lookup fails.
     */
    @Override
    public String getVersionCode() {
        String versionCode = "";
        try {
            versionCode = String.valueOf(getApplicationContext().getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    @Override
    public void appUpdate(final AppVersionEntity.DataEntity dataEntity) {
        new AppDialog.Builder(this).setTitle(R.string.found_update).
                setMessage("建议立即更新使用\n\t更新内容: \n\t \t" + dataEntity.getApkRemark())
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Set before the download starts so the presenter can read through
                        // isUpdate() that an update is in progress.
                        isUpdate = true;
                        Intent updateIntent = new Intent(MainActivity.this, UpdateService.class);
                        updateIntent.putExtra("apkHttpURL", dataEntity.getApkHttpURL());
                        // Sends the entity's update time under the "apkVersionCode" key, not a
                        // version number.
                        updateIntent.putExtra("apkVersionCode", dataEntity.getApkUpdateTime());
                        startService(updateIntent);
                        dialogInterface.dismiss();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                })
                .create(1).show();
    }

    @Override
    public boolean isUpdate() {
        return isUpdate;
    }

    /**
     * 1 and 0 both count as connected, with only the log text differing. Any other value, for
     * example -1, is treated as offline.
     */
    @Override
    public void onNetChange(int netWorkState) {
        if (netWorkState == 1) {
            toNetworkStateOk();
            DebugUtil.error("使用网络：WIFI");
        } else if (netWorkState == 0) {
            toNetworkStateOk();
            DebugUtil.error("使用网络：移动数据");
        } else {
            toNetworkStateError();
            DebugUtil.error("无网络");
        }
    }

    public void toNetworkStateOk() {
        ll_network_error.setVisibility(View.INVISIBLE);
        // Logs in again each time connectivity returns, then restarts the SIP service and marks it
        // reachable.
        pwdLoginPre.userLogin();
        // Overwrites isBind, so onDestroy's unbind decision follows the most recent start call.
        isBind = LinphoneUtil.startLinphoneService(this, serviceConnection);
        if (linphoneService != null) {
            linphoneService.setLinphoneNetworkReachable(true);//启动网络已经连通
        }
        //刷新我的界面
        if (meFragment != null) {
            meFragment.refreshView();
        }
        if (contactsFragment != null) {
            contactsFragment.refreshView();
        }
    }

    public void toNetworkStateError() {
        ll_network_error.setVisibility(View.VISIBLE);
        // Marks SIP registration as failed right away, without waiting for the service to report
        // it.
        callFragment.setRegisterStatusError();//显示未注册状态
        if (linphoneService != null) {
            linphoneService.setLinphoneNetworkReachable(false);//关闭网络连通
        }
    }

    /**
     * After binding, stores the service and installs a listener that forwards registration ok,
     * error and progress states to callFragment, then starts registration.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            linphoneService = ((LinphoneService.LinphoneServiceBinder) service).getService();
            LinphoneUtil.startLinphoneServiceForce(MainActivity.this);
            linphoneService.setLinphoneRegisterStatusListener(new LinphoneService.LinphoneRegisterStatusListener() {
                @Override
                public void registerOk(String sipIdentity) {
                    if (callFragment != null) {
                        callFragment.setRegisterStatusOk(sipIdentity);
                    }
                }

                @Override
                public void registerError() {
                    if (callFragment != null) {
                        callFragment.setRegisterStatusError();
                    }
                }

                @Override
                public void registerProgress() {
                    if (callFragment != null) {
                        callFragment.setRegisterStatusProgress();
                    }
                }
            });
            linphoneService.registerLinphone();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Cleared so that the null checks in the network handlers and registerLinphoneAgain
            // skip the service while it is disconnected.
            linphoneService = null;
        }
    };

    /**
     * Lets a presenter switch the screen to the offline state, the same as a connectivity loss.
     */
    @Override
    public void networkError() {
        toNetworkStateError();
    }

    /**
     * These rate callbacks are empty: no rate list is shown on this screen, getContent returns
     * null and getType returns 0.
     */
    @Override
    public void getRateList(List<RateEntity.DataEntity> dataEntities) {

    }

    @Override
    public String getContent() {
        return null;
    }

    @Override
    public void getCustomCountryRateList(List<CustomCountryRateEntity.DataBean> list) {

    }

    @Override
    public int getType() {
        return 0;
    }

    @Override
    public void showToast(String msg) {

    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    public void getAccessNumber(final String accessNumber) {
        // Stores the access number off the main thread; nothing on this screen waits for the write
        // to finish.
        new Thread(new Runnable() {
            @Override
            public void run() {
                app.setValue("accessNumber", accessNumber);
            }
        }).start();
    }

    /**
     * Called through EventBus while the activity is registered (from onCreate to onDestroy). Only
     * the message "uploadingRegistrationId" triggers an upload of the registration id.
     */
    @Subscribe
    public void onJPushMessageEvent(JPushEventbusMessageEntity jPushEventbusMessageEntity) {
        if (jPushEventbusMessageEntity.getMsg().equals("uploadingRegistrationId")) {
            mainPre.uploadRegistrationID();
        }
    }
}
