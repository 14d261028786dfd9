/*
 * Shows the user guide's hot questions in a vertical RecyclerView. onCreate attaches an empty
 * adapter and then asks UserGuidePre for the hot entries. The results come back through
 * setUserGuide, and errors come back through showMsg. The "更多" button opens UserGuideMoreActivity
 * for the full list.
 */
package com.ac.exitpass.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ac.exitpass.R;
import com.ac.exitpass.model.entity.UserGuideEntity;
import com.ac.exitpass.persenter.UserGuidePre;
import com.ac.exitpass.ui.activity.base.BaseActivity;
import com.ac.exitpass.ui.adapter.UserGuideAdapter;
import com.ac.exitpass.ui.impl.UserGuideView;

import java.util.List;

/**
 * 用户指南：热点问题，"更多"进入全部列表
 */
public class UserGuideActivity extends BaseActivity implements UserGuideView, View.OnClickListener {

    private UserGuideAdapter userGuideAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userguide);
        ((TextView) findViewById(R.id.tv_title)).setText("用户指南");
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_more).setOnClickListener(this);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        userGuideAdapter = new UserGuideAdapter(this);
        // The adapter is attached before the request so that the results have somewhere to go when
        // they arrive.
        recyclerView.setAdapter(userGuideAdapter);
        // The presenter is not kept in a field; it is created once here, just to make this single
        // request.
        new UserGuidePre(this, this).getUserGuideForHot();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_more:
                startActivity(new Intent(this, UserGuideMoreActivity.class));
                break;
        }
    }

    @Override
    public void setUserGuide(List<UserGuideEntity.DataEntity> userGuideList) {
        // The list is handed to the adapter, and notifyDataSetChanged then redraws every row.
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
