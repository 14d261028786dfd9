package com.ac.exitpass.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ac.exitpass.R;
import com.ac.exitpass.app.CustomApplication;
import com.ac.exitpass.model.entity.CallMsgEntity;
import com.ac.exitpass.model.entity.JPushExtraEntity;
import com.ac.exitpass.persenter.CallMsgPre;
import com.ac.exitpass.receiver.JPushReceiver;
import com.ac.exitpass.ui.activity.CallMsgActivity;
import com.ac.exitpass.ui.activity.HomeActivity;
import com.ac.exitpass.ui.activity.MissCalTipActivity;
import com.ac.exitpass.ui.activity.SpeechActivity;
import com.ac.exitpass.ui.activity.SystemMsgActivity;
import com.ac.exitpass.ui.adapter.CallMsgAdapter;
import com.ac.exitpass.ui.fragment.base.BaseFragment;
import com.ac.exitpass.ui.impl.CallMsgView;
import com.ac.exitpass.util.DebugUtil;
import com.daimajia.swipe.util.Attributes;
import com.ta.utdid2.android.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.materialdialog.MaterialDialog;

public class MissCallFragment extends BaseFragment implements CallMsgView, CallMsgAdapter.MsgAdapterListener {

    public static int SET_HOME_REQUEST = 1007;

    @Bind(R.id.tv_title) TextView tvTitle;
    @Bind(R.id.rl_setting) RelativeLayout rlSetting;
    @Bind(R.id.iv_setting) ImageView ivSetting;
    @Bind(R.id.tv_little_white_point) TextView tvLittleWhitePoint;
    @Bind(R.id.tv_home_mode) TextView tvHomeMode;
    @Bind(R.id.tv_msg_little_red_point) TextView tvMsgLittleRedPoint;
    @Bind(R.id.tv_miss_call_little_red_point) TextView tvMissCallLittleRedPoint;
    @Bind(R.id.recycler_view) RecyclerView recyclerView;
    @Bind(R.id.ll_missPad) LinearLayout llMissPad;

    private CallMsgAdapter adapter;
    private CallMsgPre callMsgPre;
    private List<CallMsgEntity.DataEntity> callMsgList = new ArrayList<>();
    private CustomApplication app;

    private MissCallFragmentUnreadListener missCallFragmentUnreadListener;

    public interface MissCallFragmentUnreadListener {
        void refreshLittleRedPoint();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_miss_call, container, false);

        ButterKnife.bind(this, rootView);
        tvTitle.setText("漏电秘书台");
        init();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        initView();
    }

    public void init() {
        app = CustomApplication.getInstance();
        adapter = new CallMsgAdapter(mActivity);
        callMsgPre = new CallMsgPre(mActivity, this);
        ivSetting.setImageResource(R.mipmap.ic_system);
        rlSetting.setVisibility(View.VISIBLE);
        adapter.setMode(Attributes.Mode.Single);
        adapter.setMsgAdapterListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.setAdapter(adapter);

        JPushReceiver.jPushMissCallListener = new JPushReceiver.JPushListener() {
            @Override
            public void receiverNotification(JPushExtraEntity jPushExtra) {
                showTvLittleRedPoint(jPushExtra.getType());
                missCallFragmentUnreadListener.refreshLittleRedPoint();
                setTvLittleWhitePoint();
            }
        };

        JPushReceiver.jPushCallMsgListener = new JPushReceiver.JPushListener() {
            @Override
            public void receiverNotification(JPushExtraEntity jPushExtra) {
                showTvLittleRedPoint("1");
                missCallFragmentUnreadListener.refreshLittleRedPoint();
                setTvLittleWhitePoint();
            }
        };

        JPushReceiver.jPushCommissionListener = new JPushReceiver.JPushListener() {
            @Override
            public void receiverNotification(JPushExtraEntity jPushExtra) {
                setTvLittleWhitePoint();
            }
        };
    }

    public void initView() {
        //是否开启家中模式
        setHome(app.getValue("isAbroad"));

        //是否显示小红点
        if (app.getValue("unreadCallMsg") != null) {
            if (!app.getValue("unreadCallMsg").equals("0")) {
                showTvLittleRedPoint("1");
            } else {
                hideTvLittleRedPoint("1");
            }
        }

        if (app.getValue("unreadMissedCall") != null) {
            if (!app.getValue("unreadMissedCall").equals("0")) {
                showTvLittleRedPoint("2");
            } else {
                hideTvLittleRedPoint("2");
            }
        }
        if(missCallFragmentUnreadListener != null) {
            missCallFragmentUnreadListener.refreshLittleRedPoint();
        }

        //是否显示佣金或旅行小白点
        setTvLittleWhitePoint();

        //获取电话留言列表
        callMsgPre.initCallMsg();
    }

    public void setMissCallFragmentUnreadListener(MissCallFragmentUnreadListener missCallFragmentUnreadListener) {
        this.missCallFragmentUnreadListener = missCallFragmentUnreadListener;
    }


    public void setTvLittleWhitePoint() {
        int unreadCommission = Integer.parseInt(StringUtils.isEmpty(app.getValue("unreadCommission")) ? "0" : app.getValue("unreadCommission"));
        int unreadMyTravel = Integer.parseInt(StringUtils.isEmpty(app.getValue("unreadMyTravel")) ? "0" : app.getValue("unreadMyTravel"));
        int unreadAll = unreadMyTravel + unreadCommission;
        if (unreadAll != 0) {
            tvLittleWhitePoint.setVisibility(View.VISIBLE);
        } else {
            tvLittleWhitePoint.setVisibility(View.INVISIBLE);
        }
        tvLittleWhitePoint.setText(unreadAll + "");
    }


    @OnClick({R.id.rl_setting , R.id.ll_home, R.id.ll_speech, R.id.ll_msg, R.id.ll_miss_call})
    public void Click(View view) {
        switch (view.getId()) {
            case R.id.ll_home:
                startActivityForResult(new Intent(mActivity, HomeActivity.class), SET_HOME_REQUEST);
                break;
            case R.id.ll_speech:
                startActivity(new Intent(mActivity, SpeechActivity.class));
                break;
            case R.id.ll_msg:
                getActivity().startActivity(new Intent(mActivity, CallMsgActivity.class));
                break;
            case R.id.ll_miss_call:
                startActivity(new Intent(mActivity, MissCalTipActivity.class));
                app.setValue("unreadMissedCall", "0");
                break;
            case R.id.rl_setting:
                startActivity(new Intent(mActivity, SystemMsgActivity.class));
                app.setValue("unreadCommission", "0");
                app.setValue("unreadMyTravel", "0");
                break;
        }
    }

    /**
     * 设置家中模式
     */
    public void setHome(String abroadCode) {
        if (abroadCode != null) {
            if (abroadCode.equals("1") || abroadCode.equals("2")) {
                tvHomeMode.setText("已开启");
            } else {
                tvHomeMode.setText("");
            }
        } else {
            tvHomeMode.setText("未知");
        }
    }

    /**
     * 显示小红点
     */
    public void showTvLittleRedPoint(String type) {
        if (type.equals("1")) {
            if (tvMsgLittleRedPoint != null) {
                tvMsgLittleRedPoint.setVisibility(View.VISIBLE);
                llMissPad.setVisibility(View.VISIBLE);
            } else {
                DebugUtil.error("tvMsgLittleRedPoint报空");
            }
        } else if (type.equals("2")) {
            if (tvMissCallLittleRedPoint != null) {
                tvMissCallLittleRedPoint.setVisibility(View.VISIBLE);
            } else {
                DebugUtil.error("tvMissCallLittleRedPoint报空");
            }
        }
    }

    /**
     * 隐藏小红点
     */
    public void hideTvLittleRedPoint(String type) {
        if (type.equals("1")) {
            if (tvMsgLittleRedPoint != null) {
                tvMsgLittleRedPoint.setVisibility(View.INVISIBLE);
                llMissPad.setVisibility(View.INVISIBLE);
            } else {
                DebugUtil.error("tvMsgLittleRedPoint报空");
            }
        } else if (type.equals("2")) {
            if (tvMissCallLittleRedPoint != null) {
                tvMissCallLittleRedPoint.setVisibility(View.INVISIBLE);
            } else {
                DebugUtil.error("tvMissCallLittleRedPoint报空");
            }
        }
    }

    /**
     * 判断小红点是否显示
     */
    public boolean isLittleRedPointShowing() {
        if (tvMissCallLittleRedPoint != null && tvMsgLittleRedPoint != null) {
            if (tvMissCallLittleRedPoint.getVisibility() == View.VISIBLE || tvMsgLittleRedPoint.getVisibility() == View.VISIBLE) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    @Override
    public void getCallMsgList(List<CallMsgEntity.DataEntity> dataEntities) {
        callMsgList.clear();
        for (CallMsgEntity.DataEntity d : dataEntities) {
            if (d.getStatus().equals("0")) {
                callMsgList.add(d);
            }
        }
        adapter.setCallMsgList(callMsgList);
        if (callMsgList != null && callMsgList.size() > 0) {
            showTvLittleRedPoint("1");
        } else {
            hideTvLittleRedPoint("1");
        }
    }

    @Override
    public void showToast(String msg) {

    }

    @Override
    public void delete(final String id) {
        final MaterialDialog dialog = new MaterialDialog(mActivity);
        dialog.setMessage("是否要删除该留言")
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        callMsgPre.delCallMsg(id);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                })
                .setCanceledOnTouchOutside(true)
                .show();
    }

    @Override
    public void finishActivity() {
        mActivity.finish();
    }

}
