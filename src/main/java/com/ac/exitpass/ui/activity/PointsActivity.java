/*
 * Shows the user's points total and a paged list of point records. initPoints loads the first page
 * through the presenter. When the list stops scrolling with its last row visible, the next page is
 * requested, based on pages of 20 items. getPointsList appends each page after one second and
 * clears isLoadMore, which blocks a new request while one is in flight. Any return from the
 * exchange screen rereads the total, clears the list and loads again from the first page.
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
import com.ac.exitpass.app.CustomApplication;
import com.ac.exitpass.model.entity.PointsEntity;
import com.ac.exitpass.persenter.PointsPre;
import com.ac.exitpass.ui.activity.base.BaseActivity;
import com.ac.exitpass.ui.adapter.PointsAdapter;
import com.ac.exitpass.ui.impl.PointsView;

import java.util.ArrayList;
import java.util.List;

public class PointsActivity extends BaseActivity implements PointsView {
    /**
     * Request code for the exchange screen; onActivityResult refreshes on it for any result code.
     */
    public static final int SET_CHANGE_MANEY_REQUEST = 1100;

    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_type)
    TextView tvType;
    @Bind(R.id.lv_detail)
    ListView lvDetail;
    @Bind(R.id.ll_progress)
    LinearLayout llProgress;
    @Bind(R.id.tv_msg)
    TextView tvMsg;

    private CustomApplication app;
    /**
     * Set when a next-page request starts and cleared in getPointsList, so scrolling cannot start
     * a second request before a page arrives.
     */
    private boolean isLoadMore ;
    /**
     * Holds every page loaded so far; the adapter receives it through setList when a non-empty
     * page arrives.
     */
    private List<PointsEntity.DataEntity> list;
    private PointsAdapter adapter;
    private PointsPre pointsPre;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isLoadMore = false;
        setContentView(R.layout.activity_points);
        ButterKnife.bind(this);
        tvTitle.setText("积分详情");
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initView() {
        app = CustomApplication.getInstance();
        // A missing value shows 0, here and in the refresh in onActivityResult.
        if (app.getValue("points") == null) {
            tvType.setText("0 分");
        } else {
            tvType.setText(app.getValue("points") + " 分");
        }
        adapter = new PointsAdapter(PointsActivity.this);
        lvDetail.setAdapter(adapter);
        list = new ArrayList<>();
        pointsPre = new PointsPre(PointsActivity.this, this);
        // The first-page result arrives later through getPointsList.
        pointsPre.initPoints();

      lvDetail.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Acts only once scrolling stops and no page request is pending.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && !isLoadMore) {
                    if (view.getLastVisiblePosition() == view.getCount() - 1) {
                        tvMsg.setVisibility(View.GONE);
                        llProgress.setVisibility(View.VISIBLE);
                        // A multiple of 20 is taken to mean more pages may exist. For example, 40
                        // items gives 40 % 20 == 0 and requests page 40 / 20 + 1 = 3, while 35
                        // items shows "no more". An empty adapter also passes this check and
                        // requests page 1.
                        if (adapter.getCount() % 20 == 0) {
                            //控制加载更多，加载完了再进行下次加载
                            isLoadMore = true;
                            pointsPre.loadMore((adapter.getCount()) / 20 + 1);
                        }else {
                            //没有更多时
                            llProgress.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    showToast("没有更多了");
                                    llProgress.setVisibility(View.GONE);
                                }
                            }, 1000);
                        }
                    }else {
                        // When the last row is not visible, the spinner and message are hidden
                        // instead.
                        llProgress.setVisibility(View.GONE);
                        tvMsg.setVisibility(View.GONE);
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
            case R.id.tv_change:
                startActivityForResult(new Intent(this, ChangeMoneyActivity.class), SET_CHANGE_MANEY_REQUEST);
                break;
            case R.id.iv_back:
                onBackPressed();
            default:
                break;
        }
    }

    @Override
    public void getPointsList(final List<PointsEntity.DataEntity> dataEntities) {
        // Results are applied one second later on the view's queue. isLoadMore is only reset then,
        // so paging stays blocked until the delay ends.
        llProgress.postDelayed(new Runnable() {
            @Override
            public void run() {
                isLoadMore = false;
                llProgress.setVisibility(View.GONE);
                // An empty or null page shows the "no more" toast, and also the "none at all"
                // toast when nothing has been loaded yet.
                if (dataEntities==null||dataEntities.size()==0){
                    showToast("没有更多积分信息");
                    if (list!=null&&list.size()==0){
                        showToast("暂无任何积分信息");
                    }
                }else {
                    // New entries are appended to the existing list, so earlier pages stay above
                    // them.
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
    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SET_CHANGE_MANEY_REQUEST) {
            // Rereads the total in case the exchange changed it; a missing value shows 0.
            tvType.setText((app.getValue("points") == null ? "0" : app.getValue("points")) + " 分");
            // The list is emptied before reloading so the first page is not appended after the old
            // entries.
            if (list!=null&&list.size()>0)list.clear();
            pointsPre.initPoints();
        }
    }

    @Override
    public void finishActivity() {
        finish();
    }
}
