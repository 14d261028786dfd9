/*
 * Shows the missed-call tip entries for one number and pages them in through MissCallTipPre, 20
 * rows at a time, appending each page to a list the adapter displays. initView reads the number
 * and optional name from the launching intent, builds the presenter and adapter, and asks for the
 * first page. Later pages are requested when the list is scrolled to its bottom. The presenter
 * answers through getMissCallTipList, which waits one second, clears the loading flag, hides the
 * spinner and appends the rows. Row deletes from the adapter go to the presenter, and the call
 * button dials the number through LinphoneManager.
 */
package com.ac.exitpass.ui.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ac.exitpass.R;
import com.ac.exitpass.linphone.LinphoneManager;
import com.ac.exitpass.model.entity.MissCallTipEntity;
import com.ac.exitpass.persenter.MissCallTipPre;
import com.ac.exitpass.ui.activity.base.BaseActivity;
import com.ac.exitpass.ui.adapter.MissCallTipAdapter;
import com.ac.exitpass.ui.adapter.MissCallTipDetailAdapter;
import com.ac.exitpass.ui.impl.MissCallTipView;
import com.ac.exitpass.ui.view.AppDialog;
import com.ta.utdid2.android.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class MissCallTipDetailActivity extends BaseActivity implements MissCallTipView {
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_number)
    TextView tvNumber;
    @Bind(R.id.lv_system)
    ListView lvSystem;
    @Bind(R.id.ll_progress)
    LinearLayout llProgress;

    private MissCallTipDetailAdapter adapter;
    /**
     * True from a page request until getMissCallTipList runs; while true, idle scrolls to the
     * bottom do nothing, so the same page is not asked for twice.
     */
    private boolean isLoadMore = false;
    /**
     * Collects every page received; the adapter is handed this same list after each append.
     */
    private List<MissCallTipEntity.DataBean> missCallTipList;
    /**
     * Taken from the intent extra "number"; used for the first load, for paging and for the call
     * button.
     */
    private String number;
    private String name;
    private MissCallTipPre missCallTipPre;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_misscalltipdetail);
        // Must run before initView, which uses lvSystem and tvNumber.
        ButterKnife.bind(this);
        tvTitle.setText("漏电提醒详情");
        initView();

    }

    @OnClick({R.id.iv_back, R.id.tv_call})
    public void Click(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_call://呼叫
                // When LinphoneManager has no instance, no call is placed; a dialog asks the user
                // to check the network, and its button only dismisses it.
                if (LinphoneManager.getInstance() != null) {
                    LinphoneManager.getInstance()
                            .invate(this, number);
                } else {
                    new AppDialog.Builder(this)
                            .setTitle("网络出错")
                            .setMessage("电话初始化失败,请检查网络后重试.")
                            .setPositiveButton("好的", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).create(1).show();
                }
                break;
        }
    }


    private void initView() {
        number = getIntent().getStringExtra("number");
        name = getIntent().getStringExtra("name");
        missCallTipList = new ArrayList<>();
        // The activity is passed in as the MissCallTipView that receives getMissCallTipList and
        // showToast.
        missCallTipPre = new MissCallTipPre(this, this);
        adapter = new MissCallTipDetailAdapter(this);
        //删除
        adapter.setMissCallTipAdapterListener(new MissCallTipAdapter.MissCallTipAdapterListener() {
            @Override
            public void delete(String sender, String ids) {
                missCallTipPre.delete(sender, ids);
            }
        });
        lvSystem.setAdapter(adapter);
        // Asks for the first page; later pages are worked out from adapter.getCount() in the
        // scroll listener.
        missCallTipPre.initDetail(number);
        //上拉加载更多
        lvSystem.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                // Acts only once scrolling stops, no page is in flight and the last row is
                // visible.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    if (!isLoadMore) {
                        if (view.getLastVisiblePosition() == view.getCount() - 1) {
                            llProgress.setVisibility(View.VISIBLE);
                            // A count that is a multiple of 20 counts as a full page, so more may
                            // exist. For example, 20 rows requests page 2. 15 rows shows "no more"
                            // and hides the spinner after one second.
                            if (adapter.getCount() % 20 == 0) {
                                isLoadMore = true;
                                // 40 rows gives page 3; an empty adapter gives 0 % 20 == 0, so
                                // page 1 is asked for again.
                                int page = adapter.getCount() / 20 + 1;
                                missCallTipPre.loadMoreDetail(page, number);
                            } else {
                                llProgress.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        showToast("没有更多了");
                                        llProgress.setVisibility(View.GONE);
                                    }
                                }, 1000);
                            }
                        } else {
                            // Not at the bottom, so the spinner is hidden.
                            llProgress.setVisibility(View.GONE);
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        // Shows "name(number)" when a name was passed, else the bare number.
        if (!StringUtils.isEmpty(name)) {
            tvNumber.setText(name + "(" + number + ")");
        } else {
            tvNumber.setText(number);
        }

    }


    @Override
    public void getMissCallTipList(final List<MissCallTipEntity.DataBean> list) {
        // The delay applies to every result, so even an immediate answer keeps the spinner up for
        // one second.
        llProgress.postDelayed(new Runnable() {
            @Override
            public void run() {
                isLoadMore = false;
                llProgress.setVisibility(View.GONE);
                // An empty or null page shows a "no more" toast; if nothing had loaded before, a
                // second toast says there are none at all.
                if (list == null || list.size() == 0) {
                    showToast("没有更多系统消息");
                    if (missCallTipList != null && missCallTipList.size() == 0) {
                        showToast("暂无任何系统消息");
                    }
                } else {
                    for (int i = 0; i < list.size(); i++) {
                        missCallTipList.add(list.get(i));
                    }
                    // Appending keeps earlier pages, and setList receives the whole accumulated
                    // list each time.
                    adapter.setList(missCallTipList);
                }
            }
        }, 1000);
    }


    @Override
    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    @Override
    public void finishActivity() {
        finish();
    }
}
