/*
 * Shows a paged list of system messages. The presenter delivers each page to getSystemMsg, which
 * appends it to systemMsgList and refreshes the adapter, while a scroll listener asks for the next
 * page once the user stops at the bottom. isLoadMore and the llProgress spinner are shared by both
 * paths, so a page request blocks further requests until its result arrives.
 */
package com.ac.exitpass.ui.activity;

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
import com.ac.exitpass.model.entity.SystemMsgEntity;
import com.ac.exitpass.persenter.SystemMsgPre;
import com.ac.exitpass.ui.activity.base.BaseActivity;
import com.ac.exitpass.ui.adapter.SystemAdapter;
import com.ac.exitpass.ui.impl.SystemMsgView;

import java.util.ArrayList;
import java.util.List;

public class SystemMsgActivity extends BaseActivity implements SystemMsgView {
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.lv_system)
    ListView lvSystem;
    @Bind(R.id.ll_progress)
    LinearLayout llProgress;

    private SystemMsgPre systemMsgPre;
    private List<SystemMsgEntity.DataBean> systemMsgList;
    private SystemAdapter adapter;
    /**
     * True from the moment a next-page request is sent until getSystemMsg handles its result;
     * while it is set, reaching the bottom does nothing.
     */
    private boolean isLoadMore = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_msg);
        ButterKnife.bind(this);
        tvTitle.setText("系统消息");
        initView();
    }

    @OnClick({R.id.iv_back})
    public void Click(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
        }
    }

    private void initView() {
        systemMsgList = new ArrayList<>();
        systemMsgPre = new SystemMsgPre(this, this);
        adapter = new SystemAdapter(this);
        lvSystem.setAdapter(adapter);
        // Runs only after the list and adapter exist, because getSystemMsg appends to
        // systemMsgList and calls the adapter.
        systemMsgPre.init();
        lvSystem.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && !isLoadMore) {
                    if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
                        llProgress.setVisibility(View.VISIBLE);
                        // A count that is a multiple of 10 is taken to mean the last page was
                        // full, so page count/10 + 1 is requested. For example, 20 items requests
                        // page 3, while 23 items means the end was reached and only a toast shows
                        // after one second.
                        if (adapter.getCount() % 10 == 0) {
                            isLoadMore = true;
                            systemMsgPre.loadMore((adapter.getCount() / 10) + 1);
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
                        llProgress.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    @Override
    public void getSystemMsg(final List<SystemMsgEntity.DataBean> list) {
        // Handling is delayed one second, so the spinner stays up at least that long. The result
        // is appended to the list built so far rather than replacing it.
        llProgress.postDelayed(new Runnable() {
            @Override
            public void run() {
                isLoadMore = false;
                llProgress.setVisibility(View.GONE);
                if (list != null && list.size() != 0) {
                    for (int i = 0; i < list.size(); i++) {
                        systemMsgList.add(list.get(i));
                    }
                    adapter.setList(systemMsgList);
                    adapter.notifyDataSetChanged();
                } else {
                    showToast("没有更多系统消息");
                    if (systemMsgList != null && systemMsgList.size() == 0) {
                        showToast("暂无任何系统消息");
                    }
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
