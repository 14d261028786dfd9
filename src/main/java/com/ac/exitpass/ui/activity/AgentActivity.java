/*
 * Shows the agent's account figures and a paged commission log. initView starts both presenters'
 * requests. setAgent fills the summary and records the balance, and getAgentLog appends each page
 * while hiding rows marked "待转账". Scrolling to the bottom of the list while idle asks AgentLogPre
 * for the next page, and isLoadMore blocks a second request while one is pending. tv_change opens
 * WithdrawCashActivity with the last balance received.
 */
package com.ac.exitpass.ui.activity;

import android.content.Intent;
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
import com.ac.exitpass.model.entity.AgentEntity;
import com.ac.exitpass.model.entity.AgentLogEntity;
import com.ac.exitpass.persenter.AgentLogPre;
import com.ac.exitpass.persenter.AgentPre;
import com.ac.exitpass.ui.activity.base.BaseActivity;
import com.ac.exitpass.ui.adapter.AgentAdapter;
import com.ac.exitpass.ui.impl.AgentView;

import java.util.ArrayList;
import java.util.List;

public class AgentActivity extends BaseActivity implements AgentView {

    private AgentPre agentPre;
    private AgentAdapter adapter;
    private AgentLogPre agentLogPre;
    /**
     * Set when the scroll listener starts a load and cleared when getAgentLog runs; while true,
     * reaching the bottom does nothing.
     */
    private boolean isLoadMore = false;
    /** Log rows received so far, "待转账" ones included, which paging counts. */
    private int received;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.lv_detail)
    ListView lvDetail;
    @Bind(R.id.tv_balance)
    TextView tvBalance;
    @Bind(R.id.tv_money)
    TextView tvMoney;
    @Bind(R.id.tv_number)
    TextView tvNumber;
    @Bind(R.id.ll_progress)
    LinearLayout llProgress;
    /**
     * Zero until setAgent runs; tv_change passes whatever value it holds at that moment.
     */
    private double balance;
    /**
     * Holds the shown rows of every page so far; the adapter is handed this same list after each
     * append.
     */
    List<AgentLogEntity.DataEntity> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agent);
        ButterKnife.bind(this);
        tvTitle.setText("我的代理");
        initView();
    }

    private void initView() {
        agentPre = new AgentPre(this, this);
        // The requests start before the adapter and list exist; getAgentLog touches them only
        // inside a runnable posted one second later.
        agentPre.initAgent();
        agentLogPre = new AgentLogPre(this, this);
        agentLogPre.initAgentLog();
        adapter = new AgentAdapter(this);
        lvDetail.setAdapter(adapter);
        list = new ArrayList<AgentLogEntity.DataEntity>();
        lvDetail.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Checked only when scrolling stops, so each fling triggers at most one check
                // rather than one per frame.
                if (scrollState == SCROLL_STATE_IDLE) {
                    if (!isLoadMore) {
                        // With received at 0, as before any row arrives, received % 6 is 0, so
                        // reaching the bottom requests page 1.
                        if (view.getLastVisiblePosition() == view.getCount() - 1) {
                            llProgress.setVisibility(View.VISIBLE);
                            isLoadMore = true;
                            // This assumes pages of 6 rows, so a full multiple of the rows received
                            // (shown or not) means more may exist. For example, 12 rows requests
                            // page 3, while 13 rows shows "没有更多了".
                            if (received % 6 == 0) {
                                isLoadMore = true;
                                agentLogPre.loadMore(received / 6 + 1);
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
                            // Not at the bottom, so any visible spinner is hidden.
                            llProgress.setVisibility(View.GONE);
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    @OnClick({R.id.iv_back, R.id.tv_change})
    public void Click(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_change:
                Intent intent = new Intent(this, WithdrawCashActivity.class);
                intent.putExtra("balance", balance);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void setAgent(AgentEntity agentEntity) {
        // Kept as a double for the withdraw screen, while the labels show the figures with their
        // units appended.
        balance = agentEntity.getBalance();
        tvBalance.setText("当前账户余额" + agentEntity.getBalance() + "元");
        tvMoney.setText(agentEntity.getTotalComAmount() + "元");
        tvNumber.setText(agentEntity.getParson() + "人");
    }

    @Override
    public void getAgentLog(final List<AgentLogEntity.DataEntity> dataEntities) {
        // Results are applied one second later, which keeps the spinner visible in the meantime.
        llProgress.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The guard is cleared first, so even an empty page lets the next bottom scroll
                // try again.
                isLoadMore = false;
                llProgress.setVisibility(View.GONE);
                if (dataEntities != null && dataEntities.size() != 0) {
                    received += dataEntities.size();
                    for (int i = 0; i < dataEntities.size(); i++) {
                        // Rows are counted in received before this filter, so paging stays aligned
                        // with the server's page size; a row with a null status throws here.
                        if (!dataEntities.get(i).getStatus().equals("待转账")) {
                            list.add(dataEntities.get(i));
                        }
                    }
                    adapter.setList(list);
                    adapter.notifyDataSetChanged();
                    llProgress.setVisibility(View.GONE);
                } else {
                    // When no row has ever been shown, both messages are raised and appear one
                    // after the other.
                    showToast("没有更多佣金信息");
                    if (list != null && list.size() == 0) {
                        showToast("暂无任何佣金信息");
                    }
                }
            }
        }, 1000);
    }

    @Override
    public void showToast(String info) {
        // Also hides the spinner, so any message ends the loading indicator.
        Toast.makeText(this, info, Toast.LENGTH_LONG).show();
        llProgress.setVisibility(View.GONE);
    }

    @Override
    public void finishActivity() {
        finish();
    }
}
