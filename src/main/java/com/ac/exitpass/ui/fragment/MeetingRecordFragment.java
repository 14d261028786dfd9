package com.ac.exitpass.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ac.exitpass.R;
import com.ac.exitpass.model.entity.SpeechEntity;
import com.ac.exitpass.model.entity.SpeechEventBusMessageEntity;
import com.ac.exitpass.persenter.SpeechPre;
import com.ac.exitpass.ui.activity.NewSpeechActivity;
import com.ac.exitpass.ui.adapter.SpeechAdapter;
import com.ac.exitpass.ui.impl.SpeechView;
import com.daimajia.swipe.util.Attributes;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.materialdialog.MaterialDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MeetingRecordFragment extends Fragment implements SpeechView {

    @Bind(R.id.recycler_view) RecyclerView rv;

    private SpeechAdapter adapter;
    private List<SpeechEntity.DataBean> list;
    private View view;
    private SpeechPre speechPre;
    public static final int NEW_SPEECH_REQUEST = 2;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_record, container, false);
        ButterKnife.bind(this, view);
        EventBus.getDefault().register(this);
        initView();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    private void initView() {

        speechPre = new SpeechPre(getActivity(), this);
        speechPre.getSpeechList();
        list = new ArrayList<>();
        adapter = new SpeechAdapter(getActivity(), getActivity());
        adapter.setMode(Attributes.Mode.Single);
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv.setAdapter(adapter);
        setHeaderView(rv);

        adapter.setOnClickSetSystemDefault(new SpeechAdapter.OnClickSetSystemDefault() {
            @Override
            public void clickSetSystemDefault(SpeechEntity.DataBean speech) {
                speechPre.setSystemSpeechDefault(speech);
            }
        });

        adapter.setOnClickAdapterListener(new SpeechAdapter.OnClickAdapterListener() {
            @Override
            public void clickTvDefault(SpeechEntity.DataBean speech, String defaultNumber) {
                speechPre.setDefSpeech(speech, defaultNumber);
            }

            @Override
            public void clickTvdelete(final SpeechEntity.DataBean speech) {
                final MaterialDialog dialog = new MaterialDialog(getActivity());
                dialog.setTitle("确定删除此条提示音？")
                        .setCanceledOnTouchOutside(true)
                        .setPositiveButton("删除", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                speechPre.delSpeech(speech);
                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        })
                        .show();
            }

            @Override
            public void clickLlItem(SpeechEntity.DataBean speech) {
                Intent intent = new Intent(getActivity(), NewSpeechActivity.class);
                intent.putExtra("wavid", speech.getWavid());
                intent.putExtra("title", speech.getTitle());
                intent.putExtra("isDefault", speech.getIsDefault());
                intent.putExtra("linkmanGroupIds", speech.getLinkmanGroupIds());
                intent.putExtra("linkmanGroupNames", speech.getLinkmanGroupNames());
                startActivityForResult(intent, NEW_SPEECH_REQUEST);
            }
        });
    }

    @Override
    public void getSpeechList(List<SpeechEntity.DataBean> dataBeen) {
        list = dataBeen;
        List<SpeechEntity.DataBean> swipeList = new ArrayList<>();
        List<SpeechEntity.DataBean> systemList = new ArrayList<>();
        if (dataBeen != null && dataBeen.size() != 0) {
            for (SpeechEntity.DataBean db : dataBeen) {
                if (db.getGenre().equals("2")) {
                    systemList.add(db);
                }
            }
            adapter.setSwipeList(swipeList);
            adapter.setSystemList(systemList);
            adapter.notifyDataSetChanged();
        } else if (list != null && list.size() == 0) {
            adapter.setSystemList(systemList);
            adapter.notifyDataSetChanged();
            showToast("暂无任何提醒音");
        }
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void finishActivity() {

    }

    @Override
    public void setSystemSpeechDefaultSuccess(String msg) {
        showToast(msg);
        adapter.setTvSetSystemDefaultInvisible();
    }

    public void setHeaderView(RecyclerView view) {
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.list_item_header, view, false);
        adapter.addHeaderView(headerView);
    }


    @Subscribe
    public void onMessageEventBus(SpeechEventBusMessageEntity entity) {
        speechPre.getSpeechList();
    }
}
