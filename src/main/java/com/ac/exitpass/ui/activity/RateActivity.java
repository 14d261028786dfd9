/*
 * Shows per-region call rates in a list. It uses cached JSON under the application's "rate" and
 * "customRate" keys when both exist, and otherwise asks the RatePre presenter to load the data.
 * Either way the lists arrive through getRateList and getCustomCountryRateList, which hand them to
 * the RateAdapter. The custom list is filtered by type: 2 keeps "打出" entries and any other value
 * keeps "转接" entries, and this class never changes type from 1. checkRate runs before initView and
 * uses the same two-key test.
 */
package com.ac.exitpass.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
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
import com.ac.exitpass.app.CustomApplication;
import com.ac.exitpass.model.entity.CustomCountryRateEntity;
import com.ac.exitpass.model.entity.RateEntity;
import com.ac.exitpass.persenter.RatePre;
import com.ac.exitpass.ui.activity.base.BaseActivity;
import com.ac.exitpass.ui.adapter.RateAdapter;
import com.ac.exitpass.ui.impl.RateView;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class RateActivity extends BaseActivity implements  RateView {
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;

    /**
     * The presenter and app are set in field initializers, so they exist before onCreate, and the
     * presenter receives the activity before any view is bound.
     */
    private RatePre ratePre = new RatePre(this,this);
    private List<RateEntity.DataEntity> rateList;
    private List<CustomCountryRateEntity.DataBean> customCountryRateList;
    private RateAdapter rateAdapter;
    private CustomApplication app = CustomApplication.getInstance();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rate);
        ButterKnife.bind(this);
        tvTitle.setText("地区说明");
        checkRate();
        initView();
    }

    private void checkRate(){
        // Both cached keys must be present. If either is missing, the current time is stored under
        // "lastDate", and initView then loads the data through the presenter.
        if(app.getValue("rate") == null || app.getValue("customRate") == null){
            // The millisecond value is formatted as year-month-day and 24-hour
            // hours:minutes:seconds.
            app.setValue("lastDate",new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(System.currentTimeMillis()));
        }else {
            // The cache is present, so the presenter is asked to check the rates, and initView
            // still shows the cached copy right away.
            ratePre.getRateCheckInfo();
        }
    }
    /**
     * Starting at 1 makes getCustomCountryRateList keep "转接" entries. getType exposes the same
     * value to the presenter.
     */
    private int type = 1;
    private void initView(){
        recyclerView.setLayoutManager(new LinearLayoutManager(RateActivity.this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The adapter is attached before any data is set, so the later setRateList and
        // setCustomCountryRateList calls fill a list that is already on screen.
        rateAdapter = new RateAdapter(RateActivity.this);
        recyclerView.setAdapter(rateAdapter);
        if(app.getValue("rate") != null && app.getValue("customRate") != null) {
            Gson gson = new Gson();
            // Both cached strings are parsed with Gson into their entity types and passed through
            // the same view methods the presenter uses.
            CustomCountryRateEntity customRateEntity = gson.fromJson(app.getValue("customRate"), CustomCountryRateEntity.class);
            List<CustomCountryRateEntity.DataBean> local = customRateEntity.getData();
            getCustomCountryRateList(local);
            RateEntity rateEntity = gson.fromJson(app.getValue("rate"),RateEntity.class);
            List<RateEntity.DataEntity> dataEntityList = rateEntity.getData();
            getRateList(dataEntityList);
        }else {
            // No usable cache, so the presenter loads both lists and returns them through the two
            // view callbacks.
            ratePre.init(true);
        }
    }

    @OnClick(R.id.iv_back)
    public void Click(View view){
        switch (view.getId()){
            case R.id.iv_back:
                onBackPressed();
                break;
        }
    }

    @Override
    public void getRateList(List<RateEntity.DataEntity> dataEntities) {
        rateList = dataEntities;
        rateAdapter.setRateList(rateList);
    }

    @Override
    public String getContent() {
        // Always returns an empty string to the presenter.
        return "";
    }

    @Override
    public void getCustomCountryRateList(List<CustomCountryRateEntity.DataBean> dataBeen) {
        // A new list is built on every call, so earlier results are replaced rather than appended.
        customCountryRateList = new ArrayList<>();
        // Example: entries with call types "转接", "打出", "转接" and type 1 keep the first and third
        // entries; with type 2 only the second is kept.
        for(CustomCountryRateEntity.DataBean db : dataBeen){
            if(type==2){
                if(db.getCallType().equals("打出")){
                    customCountryRateList.add(db);
                }
            }else {
                if(db.getCallType().equals("转接")){
                    customCountryRateList.add(db);
                }
            }
        }
        rateAdapter.setCustomCountryRateList(customCountryRateList);
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(RateActivity.this,msg,Toast.LENGTH_LONG).show();
    }

    @Override
    public void finishActivity() {
        finish();
    }
}
