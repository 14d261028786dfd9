/*
 * Shows the user's bill list page by page, with pull-to-refresh and scroll-to-load-more, and uses
 * MyBillPre as its presenter. initView requests the first page. The presenter answers through
 * getMyBillList with rows or through showToast with a message, and both paths end any load-more or
 * refresh spinner. The activity owns the accumulated list and the next page number, which advances
 * only after a successful load and returns to 1 on refresh.
 */
package com.ac.exitpass.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ac.exitpass.R;
import com.ac.exitpass.model.entity.MyBillEntity;
import com.ac.exitpass.persenter.MyBillPre;
import com.ac.exitpass.ui.activity.base.BaseActivity;
import com.ac.exitpass.ui.adapter.MyBillAdapter;
import com.ac.exitpass.ui.impl.MyBillView;
import com.ac.exitpass.ui.view.LoadMoreListView;

import java.util.ArrayList;
import java.util.List;

public class MyBillActivity extends BaseActivity implements MyBillView {
    @Bind(R.id.iv_status)
    ImageView ivStatus;
    @Bind(R.id.tv_status)
    TextView tvStatus;
    @Bind(R.id.ll_statusPad)
    LinearLayout llStatusPad;
    @Bind(R.id.lv_bill)
    LoadMoreListView loadMoreLvBill;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.tv_title)
    TextView tvTitle;

    @Bind(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    private MyBillAdapter adapter;
    private MyBillPre myBillPre;
    /**
     * Every row received so far, in arrival order; the whole list is handed to the adapter on each
     * load.
     */
    private ArrayList<MyBillEntity.DataEntity> myBillList = new ArrayList<>();
    public static final int PAGE_SIZE = 20;
    /**
     * Next page to request on scroll. Page 1 is already fetched by initMyBill, so once that load
     * succeeds this becomes 2.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_bill);
        // Must run after setContentView and before any bound field is used; tvTitle is null until
        // then.
        ButterKnife.bind(this);
        tvTitle.setText("我的订单");
        initView();
    }

    @OnClick({R.id.iv_back, R.id.tv_toRecharge, })
    public void Click(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_toRecharge:
                startActivity(new Intent(this,RechargeActivity.class));
                break;
        }
    }

    private void initView() {
        // The adapter is created before the first request because getMyBillList writes into it.
        adapter = new MyBillAdapter(this);
        myBillPre = new MyBillPre(this, this);
        myBillPre.initMyBill(PAGE_SIZE);
        loadMoreLvBill.setAdapter(adapter);


        //滚动监听，实现加载更多
        loadMoreLvBill.setLoadMoreListener(new LoadMoreListView.LoadMoreListener() {
            @Override
            public void onLoad() {
                // Uses the current page without changing it; getMyBillList increments page only on
                // success, so a failed load retries the same page.
                myBillPre.loadMore(page, PAGE_SIZE);
            }
        });

        /***
         * 下拉刷新设置监听，并从新加载数据
         */
        swipeRefreshLayout.setColorSchemeResources(R.color.primary_theme_red, R.color.green_dark,
                R.color.lite_blue, R.color.gray);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //清空数据，从新开始
                myBillList.clear();
                // Clearing both the backing list and the adapter before page is reset keeps the
                // refreshed first page from being appended to the old rows.
                if (adapter != null) {
                    adapter.clearList();
                }
                page = 1;
                myBillPre.initMyBill(PAGE_SIZE);
            }
        });


    }

    @Override
    public void getMyBillList(List<MyBillEntity.DataEntity> dataEntities) {
        llStatusPad.setVisibility(View.GONE);
        // Rows are appended, not replaced: after pages 1 and 2 of 20 rows each, the adapter holds
        // 40 rows and page becomes 3.
        myBillList.addAll(dataEntities);
        adapter.setList(myBillList);
        loadMoreLvBill.loadMoreComplete();
        swipeRefreshLayout.setRefreshing(false);
        page++;

    }

    @Override
    public void showToast(String msg) {
        loadMoreLvBill.loadMoreComplete();
        swipeRefreshLayout.setRefreshing(false);
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
        // The no-more-records message only toasts and leaves the list visible; the network-error
        // message swaps in the offline icon and text; any other message shows the status pad with
        // whatever it last displayed.
        if (msg.equals("无更多记录")) {

        } else if (msg.equals("网络出错")) {
            ivStatus.setImageResource(R.mipmap.ic_net_error);
            tvStatus.setText("网络已断开,请检查您的网络后重试..");
            llStatusPad.setVisibility(View.VISIBLE);
        } else {
            llStatusPad.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void finishActivity() {
        finish();
    }
}
