/*
 * Shows the user's gift amount and a paged list of gift records. Pages are requested through
 * GiftPre and come back through the GiftView callbacks. The amount is read from a value stored on
 * CustomApplication, and each delivered page is appended to one shared list. Scrolling to the
 * bottom while idle requests the next page, and the isLoadMore flag stops a second request from
 * starting until getGiftList has handled the current one.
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
import com.ac.exitpass.app.CustomApplication;
import com.ac.exitpass.model.entity.GiftEntity;
import com.ac.exitpass.persenter.GiftPre;
import com.ac.exitpass.ui.activity.base.BaseActivity;
import com.ac.exitpass.ui.adapter.GiftAdapter;
import com.ac.exitpass.ui.impl.GiftView;

import java.util.ArrayList;
import java.util.List;

public class GiftActivity extends BaseActivity implements GiftView {
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_money)
    TextView tvMoney;
    @Bind(R.id.lv_detail)
    ListView lvDetail;
    /**
     * 未取到赠送金额时显示的默认值
     */
    private static final String DEFAULT_MONEY = "0";
    private GiftAdapter adapter;
    private CustomApplication app;
    private GiftPre giftPre;
    /**
     * Holds every page received so far. The same list is handed to the adapter each time, so it
     * must exist before the first getGiftList callback runs.
     */
    private List<GiftEntity.DataEntity> list;
    @Bind(R.id.ll_progress)
    LinearLayout llProgress;
    /**
     * Set when a page request starts and cleared only inside getGiftList, so it blocks repeated
     * requests while one is pending.
     */
    private boolean isLoadMore = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gift);
        ButterKnife.bind(this);

        tvTitle.setText("赠送金额");

        initView();
    }

    private void initView() {
        app = CustomApplication.getInstance();

        // When no 'gift' value is stored, the label shows the default amount with a leading space,
        // as " 0 元".
        if (app.getValue("gift") == null) {
            tvMoney.setText(" " + DEFAULT_MONEY + " 元");
        } else {
            tvMoney.setText(app.getValue("gift") + " 元");
        }

        //设置adapter
        adapter = new GiftAdapter(this);
        lvDetail.setAdapter(adapter);

        list = new ArrayList<>();
        giftPre = new GiftPre(this, this);
        giftPre.initGift();

        lvDetail.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE &&
                        !isLoadMore) {
                    if (view.getLastVisiblePosition() == view.getCount() - 1) {
                        llProgress.setVisibility(View.VISIBLE);
                        //当前页面已满，可添加更多
                        if (adapter.getCount() % 20 == 0) {
                            isLoadMore = true;
                            giftPre.loadMore(adapter.getCount() / 20 + 1);

                        }
                        //Toast：没有更多了
                        else {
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

    @OnClick({R.id.iv_back})
    public void Click(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
        }
    }

    @Override
    public void getGiftList(final List<GiftEntity.DataEntity> dataEntities) {

        // The page is applied one second later on the UI thread, and isLoadMore is only reset
        // there. An empty or null page shows a 'no more' toast, and also a 'nothing yet' toast
        // when nothing has been loaded at all.
        llProgress.postDelayed(new Runnable() {
            @Override
            public void run() {
                isLoadMore = false;
                llProgress.setVisibility(View.GONE);

                if (dataEntities == null || dataEntities.size() == 0) {
                    showToast("没有更多赠送信息");
                    if (list != null && list.size() == 0) {
                        showToast("暂无任何赠送信息");
                    }

                } else {
                    for (int i = 0; i < dataEntities.size(); i++) {
                        list.add(dataEntities.get(i));
                    }

                    adapter.setList(list);
                    adapter.notifyDataSetChanged();
                }
            }
        }, 1000);
    }

    @Override
    public void showToast(String str) {
        Toast.makeText(this, str, Toast.LENGTH_LONG).show();

        // Every toast also hides the progress bar, so each path that reports a message ends the
        // loading state.
        llProgress.setVisibility(View.GONE);
    }

    @Override
    public void finishActivity() {
        finish();
    }
}
