/*
 * Lists the user's trips through MyTravelPre. Each onResume asks the presenter for the list, so
 * coming back from AddTravelActivity shows the new trip. Deleting an entry cancels its local
 * reminder, sets method to 1 and sends the delete. The presenter reads getMethod to tell a delete
 * reply from a list reply, and resets it with setMethod. List replies refill the same list the
 * adapter holds.
 */
package com.ac.exitpass.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ac.exitpass.R;
import com.ac.exitpass.model.entity.MyTravelEntity;
import com.ac.exitpass.persenter.MyTravelPre;
import com.ac.exitpass.ui.activity.base.BaseActivity;
import com.ac.exitpass.ui.adapter.MyTravelAdapter;
import com.ac.exitpass.ui.impl.MyTravelView;
import com.ac.exitpass.util.TravelTools;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的行程：列表（点击修改、左滑或长按删除），添加行程，回到本页时重新加载
 */
public class MyTravelActivity extends BaseActivity implements MyTravelView, View.OnClickListener {

    /**
     * The adapter keeps this same list object, so its contents are replaced in place and the field
     * is never reassigned.
     */
    private List<MyTravelEntity.DataEntity> travelList = new ArrayList<>();
    private MyTravelAdapter myTravelAdapter;
    private MyTravelPre myTravelPre;
    /**
     * 0 = 回复是行程列表；删除前置 1，MyTravelPre 收到删除回复后复位为 0 并重新加载
     */
    private int method = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_travel);
        ((TextView) findViewById(R.id.tv_title)).setText("我的行程");
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_add).setOnClickListener(this);

        myTravelPre = new MyTravelPre(this, this);
        myTravelAdapter = new MyTravelAdapter(this, travelList);
        myTravelAdapter.setDeleteListener(new MyTravelAdapter.DeleteListener() {
            @Override
            public void delete(String id) {
                // Cancelling the reminder is best-effort: a non-numeric id throws, the error is
                // swallowed, and the server delete below still goes ahead.
                try {
                    // 本地提醒以行程 id 为请求码
                    TravelTools.deleteTravelRemind(MyTravelActivity.this, Integer.parseInt(id));
                } catch (NumberFormatException e) {
                    // id 不是整数，没有对应的本地提醒
                }
                // Must be set before delTravel so the presenter treats the coming reply as a
                // delete result.
                method = 1;
                myTravelPre.delTravel(id);
            }
        });
        ((ListView) findViewById(R.id.lv_travel)).setAdapter(myTravelAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first display as well as on every return, so onCreate does not load on its own.
        myTravelPre.initTravel();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_add:
                startActivity(new Intent(this, AddTravelActivity.class));
                break;
        }
    }

    @Override
    public int getMethod() {
        return method;
    }

    @Override
    public void setMethod(int method) {
        this.method = method;
    }

    @Override
    public void getMyTravelList(List<MyTravelEntity.DataEntity> dataEntityList) {
        // A null reply leaves the list empty rather than keeping stale entries.
        travelList.clear();
        if (dataEntityList != null) {
            travelList.addAll(dataEntityList);
        }
        myTravelAdapter.notifyDataSetChanged();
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
