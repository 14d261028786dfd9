/*
 * Lists missed-call reminders, treating the data as pages of ten, and lets the user delete
 * entries. initView creates MissCallTipPre and the adapter, whose delete callback forwards to the
 * presenter, then asks for the first page. Reaching the end of the list while idle requests the
 * next page. Results arrive through getMissCallTipList, which after a one-second delay appends
 * them to missCallTipList and hands the whole list to the adapter. The scroll listener and that
 * callback share isLoadMore, so only one extra page is requested at a time.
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
import com.ac.exitpass.model.entity.MissCallTipEntity;
import com.ac.exitpass.persenter.MissCallTipPre;
import com.ac.exitpass.ui.activity.base.BaseActivity;
import com.ac.exitpass.ui.adapter.MissCallTipAdapter;
import com.ac.exitpass.ui.impl.MissCallTipView;

import java.util.ArrayList;
import java.util.List;

public class MissCalTipActivity extends BaseActivity implements MissCallTipView {
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.lv_system)
    ListView lvSystem;
    @Bind(R.id.ll_progress)
    LinearLayout llProgress;

    private MissCallTipAdapter adapter;
    private MissCallTipPre missCallTipPre;
    /**
     * Accumulates every page received; the adapter is always given this full list, not just the
     * latest page.
     */
    private List<MissCallTipEntity.DataBean> missCallTipList;
    private boolean isLoadMore = false; // 是否在加载更多数据的标志符

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_msg);
        ButterKnife.bind(this);
        tvTitle.setText("漏电提醒");
        initView();
    }

    @OnClick({
            R.id.iv_back
    })
    public void Click(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            default:
                break;

        }
    }

    private void initView() {
        missCallTipList = new ArrayList<>();

        missCallTipPre = new MissCallTipPre(this, this);
        adapter = new MissCallTipAdapter(this);
        // Deleting a row in the adapter passes its sender and ids straight to the presenter.
        adapter.setMissCallTipAdapterListener(new MissCallTipAdapter.MissCallTipAdapterListener() {
            @Override
            public void delete(String sender, String ids) {
                missCallTipPre.delete(sender, ids);
            }
        });
        lvSystem.setAdapter(adapter);
        missCallTipPre.init();

        lvSystem.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // 滚动到达底部了就开始加载更多
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && !isLoadMore) {
                    if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
                        llProgress.setVisibility(View.VISIBLE);
                        // A count that is a multiple of ten counts as full pages, so the next page
                        // is count/10 + 1; with 20 items, page 3 is requested. Zero items also
                        // pass this test and request page 1.
                        if (adapter.getCount() % 10 == 0) {
                            isLoadMore = true;
                            missCallTipPre.loadMore(adapter.getCount() / 10 + 1);
                        } else {
                            // A partial last page means nothing is left; the progress bar stays up
                            // for a second before the toast.
                            llProgress.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    showToast("没有更多了");
                                    llProgress.setVisibility(View.GONE);
                                }
                            }, 1000);
                        }
                    } else {
                        // Stopping anywhere above the last row hides the progress bar.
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
    public void getMissCallTipList(final List<MissCallTipEntity.DataBean> list) {
        // The one-second delay keeps the progress bar visible before the list changes. isLoadMore
        // is cleared inside it, so scroll loads stay blocked until then.
        llProgress.postDelayed(new Runnable() {
            @Override
            public void run() {
                isLoadMore = false;
                llProgress.setVisibility(View.GONE);
                // An empty reply always shows the "no more" toast; if nothing has been loaded at
                // all, a second toast says there are none.
                if (list == null || list.size() == 0) {
                    showToast("没有更多系统消息");
                    if (missCallTipList != null && missCallTipList.size() == 0) {
                        showToast("暂无任何系统消息");
                    }
                } else {
                    for (int i = 0; i < list.size(); i++) {
                        missCallTipList.add(list.get(i));
                    }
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
