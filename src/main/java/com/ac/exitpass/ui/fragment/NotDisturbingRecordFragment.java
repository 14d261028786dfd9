/*
 * Shows the speech entries whose genre is "1" in a swipeable list and hands each row action to a
 * SpeechPre presenter. onCreateView binds the views, subscribes to EventBus and runs init. init
 * requests the list, builds the adapter with a header and installs the click listeners. SpeechPre
 * answers through the SpeechView callbacks such as getSpeechList and
 * setSystemSpeechDefaultSuccess. Any SpeechEventBusMessageEntity on the bus makes the fragment
 * request the list again.
 */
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

public class NotDisturbingRecordFragment extends Fragment implements
		SpeechView {
	@Bind(R.id.recycler_view)
	RecyclerView rv;
	private View view;
	private SpeechAdapter adapter;
	private List<SpeechEntity.DataBean> list;
	public static final int NEW_SPEECH_REQUEST = 1;
	private SpeechPre speechPre;

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_record, container, false);
		ButterKnife.bind(this, view);
		// Registered here and unregistered in onDestroyView.
		EventBus.getDefault().register(this);
		init();
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		EventBus.getDefault().unregister(this);
	}

	private void init() {
		// The presenter gets this fragment as its SpeechView, so its results come back through
		// getSpeechList, showToast and setSystemSpeechDefaultSuccess below.
		speechPre=new SpeechPre(getActivity(), this);
		// The request is sent before adapter is created, so this relies on the list result being
		// delivered after init returns, when adapter exists.
		speechPre.getSpeechList();
		list = new ArrayList<>();
		adapter = new SpeechAdapter(getActivity(), getActivity());
		// Single mode keeps at most one row swiped open at a time.
		adapter.setMode(Attributes.Mode.Single);
		rv.setLayoutManager(new LinearLayoutManager(getActivity()));
		rv.setAdapter(adapter);
		setHeaderView(rv);
		adapter.setOnClickSetSystemDefault(new SpeechAdapter.
				OnClickSetSystemDefault() {
			@Override
			public void clickSetSystemDefault(SpeechEntity.DataBean speech) {
				speechPre.setSystemSpeechDefault(speech);
			}
		});
		adapter.setOnClickAdapterListener(new SpeechAdapter.
				OnClickAdapterListener() {
			@Override
			public void clickTvDefault(SpeechEntity.DataBean speech, String defaultNumber) {
				speechPre.setDefSpeech(speech, defaultNumber);
			}
			@Override
			public void clickTvdelete(final SpeechEntity.DataBean speech) {
				// Deletion happens only from the positive button; the negative button and a touch
				// outside just close the dialog.
				final MaterialDialog dialog = new MaterialDialog(getActivity());
				dialog.setTitle("确定删除此条提示音？")
						.setCanceledOnTouchOutside(true)
						.setPositiveButton("删除", new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								speechPre.delSpeech(speech);
								dialog.dismiss();
							}
						}).setNegativeButton("取消", new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						dialog.dismiss();
					}
				}).show();
			}
			@Override
			public void clickLlItem(SpeechEntity.DataBean speech) {
				Intent intent = new Intent(getActivity(), NewSpeechActivity.class);
				// The entry's id, title, default flag and group data travel as extras, and
				// NEW_SPEECH_REQUEST (1) tags the result of NewSpeechActivity.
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
		// list points at the incoming list, so the else-if below really tests dataBeen: a null
		// result changes nothing, and an empty one clears the rows and shows a toast.
		list = dataBeen;
		List<SpeechEntity.DataBean> swipeList = new ArrayList<>();
		List<SpeechEntity.DataBean> systemList = new ArrayList<>();
		if (dataBeen != null && dataBeen.size() != 0) {
			for (SpeechEntity.DataBean db : dataBeen) {
				// Only genre "1" entries are kept; e.g. genres [1, 0, 1] give two system rows.
				// swipeList is never filled here, so no swipe rows appear.
				if (db.getGenre().equals("1")) {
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
		// The RecyclerView is passed only for layout params; attachToRoot is false because the
		// adapter places the header itself.
		View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.list_item_header,
				view, false);
		adapter.addHeaderView(headerView);
	}

	@Subscribe
	public void onMessageEventBus(SpeechEventBusMessageEntity entity) {
		// Any SpeechEventBusMessageEntity, such as the one PrivateRecordFragment posts after
		// deleting a default entry, triggers a fresh list request.
		speechPre.getSpeechList();
	}
}
