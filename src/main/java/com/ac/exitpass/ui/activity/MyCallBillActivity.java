/*
 * Lists outgoing call records page by page through MyCallBillPre, loading more as the user
 * scrolls. init fetches page 1, and each time the list reaches its bottom it requests the next
 * page. The presenter answers with setMyCallBillList, which keeps only outgoing entries, or with
 * showToast, which reports a message and steps the page counter back. There is no pull-to-refresh,
 * so rows only accumulate.
 */
package com.ac.exitpass.ui.activity;

import android.os.Bundle;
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
import com.ac.exitpass.model.entity.CallDetailEntity;
import com.ac.exitpass.persenter.MyCallBillPre;
import com.ac.exitpass.ui.activity.base.BaseActivity;
import com.ac.exitpass.ui.adapter.MyCallBillAdapter;
import com.ac.exitpass.ui.impl.MyCallBillView;
import com.ac.exitpass.ui.view.LoadMoreListView;

import java.util.ArrayList;
import java.util.List;

/***
 * 只显示呼出话单
 */
public class MyCallBillActivity extends BaseActivity implements MyCallBillView {
    @Bind(R.id.iv_status)
    ImageView ivStatus;
    @Bind(R.id.tv_status)
    TextView tvStatus;
    @Bind(R.id.ll_statusPad)
    LinearLayout llStatusPad;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.lv_call_bill)
    LoadMoreListView loadMoreLvCallBill;

    /**
     * Each request asks for up to 100 records; after filtering, a page may add fewer rows or none.
     */
    private final int PAGE_SIZE = 100;
    private int currPage = 1;//当前页
    private MyCallBillPre myCallBillPre;
    private MyCallBillAdapter myCallBillAdapter;
    /**
     * Only the outgoing records kept so far, across all loaded pages.
     */
    private List<CallDetailEntity.DataEntity> callDetailList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_call_bill);
        ButterKnife.bind(this);
        tvTitle.setText("我的话单");
        init();
        initView();

    }

    public void init() {
        myCallBillPre = new MyCallBillPre(this, this);
        myCallBillAdapter = new MyCallBillAdapter(this);
        loadMoreLvCallBill.setAdapter(myCallBillAdapter);
        // Page 1 is requested with currPage left at 1; the load-more listener increments first, so
        // its first request is for page 2.
        myCallBillPre.loadMore(currPage, PAGE_SIZE);
    }

    private void initView() {
        loadMoreLvCallBill.setLoadMoreListener(new LoadMoreListView.LoadMoreListener() {
            @Override
            public void onLoad() {
                // Advanced before the request; showToast rolls it back when the load fails, so the
                // next scroll asks that page again.
                currPage++;
                myCallBillPre.loadMore(currPage, PAGE_SIZE);
            }
        });
    }

    @OnClick({R.id.iv_back, })
    public void Click(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
        }
    }
    @Override
    public void setMyCallBillList(List<CallDetailEntity.DataEntity> dataEntities) {
        // Hidden on every successful callback, even an empty one, so an earlier error pad
        // disappears.
        llStatusPad.setVisibility(View.GONE);
        if(dataEntities!=null &&dataEntities.size()>0) {
            for (CallDetailEntity.DataEntity d : dataEntities) {
                // Entries whose call type is anything other than the outgoing label are dropped: a
                // page of 100 records with 30 outgoing calls adds 30 rows.
                if (d.getCallType().equals("呼出")) {
                    callDetailList.add(d);
                }
            }
            myCallBillAdapter.setList(callDetailList);
        }
        // Runs for null and empty pages too, so the loading state ends in every success case.
        loadMoreLvCallBill.loadMoreComplete();
    }

    @Override
    public void showToast(String msg) {
        loadMoreLvCallBill.loadMoreComplete();
        // The decrement happens for every message, including no-more-records, so the next scroll
        // asks for the same page again.
        currPage--;
        Toast.makeText(MyCallBillActivity.this, msg, Toast.LENGTH_LONG).show();
        // No-more-records only toasts; the network error sets the offline icon and text; any other
        // message shows the pad unchanged.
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
