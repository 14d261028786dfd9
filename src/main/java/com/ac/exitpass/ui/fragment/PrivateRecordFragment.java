/*
 * Shows the user's own speech entries (genre "0") and switches between two lazily inflated
 * ViewStubs: a list with row actions when such entries exist, and a record button when none do.
 * SpeechPre delivers results to getSpeechList. It forwards each non-null list to the host activity
 * and, after a default entry was deleted, posts a SpeechEventBusMessageEntity so subscribed
 * fragments reload. A return from NewSpeechActivity with request code 4, or any such bus event,
 * requests the list again.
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
import android.view.ViewStub;
import android.widget.Button;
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

import java.util.ArrayList;
import java.util.List;

import me.drakeet.materialdialog.MaterialDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PrivateRecordFragment extends Fragment implements
		SpeechView {
	/**
	 * btRecord stays null until the no-record stub is inflated, so it also serves as the sign that
	 * vsNoRecordView exists.
	 */
	private Button btRecord;
	@Bind(R.id.vs_no_record)
	ViewStub vsNoRecord;
	private View view;
	@Bind(R.id.vs_have_record)
	ViewStub vsHaveRecord;
	/**
	 * rv is likewise null until the have-record stub is inflated, and its presence means adapter
	 * and vsHaveRecordView exist too.
	 */
	private RecyclerView rv;
	private View headerView;
	private SpeechAdapter adapter;
	private List<SpeechEntity.DataBean> list;
	public static final int NEW_SPEECH_REQUEST = 4;
	/**
	 * Set when the user confirms deleting an entry whose isDefault is 1; the next getSpeechList
	 * reads and clears it.
	 */
	private boolean isDefaultSpeech;
	private View vsHaveRecordView, vsNoRecordView;
	private SpeechPre speechPre;

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_private_record, container, false);
		ButterKnife.bind(this, view);
		// EventBus rejects a second register of the same subscriber, so this must stay paired with
		// the unregister in onDestroyView.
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
		speechPre=new SpeechPre(getActivity(), this);
		// No adapter is built here; getSpeechList creates it the first time own entries arrive.
		speechPre.getSpeechList();
		list = new ArrayList<>();
	}




	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both the empty-state button and row clicks start NewSpeechActivity with this code, so
		// either return reloads the list whatever resultCode is.
		if (requestCode == NEW_SPEECH_REQUEST) {
			speechPre.getSpeechList();
		}
	}

	@Override
	public void getSpeechList(List<SpeechEntity.DataBean> dataBeen) {
		if (isDefaultSpeech) {  //根据标识位，如果要删除的记录是默认记录，刷新行程记录界面
			// This fragment is itself subscribed, so the post also reaches its own
			// onMessageEventBus and triggers another list request.
			EventBus.getDefault().post(new SpeechEventBusMessageEntity());
			isDefaultSpeech = false;
		}
		list = dataBeen;
		// 录音页按自己的语音数限制新录音, 删改后也要跟着刷新
		if (dataBeen != null) ((SpeechView) getActivity()).getSpeechList(dataBeen);
		List<SpeechEntity.DataBean> swipeList = new ArrayList<>();
		List<SpeechEntity.DataBean> systemList = new ArrayList<>();
		if (dataBeen != null && dataBeen.size() != 0) {
			for (SpeechEntity.DataBean db : dataBeen) {
				// E.g. genres [0, 1, 0] give two swipe rows; systemList is never filled here, so
				// only the user's own entries are listed.
				if (db.getGenre().equals("0")) {
					swipeList.add(db);

				}
			}
			if (swipeList.size() != 0) {
				// The empty-state view is hidden only if it was ever inflated.
				if (btRecord != null) {
					vsNoRecordView.setVisibility(View.GONE);
				}
				if (rv == null) {
					// A ViewStub can be inflated only once, which is why the rv null check guards
					// this block; later refreshes reuse rv and adapter.
					vsHaveRecordView = vsHaveRecord.inflate();
					rv = (RecyclerView) vsHaveRecordView.
							findViewById(R.id.recycler_view);
					rv.setLayoutManager(new LinearLayoutManager(getActivity()));
					adapter = new SpeechAdapter(getActivity(), getActivity());
					rv.setAdapter(adapter);
				}
				rv.setVisibility(View.VISIBLE);
				adapter.setSwipeList(swipeList);
				adapter.setSystemList(systemList);
				adapter.notifyDataSetChanged();
				// headerView is inflated once and then handed to the adapter on each refresh.
				setHeaderView(rv);
				adapter.setOnClickAdapterListener(new SpeechAdapter.
						OnClickAdapterListener() {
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
										if (speech.getIsDefault() == 1) {
											isDefaultSpeech = true;
										}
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
						intent.putExtra("wavid", speech.getWavid());
						intent.putExtra("title", speech.getTitle());
						intent.putExtra("isDefault", speech.getIsDefault());
						intent.putExtra("linkmanGroupIds", speech.getLinkmanGroupIds());
						intent.putExtra("linkmanGroupNames", speech.getLinkmanGroupNames());
						startActivityForResult(intent, NEW_SPEECH_REQUEST);
					}
				});
			} else {
				if (rv != null) {
					rv.setVisibility(View.GONE);
				}
				// The first time no own entries are found, the empty-state stub is inflated and
				// its button wired to record a new speech.
				if (btRecord == null) {
					vsNoRecordView = vsNoRecord.inflate();
					btRecord = (Button) vsNoRecordView.findViewById(R.id.bt_record);
					btRecord.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							startActivityForResult(new Intent(getActivity(), NewSpeechActivity.class),
									NEW_SPEECH_REQUEST);
						}
					});
				}
				// Reached also when the stub was inflated earlier, so deleting the last own entry
				// while other genres remain shows the button again.
				vsNoRecordView.setVisibility(View.VISIBLE);
			}
		} else if (list != null && list.size() == 0) {
			// A completely empty result hides the list and shows a toast, but does not inflate or
			// show the empty-state stub.
			if (rv != null) {
				rv.setVisibility(View.GONE);
			}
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
	}

	public void setHeaderView(RecyclerView view) {
		if (headerView == null) {
			headerView = LayoutInflater.from(getActivity()).inflate(R.layout.list_item_header,
					view, false);
		}
		adapter.addHeaderView(headerView);
	}

	/**
	 * Public reload entry point, also used by the bus subscriber below.
	 */
	public void refreshRecordList() {
		speechPre.getSpeechList();
	}

	@Subscribe
	public void onMessageEventBus(SpeechEventBusMessageEntity entity) {
		refreshRecordList();
	}
}
