/*
 * Shows the account screen with profile, balance, points, gift amount, sign-in state, agent entry
 * and version, read mostly from CustomApplication's key-value store by initView, which runs on
 * view creation and again on every onResume. Clicks arrive through the one Click method, which
 * either starts another activity or asks MePre to sign in or check for an update. MePre answers
 * through the MeView methods here, such as setSignText, setAcocuntInfo and appUpdate. A push
 * listener and an EventBus subscriber update the balance and avatar from outside. Views must be
 * bound and init must have run before initView does any work.
 */
package com.ac.exitpass.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.ac.exitpass.model.entity.CustomBackEntity;
import com.ac.exitpass.model.entity.IvAvatarChangeMessageEntity;
import com.ac.exitpass.model.entity.JPushExtraEntity;
import com.ac.exitpass.model.entity.MeEntity;
import com.ac.exitpass.persenter.MePre;
import com.ac.exitpass.receiver.JPushReceiver;
import com.ac.exitpass.service.UpdateService;
import com.ac.exitpass.ui.activity.AboutActivity;
import com.ac.exitpass.ui.activity.AgentActivity;
import com.ac.exitpass.ui.activity.AgreementActivity;
import com.ac.exitpass.ui.activity.BackActivity;
import com.ac.exitpass.ui.activity.BalanceActivity;
import com.ac.exitpass.ui.activity.FriendActivity;
import com.ac.exitpass.ui.activity.GiftActivity;
import com.ac.exitpass.ui.activity.MyBillActivity;
import com.ac.exitpass.ui.activity.MyCallBillActivity;
import com.ac.exitpass.ui.activity.PersonInfoActivity;
import com.ac.exitpass.ui.activity.PointsActivity;
import com.ac.exitpass.ui.activity.RechargeActivity;
import com.ac.exitpass.ui.activity.SettingActivity;
import com.ac.exitpass.ui.fragment.base.BaseFragment;
import com.ac.exitpass.ui.impl.MeView;
import com.ac.exitpass.ui.view.AppDialog;
import com.ac.exitpass.ui.view.MyToast;
import com.ac.exitpass.util.DebugUtil;
import com.ac.exitpass.util.GetPhotoUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ta.utdid2.android.utils.StringUtils;

import net.qiujuer.genius.blur.StackBlur;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 我的
 */

public class MeFragment extends BaseFragment implements MeView {

    /**
     * Tags the recharge screen launch so onActivityResult can tell its result apart and reload
     * account info.
     */
    private final static int RECHARGE_SUCCESS_REQUEST_CODE = 10001;

    /**
     * These fields are set by the binder in onCreateView and cleared again when it unbinds.
     */
    @Bind(R.id.iv_setting)
    ImageView ivSetting;

    @Bind(R.id.iv_avatar)
    ImageView ivAvatar;
    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.tv_phone)
    TextView tvPhone;

    @Bind(R.id.tv_balance)
    TextView tvBalance;
    @Bind(R.id.tv_sign)
    TextView tvSign;
    @Bind(R.id.tv_integral)
    TextView tvIntegral;
    @Bind(R.id.tv_give)
    TextView tvGive;
    @Bind(R.id.tv_recommend)
    TextView tvRecommend;
    @Bind(R.id.iv_bg)
    ImageView ivBg;

    @Bind(R.id.ll_agent)
    LinearLayout llAgent;
    @Bind(R.id.tv_version)
    TextView tvVersion;

    /**
     * Created in init; onResume calls mePre.checkSign, so onCreateView must have run init first.
     */
    private MePre mePre;
    private CustomApplication app;

    /**
     * Downloads the avatar bitmap that initView both shows and blurs into the header background.
     */
    GetPhotoUtil getPhotoUtil;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_me, container, false);
        // Binding comes before init and initView, since initView writes text and images into the
        // bound fields.
        ButterKnife.bind(this, rootView);

        //注册EventBus
        EventBus.getDefault().register(this);


        // init must precede initView: initView skips everything while app is still null.
        init();
        initView();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Re-reading the store here makes values changed by other screens, such as a new name or
        // balance, appear when the user comes back.
        initView();
        mePre.checkSign();
    }

    /**
     * Public entry for callers outside the fragment; it does the same store-to-view refresh as
     * onResume.
     */
    public void refreshView() {
        initView();
    }

    public void init() {
        app = CustomApplication.getInstance();
        mePre = new MePre(mActivity, this);

        getPhotoUtil = new GetPhotoUtil();

        //极光推送监听　给listener赋值　在广播接收器里面回调
        JPushReceiver.jPushRechargeListener = new JPushReceiver.JPushListener() {
            // The receiver holds this listener in a static field, so the fragment that ran init
            // most recently is the one that receives balance pushes.
            @Override
            public void receiverNotification(JPushExtraEntity jPushExtra) {
                // Only a non-empty result replaces the stored balance that initView reads later,
                // yet the label is set either way and, unlike initView, without the " 元" suffix.
                if (jPushExtra.getResult() != null && !StringUtils.isEmpty(jPushExtra.getResult())) {
                    app.setValue("balance", jPushExtra.getResult());
                }
                tvBalance.setText(jPushExtra.getResult());
            }
        };


    }

    private void initView() {
        if (ivSetting != null) {
            ivSetting.setImageResource(R.mipmap.ic_setting);
        }

        if (app != null) {
            // isSign, name and role are dereferenced with equals below, so these keys must be
            // present; balance, points, gift and recommend may be null and fall back to zero text
            // or a hidden label.
            String isSign = app.getValue("isSign");
            String name = app.getValue("name");
            String phone = app.getValue("phone");
            String balance = app.getValue("balance");
            String points = app.getValue("points");
            String gift = app.getValue("gift");
            String recommend = app.getValue("recommend");
            final String avatarUrl = app.getValue("user_my_avatar_url_key");


            String role = app.getValue("role");


            // Only "1" counts as signed and disables the button; any other stored value leaves it
            // enabled.
            if (isSign.equals("1")) {
                tvSign.setEnabled(false);
                tvSign.setText("已签到");
            } else {
                tvSign.setEnabled(true);
                tvSign.setText("每日签到");
            }

            tvName.setText(name.equals("") ? "" : name);
            tvPhone.setText(phone);

            // A stored balance of "12.5" shows as "12.5 元"; a missing one shows "0.00 元".
            if (balance == null) {
                tvBalance.setText("0.00 元");
            } else {
                tvBalance.setText(balance + " 元");
            }

            if (points == null) {
                tvIntegral.setText("0 分");
            } else {
                tvIntegral.setText(points + " 分");
            }

            if (gift == null) {
                tvGive.setText("0.00 元");
            } else {
                tvGive.setText(gift + " 元");
            }

            // With no recommend code the label is hidden instead of showing an empty code.
            if (recommend == null) {
                tvRecommend.setVisibility(View.GONE);
            } else {
                tvRecommend.setVisibility(View.VISIBLE);
                tvRecommend.setText("推荐码：" + recommend);
            }

            // For a non-empty URL the bitmap is fetched first, then on success the same URL is
            // loaded into ivAvatar and the bitmap is blurred for the background.
            if (!StringUtils.isEmpty(avatarUrl)) {
                getPhotoUtil.loadURLimage(getActivity(), avatarUrl, new GetPhotoUtil.GetPhotoUtilListener() {
                    @Override
                    public void getPhotoSuccess(final Bitmap bitmap) {
                        // Views may only be changed on the UI thread, so the success callback hops
                        // there before touching ivAvatar.
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The download may end after the fragment has left its activity.
                                if (!isAdded()) return;
                                DebugUtil.debug("initview avatarUrl--" + avatarUrl);
                                // Skipping both memory and disk caches makes Glide fetch the URL
                                // again each time, so a new picture stored under the same URL is
                                // shown.
                                Glide.with(getActivity()).load(avatarUrl)
                                        .skipMemoryCache(true)
                                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                                        .error(R.mipmap.ic_avatar)
                                        .into(ivAvatar);

                                // Blurring happens off the main thread; only the setBackground
                                // call goes back to the UI thread, and is skipped if the fragment
                                // was detached in the meantime.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {

                                        // Blurs with radius 20 on this worker thread; only the
                                        // resulting bitmap is handed back to the UI thread.
                                        final Bitmap newBgBitmap = StackBlur.blurNatively(bitmap, 20, false);

                                        mActivity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (!isAdded()) return;
                                                // setBackground exists from API 16 on; older devices
                                                // use setBackgroundDrawable.
                                                if (Build.VERSION.SDK_INT > 15) {
                                                    ivBg.setBackground(new BitmapDrawable(getResources(), newBgBitmap));
                                                } else {
                                                    ivBg.setBackgroundDrawable(new BitmapDrawable(getResources(), newBgBitmap));
                                                }
                                            }
                                        });
                                    }
                                }).start();


                            }
                        });
                    }

                    @Override
                    public void getPhotoError(final String msg) {
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // On a download error the default avatar is shown and the error
                                // text is toasted; the background is left as it was.
                                ivAvatar.setImageResource(R.mipmap.ic_avatar);
                                Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                });
            } else {
                // With no stored avatar URL the default image is shown and no blurred background
                // is set.
                ivAvatar.setImageResource(R.mipmap.ic_avatar);
            }


            // Role "0" hides the agent entry; any other stored role shows it.
            if (role.equals("0")) {
                llAgent.setVisibility(View.GONE);
            } else {
                llAgent.setVisibility(View.VISIBLE);
            }

            // A stored appLocalVersion of "1.2" shows as "v 1.2".
            tvVersion.setText("v " + app.getValue("appLocalVersion"));
        }
    }


    /**
     * One handler serves all fifteen ids attached by the binder; an id not matched by the switch
     * does nothing.
     */
    @OnClick({R.id.iv_setting, R.id.iv_avatar, R.id.tv_sign, R.id.ll_balance, R.id.ll_integral, R.id.ll_give, R.id.ll_recharge, R.id.ll_bill, R.id.ll_call_bill, R.id.ll_friend, R.id.ll_reback, R.id.ll_about, R.id.ll_version, R.id.ll_agreement,R.id.ll_agent})
    public void Click(View view) {
        switch (view.getId()) {
            case R.id.iv_avatar:
                startActivity(new Intent(mActivity, PersonInfoActivity.class));
                break;
            case R.id.iv_setting:
                startActivity(new Intent(mActivity, SettingActivity.class));
                break;
            case R.id.tv_sign:
                // Signing in goes through the presenter, and its reply comes back through
                // setSignText.
                mePre.userSign();
                break;
            case R.id.ll_balance:
                startActivity(new Intent(mActivity, BalanceActivity.class));
                break;
            case R.id.ll_integral:
                startActivity(new Intent(mActivity, PointsActivity.class));
                break;
            case R.id.ll_give:
                startActivity(new Intent(mActivity, GiftActivity.class));
                break;
            case R.id.ll_recharge:
                // Started for a result so that returning from recharge can reload the balance in
                // onActivityResult.
                startActivityForResult(new Intent(mActivity, RechargeActivity.class), RECHARGE_SUCCESS_REQUEST_CODE);
                break;
            case R.id.ll_bill:
                startActivity(new Intent(mActivity, MyBillActivity.class));
                break;
            case R.id.ll_call_bill:
                startActivity(new Intent(mActivity, MyCallBillActivity.class));
                break;
            case R.id.ll_friend:
                startActivity(new Intent(mActivity, FriendActivity.class));
                break;
            case R.id.ll_agent:
                startActivity(new Intent(mActivity, AgentActivity.class));
                break;
            case R.id.ll_reback:
                startActivity(new Intent(mActivity, BackActivity.class));
                break;
            case R.id.ll_about:
                startActivity(new Intent(mActivity, AboutActivity.class));
                break;
            case R.id.ll_agreement:
                startActivity(new Intent(mActivity, AgreementActivity.class));
                break;
            case R.id.ll_version:
                // The version check runs in the presenter and may end in appUpdate showing the
                // update dialog.
                mePre.checkVersion();
                break;
        }
    }


    @Override
    public void showToast(String msg) {
        Toast.makeText(mActivity, msg, Toast.LENGTH_LONG).show();
    }

    @Override
    public String getVersionCode() {
        // Returns the installed versionCode as a string, for example 23 becomes "23", or "" if the
        // package lookup fails.
        String appVersionCode = "";
        try {
            appVersionCode = String.valueOf(getActivity().getApplicationContext().getPackageManager().getPackageInfo(getActivity().getApplicationContext().getPackageName(), 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return appVersionCode;
    }

    @Override
    public void setSignText(CustomBackEntity customBack, boolean isCheck) {
        // isCheck true only mirrors the server's sign state onto the button and changes no points.
        if (isCheck) {
            if (customBack.isSign()) {
                tvSign.setText("已签到");
                tvSign.setEnabled(false);
            } else {
                tvSign.setText("每日签到");
                tvSign.setEnabled(true);
            }
        } else {
            // Gain = new total minus stored total; for example, 120 from the server and 100 stored
            // gives "+20分". Both values go through Integer.valueOf, so each must be an integer
            // string, and the stored value must be read before it is overwritten below. A reply
            // without currPoints (本日已经签到) keeps the stored total.
            String currPoints = customBack.getCurrPoints() == null ? app.getValue("points") : customBack.getCurrPoints();
            int gainedPoints = Integer.valueOf(currPoints) - Integer.valueOf(app.getValue("points"));

            MyToast.createSignToast().showToast(getContext(), null, customBack.getMsg() + "\n+" + gainedPoints + "分");

            // The stored total is overwritten only after the gain was computed from its old value;
            // the label then reads it back with a "分" suffix.
            app.setValue("points", currPoints);
            tvIntegral.setText(app.getValue("points") + "分");
            tvSign.setText("已签到");
            tvSign.setEnabled(false);
        }
    }

    @Override
    public void setAcocuntInfo(MeEntity.DataEntity dataEntity) {
        // These labels come straight from the server entity and are not written to the store, so
        // the next initView shows the stored values again.
        tvBalance.setText(dataEntity.getBalance() + " 元");
        tvIntegral.setText(dataEntity.getPoints() + " 分");
        tvGive.setText(dataEntity.getGiftAmount() + " 元");
    }

    @Override
    public void appUpdate(final AppVersionEntity.DataEntity dataEntity) {
        new AppDialog.Builder(mActivity)
                .setTitle("发现新版本")
                .setMessage("建议立即更新使用\n\t更新内容: \n\n" + dataEntity.getApkRemark())
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Intent updateIntent = new Intent(mActivity, UpdateService.class);
                        // The download URL and the entity's apkUpdateTime value go to
                        // UpdateService under the keys "apkHttpURL" and "apkVersionCode".
                        updateIntent.putExtra("apkHttpURL", dataEntity.getApkHttpURL());
                        updateIntent.putExtra("apkVersionCode", dataEntity.getApkUpdateTime());
                        mActivity.startService(updateIntent);
                        dialogInterface.dismiss();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        }).create(1).show();
    }

    @Override
    public void finishActivity() {
        // Closes the host activity, not just this fragment.
        mActivity.finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code from the recharge screen, including a cancel, triggers a reload, done
        // through a new MePre instead of the mePre field.
        if (requestCode == RECHARGE_SUCCESS_REQUEST_CODE) {
            new MePre(mActivity, this).getAccountInfo();
        }
    }




    //实现EventBus , 接收到更换头像的通知
    @Subscribe
    public void onMessageEvent(IvAvatarChangeMessageEntity entity) {

        // The event carries nothing that is used here; the new URL is read from the store, which
        // must already hold it when the event is posted.
        DebugUtil.debug("更换头像" + app.getValue("user_my_avatar_url_key"));


        final String ivAvatarUrl = app.getValue("user_my_avatar_url_key");

        DebugUtil.debug("onMessageEvent-----" + ivAvatarUrl);

        // With EventBus's default thread mode this runs on the posting thread; it reloads only the
        // avatar, not the blurred background.
        Glide.with(getActivity()).load(ivAvatarUrl)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .error(R.mipmap.ic_avatar)
                .into(ivAvatar);


    }

    @Override
    public void onDestroyView() {
        // Unregisters in onDestroyView, matching the register in onCreateView, so a view made
        // again for the same fragment registers again.
        super.onDestroyView();

        //解注册EventBus
        EventBus.getDefault().unregister(this);
    }
}
