/*
 * Lists incoming call messages in a RecyclerView through the CallMsgPre presenter. The presenter
 * reports success by calling getCallMsgList and failure by calling showToast. A swipe adapter
 * sends delete requests to delete, which asks for confirmation and then calls the presenter's
 * delCallMsg. A carousel view is added as the list header only when its listener reports it is
 * ready to show.
 */
package com.ac.exitpass.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ac.exitpass.R;
import com.ac.exitpass.model.entity.CallMsgEntity;
import com.ac.exitpass.persenter.CallMsgPre;
import com.ac.exitpass.ui.activity.base.BaseActivity;
import com.ac.exitpass.ui.adapter.CallMsgAdapter;
import com.ac.exitpass.ui.impl.CallMsgView;
import com.ac.exitpass.ui.view.CarouselFigureView;
import com.ac.exitpass.util.VibratorUtil;
import com.daimajia.swipe.util.Attributes;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.materialdialog.MaterialDialog;

public class CallMsgActivity extends BaseActivity implements CallMsgView, CallMsgAdapter.MsgAdapterListener {

    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;
    @Bind(R.id.iv_status)
    ImageView ivStatus;
    @Bind(R.id.tv_status)
    TextView tvStatus;
    @Bind(R.id.ll_statusPad)
    LinearLayout llStatusPad;

    private CallMsgAdapter adapter;
    private CallMsgPre callMsgPre;
    private List<CallMsgEntity.DataEntity> list;
    private CarouselFigureView carouselFigureView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_msg);
        ButterKnife.bind(this);
        tvTitle.setText("来电留言");
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the messages each time the screen returns to the foreground. callMsgPre already
        // exists here because onCreate creates it in initView before onResume runs.
        callMsgPre.initCallMsg();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    private void initView() {
        adapter = new CallMsgAdapter(this);
        // Single mode keeps at most one swiped row open at a time.
        adapter.setMode(Attributes.Mode.Single);
        adapter.setMsgAdapterListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        callMsgPre = new CallMsgPre(this, this);
        callMsgPre.initCallMsg();

        // 轮播图
        carouselFigureView = new CarouselFigureView(CallMsgActivity.this);
        carouselFigureView.setAdType(3);
        carouselFigureView.setListener(new CarouselFigureView.CarouselFigureViewListener() {
            @Override
            public void showCarouselFigureView() {
                // The carousel gets full-width, wrap-height layout parameters before it is added
                // as the header.
                carouselFigureView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                adapter.addHeaderView(carouselFigureView);
            }
        });
    }

    @OnClick(R.id.iv_back)
    public void Click(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
        }
    }

    @Override
    public void getCallMsgList(List<CallMsgEntity.DataEntity> dataEntities) {
        // A successful load hides the error panel that showToast may have shown.
        llStatusPad.setVisibility(View.GONE);
        // A fresh list copied from the result replaces the adapter's data, so the old rows are
        // dropped rather than merged.
        list = new ArrayList<>();
        for (CallMsgEntity.DataEntity d : dataEntities) {
            list.add(d);
        }
        adapter.setCallMsgList(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showToast(String msg) {
        // Only this exact message switches the panel to the network-error icon and text. Other
        // messages show the panel with whatever icon and text it already holds.
        if (msg.equals("网络出错")) {
            ivStatus.setImageResource(R.mipmap.ic_net_error);
            tvStatus.setText("网络已断开,请检查您的网络后重试..");
        }
        llStatusPad.setVisibility(View.VISIBLE);
        Toast.makeText(CallMsgActivity.this, msg, Toast.LENGTH_LONG).show();
    }

    @Override
    public void delete(final String sender) {

        // Vibrates briefly as feedback before the confirmation dialog appears.
        VibratorUtil.getInstance(this).startShortVibrator();
        final MaterialDialog dialog = new MaterialDialog(this);
        dialog.setMessage("是否要删除该留言")
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The sender passed in from the adapter identifies which message the
                        // presenter deletes.
                        callMsgPre.delCallMsg(sender);
                        dialog.dismiss();
                    }
                }).setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        }).setCanceledOnTouchOutside(true).show();

    }

    @Override
    public void finishActivity() {
        this.finish();
    }
}
