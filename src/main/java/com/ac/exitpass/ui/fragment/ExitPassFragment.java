/*
 * Shows the exit-pass tab, with rows for abroad mode, foreign phone, rates, trips and a user
 * guide. onCreateView inflates and binds the layout, creates a ModeSwitchPre presenter and asks it
 * for the mode, then fills the phone and abroad-mode labels from values stored in
 * CustomApplication. onResume fills them again each time the tab comes back. Tapping a row opens
 * the matching activity, and the abroad and phone screens are started for a result that
 * onActivityResult writes back into the labels. As the presenter's ModeSwitchView, the fragment
 * shows the presenter's messages as long toasts.
 */
package com.ac.exitpass.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ac.exitpass.R;
import com.ac.exitpass.app.CustomApplication;
import com.ac.exitpass.model.entity.AbroadStatusEntity;
import com.ac.exitpass.persenter.ModeSwitchPre;
import com.ac.exitpass.ui.activity.AbroadActivity;
import com.ac.exitpass.ui.activity.ForeignPhoneActivity;
import com.ac.exitpass.ui.activity.MyTravelActivity;
import com.ac.exitpass.ui.activity.RateActivity;
import com.ac.exitpass.ui.activity.UserGuideActivity;
import com.ac.exitpass.ui.fragment.base.BaseFragment;
import com.ac.exitpass.ui.impl.ModeSwitchView;
import com.ac.exitpass.util.DebugUtil;

public class ExitPassFragment extends BaseFragment implements ModeSwitchView {

    /**
     * ExitPassFragment$$ViewBinder assigns these fields, so they are not private, and they are
     * nulled again on unbind.
     */
    @Bind(R.id.tv_title) TextView tvTitle;
    @Bind(R.id.tv_foreign_mode) TextView tvForeignMode;
    @Bind(R.id.tv_phone) TextView tvPhone;


    private ViewGroup container;
    /**
     * Request code for the abroad screen, which onActivityResult uses to recognise that screen's
     * result.
     */
    public static final int SET_ABROAD_REQUEST = 1000;
    public static int SET_FOREIGN_PHONE_REQUEST = 1;

    /**
     * Set in init, so initView can only run after init.
     */
    private CustomApplication app;
    private ModeSwitchPre modeSwitchPre;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_exit_pass, container, false);
        // Binding must come before any use of tvTitle or the other bound fields, because they are
        // null until then.
        ButterKnife.bind(this, rootView);

        tvTitle.setText(R.string.tab_exit_pass);
        this.container = container;
        // init has to run before initView, because initView reads from app, which init assigns.
        init();
        initView();
        return rootView;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reloads the stored phone and abroad values so that changes saved while another screen
        // was open appear here. On the first show this runs after onCreateView's own call.
        initView();
    }

    public void init() {
        app = CustomApplication.getInstance();
        modeSwitchPre = new ModeSwitchPre(mActivity,this);
        modeSwitchPre.getMode();
    }

    public void initView(){
        // Shows whatever string is stored under the "foreignPhone" key.
        tvPhone.setText(app.getValue("foreignPhone"));
        setAbroad(app.getValue("isAbroad"));
    }

    @OnClick({R.id.ll_foreign_mode,R.id.ll_phone,R.id.ll_rate,R.id.ll_trip,R.id.ll_guide})
    public void Click(View v){
        switch (v.getId()){
            case R.id.ll_foreign_mode:
                Intent abroadIntent = new Intent(mActivity, AbroadActivity.class);
                startActivityForResult(abroadIntent,SET_ABROAD_REQUEST);
                break;
            case R.id.ll_phone:
                startActivityForResult(new Intent(mActivity,ForeignPhoneActivity.class),SET_FOREIGN_PHONE_REQUEST);
                break;
            case R.id.ll_rate:
                startActivity(new Intent(mActivity,RateActivity.class));
                break;
            case R.id.ll_trip:
                startActivity(new Intent(mActivity,MyTravelActivity.class));
                // Stores "0" under "unreadMyTravel" once the trips screen is opened, marking its
                // items as read.
                app.setValue("unreadMyTravel","0");
                break;
            case R.id.ll_guide:
                startActivity(new Intent(mActivity,UserGuideActivity.class));
                break;
        }
    }

    @Override
    public String getHomeCode() {
        return null;
    }

    @Override
    public String getAbroadCode() {
        return null;
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(mActivity, msg, Toast.LENGTH_LONG).show();
    }

    @Override
    public void setMode(AbroadStatusEntity abroadStatus) {

    }

    /**
     * For example, "4" shows the enabled label, "2" clears the label, and null logs an error and
     * shows the unknown label.
     */
    public void setAbroad(String abroadCode){
        if(abroadCode!=null) {
            // codes 3 to 6 mean abroad mode is switched on
            if (abroadCode.equals("3") || abroadCode.equals("4") || abroadCode.equals("5") || abroadCode.equals("6")) {
                tvForeignMode.setText("已开启");
            } else {
                tvForeignMode.setText("");
            }
        }else{
            DebugUtil.error("获取app.getValue(\"isAbroad\")为空");
            tvForeignMode.setText("未知");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode == SET_ABROAD_REQUEST)
        {
            // If the abroad screen returns no Intent, the label keeps its current text.
            if(data!=null) {
                setAbroad(data.getStringExtra("isAbroad"));
            }
        }else if(resultCode == SET_FOREIGN_PHONE_REQUEST){
            if(data!=null) {
                tvPhone.setText(data.getStringExtra("phone"));
            }else{
                // With no returned data the phone label is emptied, not left unchanged.
                tvPhone.setText("");
            }
        }
    }

    @Override
    public void finishActivity() {
        // Closes the whole host activity, not just this fragment.
        mActivity.finish();
    }
}
