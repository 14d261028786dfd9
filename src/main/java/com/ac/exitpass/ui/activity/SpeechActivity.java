/*
 * Screen for managing recorded prompt voices, split into four tabs backed by four fragments in a
 * view pager. On creation it asks SpeechPre for the speech list, whose SpeechView callback keeps
 * only genre "0" entries. The menu icon opens NewSpeechActivity unless five such entries already
 * exist. Tab clicks and page changes share selectTab, and a successful recording result switches
 * to the last tab and refreshes its fragment.
 */
package com.ac.exitpass.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ac.exitpass.R;
import com.ac.exitpass.model.entity.SpeechEntity;
import com.ac.exitpass.persenter.SpeechPre;
import com.ac.exitpass.ui.activity.base.BaseActivity;
import com.ac.exitpass.ui.adapter.RecordViewPagerAdapter;
import com.ac.exitpass.ui.fragment.MeetingRecordFragment;
import com.ac.exitpass.ui.fragment.NotDisturbingRecordFragment;
import com.ac.exitpass.ui.fragment.PrivateRecordFragment;
import com.ac.exitpass.ui.fragment.TripRecordFragment;
import com.ac.exitpass.ui.impl.SpeechView;
import com.ac.exitpass.ui.view.CustomViewPager;

import java.util.ArrayList;
import java.util.List;

public class SpeechActivity extends BaseActivity implements SpeechView {

    /**
     * Request code that onActivityResult matches to recognise the NewSpeechActivity result.
     */
    public static final int NEW_SPEECH_REQUEST = 1;

    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.iv_menu)
    ImageView ivMenu;
    @Bind(R.id.vp)
    CustomViewPager vp;
    @Bind({R.id.tv_no_disturbing, R.id.tv_meetting, R.id.tv_travel, R.id.tv_record})
    List<TextView> tabs;
    @Bind({R.id.v_no_disturbing, R.id.v_meetting, R.id.v_travel, R.id.v_record})
    List<View> views;

    private SpeechPre speechPre;
    /**
     * Holds only genre "0" entries, filled by getSpeechList. It stays empty until that callback
     * runs, and the five-item limit is checked against it.
     */
    private List<SpeechEntity.DataBean> list;
    private List<Fragment> fragments;

    private NotDisturbingRecordFragment notDisturbingRecordFragment;
    private MeetingRecordFragment meetingRecordFragment;
    private TripRecordFragment tripRecordFragment;
    private PrivateRecordFragment privateRecordFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speech);
        ButterKnife.bind(this);
        tvTitle.setText("提示语音录制");
        initView();
    }

    private void initView() {
        ivMenu.setVisibility(View.VISIBLE);
        list = new ArrayList<>();
        speechPre = new SpeechPre(SpeechActivity.this, this);
        // The request is issued before the pager is built; the list it fills is read only on menu
        // clicks.
        speechPre.getSpeechList();
        initViewPager();
    }

    private void initViewPager() {
        fragments = new ArrayList<>();
        notDisturbingRecordFragment = new NotDisturbingRecordFragment();
        meetingRecordFragment = new MeetingRecordFragment();
        tripRecordFragment = new TripRecordFragment();
        privateRecordFragment = new PrivateRecordFragment();

        // Insertion order defines page indices 0 to 3 and must match the order of the tabs and
        // views lists.
        fragments.add(notDisturbingRecordFragment);
        fragments.add(meetingRecordFragment);
        fragments.add(tripRecordFragment);
        fragments.add(privateRecordFragment);

        vp.setPagingEnabled(false);
        // A limit of 4 with four pages keeps every page within the retained range, so switching
        // tabs does not drop a fragment.
        vp.setOffscreenPageLimit(4);
        vp.setAdapter(new RecordViewPagerAdapter(getSupportFragmentManager(), fragments));
        vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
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
    }

    @OnClick({R.id.iv_back, R.id.iv_menu, R.id.ll_no_disturbing, R.id.ll_meetting, R.id.ll_travel, R.id.ll_record})
    public void Click(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.ll_no_disturbing:
                // selectTab does not reset the other tabs itself; the page listener does that when
                // the pager's current item changes.
                selectTab(0);
                break;
            case R.id.ll_meetting:
                selectTab(1);
                break;
            case R.id.ll_travel:
                selectTab(2);
                break;
            case R.id.ll_record:
                selectTab(3);
                break;
            case R.id.iv_menu:
                // Blocks a sixth recording. With five or more entries it shows a toast and returns
                // without opening the recorder, so list sizes 5 or 6 stop here while 4 proceeds.
                if (list.size() >= 5) {
                    Toast.makeText(this, "最多录制5条提示语音", Toast.LENGTH_SHORT).show();
                    return;
                }
                startActivityForResult(new Intent(this, NewSpeechActivity.class), NEW_SPEECH_REQUEST);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Presenter callback. The list is cleared first, so each call replaces the counted entries
     * instead of adding to them.
     */
    @Override
    public void getSpeechList(List<SpeechEntity.DataBean> dataBeen) {
        // 只数自己录的(genre 0)
        list.clear();
        for (SpeechEntity.DataBean db : dataBeen)
            if (db.getGenre().equals("0")) list.add(db);
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    public void setSystemSpeechDefaultSuccess(String msg) {
        showToast(msg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only when the data intent exists and its "result" extra is true; a cancelled or
        // empty result leaves the pager where it was.
        if (requestCode == NEW_SPEECH_REQUEST && data != null && data.getBooleanExtra("result", false)) {
            // Page 3 holds privateRecordFragment, so the new recording is shown and its list
            // reloaded.
            vp.setCurrentItem(3);
            privateRecordFragment.refreshRecordList();
        }
    }

    private void resetTab() {
        for (int i = 0; i < tabs.size(); i++) {
            tabs.get(i).setTextColor(getResources().getColor(R.color.grey_text_color));
            // views is indexed with the same i as tabs, so both lists need equal length.
            views.get(i).setBackgroundColor(Color.parseColor("#DDDDDD"));
        }
    }

    /**
     * num must be 0 to 3; any other value throws from the list lookups.
     */
    private void selectTab(int num) {
        tabs.get(num).setTextColor(getResources().getColor(R.color.red));
        views.get(num).setBackgroundColor(getResources().getColor(R.color.red));
        vp.setCurrentItem(num);
    }

}
