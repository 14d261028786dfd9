/*
 * Lists user guide entries in a RecyclerView. init attaches the adapter and then asks the
 * presenter for the guide, whose result comes back through setUserGuide, which hands the list to
 * the adapter and redraws it. The presenter can also report messages through showMsg and close the
 * screen with finishActivity.
 */
package com.ac.exitpass.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ac.exitpass.R;
import com.ac.exitpass.model.entity.UserGuideEntity;
import com.ac.exitpass.persenter.UserGuidePre;
import com.ac.exitpass.ui.activity.base.BaseActivity;
import com.ac.exitpass.ui.adapter.UserGuideAdapter;
import com.ac.exitpass.ui.impl.UserGuideView;

import java.util.List;

public class UserGuideMoreActivity extends BaseActivity implements UserGuideView {
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;
    private UserGuideAdapter userGuideAdapter;
    private List<UserGuideEntity.DataEntity> userGuideList;
    private UserGuidePre userGuidePre;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userguide_more);
        ButterKnife.bind(this);
        tvTitle.setText("用户指南-更多");
        init();
    }

    public void init() {
        userGuideAdapter = new UserGuideAdapter(this);
        // A layout manager must be set before the recycler view can lay out any rows; this one
        // stacks them vertically.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(userGuideAdapter);
        userGuidePre = new UserGuidePre(this, this);
        // Called last, once the adapter is attached, since setUserGuide writes straight into
        // userGuideAdapter.
        userGuidePre.getUserGuide();
    }

    @OnClick({R.id.iv_back})
    public void Click(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
        }
    }

    @Override
    public void setUserGuide(List<UserGuideEntity.DataEntity> userGuideList) {
        // Each call replaces the stored list outright rather than appending to it.
        this.userGuideList = userGuideList;
        userGuideAdapter.setUserGuideList(userGuideList);
        userGuideAdapter.notifyDataSetChanged();
    }

    @Override
    public void showMsg(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void finishActivity() {
        finish();
    }
}
