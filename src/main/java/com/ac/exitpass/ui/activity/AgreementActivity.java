/*
 * Shows the user agreement: on creation it binds its views, titles the toolbar and starts a
 * network GET for the agreement, then acts as the callback that receives the result. A successful
 * reply is parsed from JSON and its agreement text is rendered as HTML in the WebView. A failed
 * body read, an unsuccessful flag or a failed request all end in the same network-error toast. The
 * back arrow leaves through onBackPressed.
 */
package com.ac.exitpass.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ac.exitpass.R;
import com.ac.exitpass.domain.NetGetTask;
import com.ac.exitpass.domain.UtilBack;
import com.ac.exitpass.model.entity.AgreementEntity;
import com.ac.exitpass.ui.activity.base.BaseActivity;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * 用户协议
 */
public class AgreementActivity extends BaseActivity implements UtilBack {

    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.wv_agreement)
    WebView wvAgreement;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        tvTitle.setText("用户协议");

        initView();
    }

    /**
     * 初始化界面
     */
    private void initView() {
        Map<String, String> map = new HashMap<>();
        // This activity is both the context and the UtilBack callback, so the result arrives in
        // onSuccess or onFailed below; the empty map is passed as the request's parameters.
        NetGetTask<Map<String, String>, Integer, Object> netGetTask = new NetGetTask<>(this, "api_getAgreement.aspx", null, this);
        netGetTask.execute(map);
    }


    @OnClick(R.id.iv_back)
    public void Click(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onSuccess(Object object) {
        Response<ResponseBody> response = (Response<ResponseBody>) object;
        try {
            // A response body can be consumed only once, so it is read into a string here and that
            // string is reused for the log and the parse.
            String responseString = response.body().string();
            Log.e("---->", responseString);
            AgreementEntity entity = new Gson().fromJson(responseString, AgreementEntity.class);
            if(entity.isSuccess()) {
                wvAgreement.loadDataWithBaseURL(null, entity.getAgreement(), "text/html", "utf-8", null);
            } else {
                Toast.makeText(this, "网络出错", Toast.LENGTH_LONG).show();
            }
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "网络出错", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onFailed() {
        Toast.makeText(this, "网络出错", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onLoaddingDialogFinish() {
        finish();
    }
}
