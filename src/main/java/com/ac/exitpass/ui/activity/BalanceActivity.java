/*
 * Shows the account balance and a paged list of balance records, which can be filtered into all,
 * charge or pay rows. getBalanceList takes a page of rows, appends it to list and replays the
 * current tab's click, so the adapter is refilled from the full list. A scroll listener asks
 * BalancePre for the next page when the list comes to rest on its last row. isLoadMore stops a
 * second request from starting until the pending page has arrived.
 */
package com.ac.exitpass.ui.activity;

import android.annotation.TargetApi;
import android.os.Build;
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
import com.ac.exitpass.model.entity.BalanceEntity;
import com.ac.exitpass.persenter.BalancePre;
import com.ac.exitpass.ui.activity.base.BaseActivity;
import com.ac.exitpass.ui.adapter.BalanceAdapter;
import com.ac.exitpass.ui.impl.BalanceView;

import java.util.ArrayList;
import java.util.List;

public class BalanceActivity extends BaseActivity implements BalanceView {

    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_type)
    TextView tvType;
    @Bind({R.id.tv_all, R.id.tv_charge, R.id.tv_pay})
    List<TextView> textViews;
    @Bind(R.id.lv_detail)
    ListView lvDetail;
    @Bind(R.id.ll_progress)
    LinearLayout llProgress;

    private BalancePre balancePre;

    /**
     * Set when a next page is requested and cleared in getBalanceList. While it is set, reaching
     * the bottom of the list does nothing.
     */
    private boolean isLoadMore = false;
    /**
     * Every row loaded so far, in the order it arrived. The tabs only filter it for display and
     * never shrink it.
     */
    private List<BalanceEntity.DataEntity> list;
    private BalanceAdapter adapter;
    /** The highlighted tab's index in textViews; a later page shows that tab's rows. */
    private int selectedTab;
    private CustomApplication app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance);
        ButterKnife.bind(this);
        tvTitle.setText("余额详情");
        initView();
    }

    private void initView() {
        app = CustomApplication.getInstance();
        // A missing stored balance is shown as zero rather than as "null 元".
        if(app.getValue("balance")==null){
            tvType.setText("0.00 元");
        }
        else {
            tvType.setText(app.getValue("balance") + " 元");
        }
        adapter = new BalanceAdapter(this);
        lvDetail.setAdapter(adapter);
        list = new ArrayList<>();
        balancePre = new BalancePre(this, this);
        balancePre.initBalance();
        lvDetail.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Acts only once scrolling has stopped, and only when the final row is the last
                // one visible.
                if(scrollState==AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
                    if(!isLoadMore) {
                        if (view.getLastVisiblePosition() == view.getCount() - 1) {
                            llProgress.setVisibility(View.VISIBLE);
                            // Pages hold 20 rows. A count that is a whole multiple of 20 is
                            // treated as "maybe more": 40 rows requests page 3. Any other count
                            // means the last page was short. A count of 0 also requests page 1.
                            // Paging counts list, every row loaded, not the charge or pay tab's
                            // filtered rows.
                            if (list.size() % 20 == 0) {
                                isLoadMore = true;
                                balancePre.loadMore((list.size() / 20) + 1);
                            } else {
                                // When there is nothing more to fetch, the indicator stays for one
                                // second, then a toast says there is no more and the indicator
                                // hides.
                                llProgress.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        showToast("没有更多了");
                                        llProgress.setVisibility(View.GONE);
                                    }
                                }, 1000);
                            }
                        } else {
                            // Stopping short of the end hides any indicator left from an earlier
                            // scroll.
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

    /**
     * setBackground(Drawable) needs API 16, hence this annotation here and on resetBackground.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @OnClick({R.id.iv_back, R.id.tv_all, R.id.tv_charge, R.id.tv_pay})
    public void Click(View view) {
        switch (view.getId()) {
            case R.id.iv_back: {
                onBackPressed();
            }
            break;
            case R.id.tv_all: {
                selectedTab = 0;
                resetBackground();
                textViews.get(0).setBackground(getResources().getDrawable(R.drawable.tv_balance_p));
                textViews.get(0).setTextColor(getResources().getColor(R.color.white));
                // The all tab hands the adapter list itself. The other two tabs build a new
                // filtered list on each click.
                adapter.setList(list);
                adapter.notifyDataSetChanged();
            }
            break;
            case R.id.tv_charge: {
                selectedTab = 1;
                resetBackground();
                textViews.get(1).setBackground(getResources().getDrawable(R.drawable.tv_balance_p));
                textViews.get(1).setTextColor(getResources().getColor(R.color.white));
                List<BalanceEntity.DataEntity> chargeList=new ArrayList<>();
                for(BalanceEntity.DataEntity dataEntity:list){
                    // A row whose totalSec is "0" counts as a charge, and any other value counts
                    // as a pay row in the next case, so the two tabs split list without overlap.
                    if(dataEntity.getTotalSec().equals("0")){
                        chargeList.add(dataEntity);
                    }
                }
                adapter.setList(chargeList);
                adapter.notifyDataSetChanged();
            }
            break;
            case R.id.tv_pay: {
                selectedTab = 2;
                resetBackground();
                textViews.get(2).setBackground(getResources().getDrawable(R.drawable.tv_balance_p));
                textViews.get(2).setTextColor(getResources().getColor(R.color.white));
                List<BalanceEntity.DataEntity> payList=new ArrayList<>();
                for(BalanceEntity.DataEntity dataEntity:list){
                    if(!dataEntity.getTotalSec().equals("0")){
                        payList.add(dataEntity);
                    }
                }
                adapter.setList(payList);
                adapter.notifyDataSetChanged();
            }
            break;
            default: {

            }
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void resetBackground() {
        // Returns all three tabs to the unselected style, so only the tab that Click styles
        // afterwards appears highlighted.
        for (TextView textView : textViews) {
            textView.setBackground(getResources().getDrawable(R.drawable.tv_balance_n));
            textView.setTextColor(getResources().getColor(R.color.primary_theme_red));
        }
    }

    @Override
    public void getBalanceList(final List<BalanceEntity.DataEntity> dataEntities) {
        // The update waits one second on the UI thread, posted through the progress view.
        // isLoadMore is cleared only then, so no new page can be requested during the wait.
        llProgress.postDelayed(new Runnable() {
            @Override
            public void run() {
                isLoadMore=false;
                llProgress.setVisibility(View.GONE);
                // An empty or null page always shows the no-more toast. When nothing has been
                // loaded at all, the empty-history toast follows it.
                if(dataEntities==null||dataEntities.size()==0){
                    showToast("没有更多余额信息");
                    if(list!=null&&list.size()==0){
                        showToast("暂无任何余额信息");
                    }
                }
                else {
                    // New rows are appended to list, and the highlighted tab shows its rows of it.
                    for(int i=0;i<dataEntities.size();i++){
                        list.add(dataEntities.get(i));
                    }
                    // Replaying the click reapplies both the highlight and the filter. With 20
                    // rows loaded and the pay tab open, a page of 5 makes list 25 rows long, and
                    // Click rebuilds the pay rows from all 25.
                    Click(textViews.get(selectedTab));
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
