package com.ac.exitpass.ui.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ac.exitpass.R;
import com.ac.exitpass.app.CustomApplication;
import com.ac.exitpass.linphone.LinphoneManager;
import com.ac.exitpass.model.data.CallLogQueryHandler;
import com.ac.exitpass.model.data.ContactsQueryHandler;
import com.ac.exitpass.model.entity.CallLogBackEntity;
import com.ac.exitpass.model.entity.ContactEntity;
import com.ac.exitpass.model.entity.MemoberEntity;
import com.ac.exitpass.model.entity.TipCallEntity;
import com.ac.exitpass.ui.activity.MainActivity;
import com.ac.exitpass.ui.adapter.CallAdapter;
import com.ac.exitpass.ui.adapter.TipAdapter;
import com.ac.exitpass.ui.fragment.base.BaseFragment;
import com.ac.exitpass.ui.impl.CallView;
import com.ac.exitpass.ui.impl.listener.MemobersListener;
import com.ac.exitpass.ui.view.AppDialog;
import com.ac.exitpass.ui.view.LoadMoreListView;
import com.ac.exitpass.util.MatchUtil;
import com.ac.exitpass.util.SearchUtil;
import com.ta.utdid2.android.utils.StringUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 拨号页：拨号盘、通话记录、输入时的号码联想和 SIP 注册状态。
 * 拨号盘打开且已输入号码时，MainActivity 的底栏换成 隐藏/呼叫/删除（ll_call_tab）。
 */
public class CallFragment extends BaseFragment implements CallView {

    /**
     * Page size for call-log queries. Loading more starts at the number of rows already held.
     */
    private final int PAGE_SIZE = 25;

    private TextView tvRegisterStatus;
    private TextView tvNumber;
    private LoadMoreListView lvCall;
    private ListView lvTip;
    private ViewGroup llKeypad;

    private CustomApplication app;
    private CallAdapter callAdapter;
    private TipAdapter tipAdapter;
    private CallLogQueryHandler callLogQueryHandler;
    private ContactsQueryHandler contactsQueryHandler;
    private CallFragmentListener callFragmentListener;
    /**
     * Accumulates pages. It is cleared only when a result arrives while queryPosition is 0.
     */
    private List<CallLogBackEntity.DataEntity> callLogList = new ArrayList<>();
    /**
     * Replaced whole when the contacts query completes. Until then, suggestions come only from the
     * call log.
     */
    private List<ContactEntity> contacts = new ArrayList<>();
    /**
     * The dialed digits. They survive keypad open and close and view recreation, and are cleared
     * in full only after invate succeeds.
     */
    private StringBuilder number = new StringBuilder();
    /**
     * 当前通话记录查询的起点：0 为刷新，其余为加载更多
     */
    private int queryPosition;
    /**
     * 注册状态可能在界面创建前就到达，先记下，onCreateView 时显示
     */
    private String registerStatus = "正在注册...";
    /**
     * Only when this is true does tapping the status line retry registration.
     */
    private boolean isRegisterError;

    public interface CallFragmentListener {
        void showCallTab(boolean isShow);

        void registerLinphoneAgain();

        void showOrCloseNumberKeypadRefreshTab(boolean isHide);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_call, container, false);
        app = CustomApplication.getInstance();
        tvRegisterStatus = (TextView) rootView.findViewById(R.id.tv_register_status);
        tvNumber = (TextView) rootView.findViewById(R.id.tv_number);
        lvCall = (LoadMoreListView) rootView.findViewById(R.id.lv_call);
        lvTip = (ListView) rootView.findViewById(R.id.lv_tip);
        llKeypad = (ViewGroup) rootView.findViewById(R.id.ll_keypad);
        init();
        // MainActivity 的底栏回调要等本页存在后才能设置
        ((MainActivity) mActivity).setCallFragmentListener();
        return rootView;
    }

    private void init() {
        tvRegisterStatus.setText(registerStatus);
        tvRegisterStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps while registering or registered do nothing.
                if (isRegisterError && callFragmentListener != null) {
                    callFragmentListener.registerLinphoneAgain();
                }
            }
        });

        callAdapter = new CallAdapter(mActivity);
        callAdapter.setCallAdapterListener(new CallAdapter.CallAdapterListener() {
            @Override
            public void delCallLog(long id, String phone) {
                callLogQueryHandler.deleteCallLog(id, phone);
            }
        });
        lvCall.setAdapter(callAdapter);
        lvCall.setLoadMoreListener(new LoadMoreListView.LoadMoreListener() {
            @Override
            public void onLoad() {
                // The next page starts after the rows already shown. The non-zero queryPosition
                // makes getCallLog append instead of replace.
                queryPosition = callLogList.size();
                callLogQueryHandler.queryAllCallLogData(queryPosition, PAGE_SIZE);
            }
        });
        tipAdapter = new TipAdapter(mActivity);
        lvTip.setAdapter(tipAdapter);

        // 查询结果要先经过会员头像查询（MemoberPre）才回调；这里的监听只会被转发 finishActivity
        callLogQueryHandler = new CallLogQueryHandler(mActivity, mActivity.getContentResolver(), new MemobersListener() {
            @Override
            public void setMemobers(List<MemoberEntity.DataEntity> memobers) {
            }

            @Override
            public void finishActivity() {
                CallFragment.this.finishActivity();
            }

            @Override
            public void showToast(String msg) {
                CallFragment.this.showToast(msg);
            }

            @Override
            public String[] getContactPhones() {
                return new String[0];
            }
        });
        callLogQueryHandler.setQueryCallLogListener(new CallLogQueryHandler.QueryCallLogListener() {
            @Override
            public void queryCallLogComplete(List<CallLogBackEntity.DataEntity> callLogEntityList) {
                getCallLog(callLogEntityList);
            }
        });
        contactsQueryHandler = new ContactsQueryHandler(mActivity.getContentResolver());
        contactsQueryHandler.setQueryContactsListener(new ContactsQueryHandler.QueryContactsListener() {
            @Override
            public void queryContactsComplete(List<ContactEntity> contactList) {
                // Stored for the next suggestion search. A search already running keeps the list
                // it was given.
                contacts = contactList;
            }
        });

        View.OnClickListener keyListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each key adds its label text, so key labels must be exactly the characters to
                // dial.
                number.append(((TextView) v).getText());
                refreshNumber();
            }
        };
        // Assumes llKeypad holds only rows and each row holds only key TextViews. Any other child
        // fails the cast in the listener.
        for (int i = 0; i < llKeypad.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) llKeypad.getChildAt(i);
            for (int j = 0; j < row.getChildCount(); j++) {
                row.getChildAt(j).setOnClickListener(keyListener);
            }
        }
        // Restores digits that are still held when the view is recreated.
        tvNumber.setText(number.toString());
    }

    @Override
    public void onResume() {
        super.onResume();
        // 通话结束回到这里时刷新，新的通话记录排在最前
        queryPosition = 0;
        callLogQueryHandler.queryAllCallLogData(0, PAGE_SIZE);
        // Contacts are reloaded on every resume so suggestions follow address-book changes.
        contactsQueryHandler.queryAllContacts();
    }

    public void setCallFragmentListener(CallFragmentListener callFragmentListener) {
        this.callFragmentListener = callFragmentListener;
    }

    public boolean isNumberKeypadShowing() {
        // Returns false before onCreateView, so the tab callbacks see the keypad as closed.
        return llKeypad != null && llKeypad.getVisibility() == View.VISIBLE;
    }

    /**
     * 切换拨号盘：传入 true（正在显示）则关闭，false 则打开
     */
    public void showOrCloseNumberKeypad(boolean isShowing) {
        llKeypad.setVisibility(isShowing ? View.GONE : View.VISIBLE);
        // Must run after the visibility change, since refreshCallTab reads it.
        refreshCallTab();
    }

    /**
     * 收起拨号盘回到通话记录，已输入的号码保留
     */
    public void backMain() {
        llKeypad.setVisibility(View.GONE);
        refreshCallTab();
    }

    public void backNumber() {
        // With an empty number nothing is deleted, but the display and tabs are still refreshed.
        if (number.length() > 0) {
            number.deleteCharAt(number.length() - 1);
        }
        refreshNumber();
    }

    public void callPhone() {
        String phone = number.toString();
        LinphoneManager linphoneManager = LinphoneManager.getInstance();
        // A null manager shows the dialog and keeps the typed number, so the user can retry.
        if (linphoneManager == null) {
            new AppDialog.Builder(mActivity)
                    .setTitle("网络出错")
                    .setMessage("电话初始化失败,请检查网络后重试.")
                    .setPositiveButton("好的", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .create(1)
                    .show();
        } else {
            // 同 TipAdapter：国内手机号区号记为 0086，其余号码由 invate 里的费率查询写入 current_code
            if (MatchUtil.isValidPhoneNumber(phone)) {
                app.setValue("current_code", "0086");
            }
            // Digits are cleared only when invate reports success. Otherwise they stay for another
            // attempt.
            if (linphoneManager.invate(mActivity, phone)) {
                number.setLength(0);
            }
        }
        // MainActivity 点底栏时已清掉标签高亮，这里总要刷新一次
        refreshNumber();
    }

    public void setRegisterStatusOk(String sipIdentity) {
        showRegisterStatus("已注册：" + sipIdentity, false);
    }

    public void setRegisterStatusError() {
        showRegisterStatus("未注册，点击重新注册", true);
    }

    public void setRegisterStatusProgress() {
        showRegisterStatus("正在注册...", false);
    }

    private void showRegisterStatus(String status, boolean isError) {
        // Kept in fields so init can show the latest status once the view exists.
        registerStatus = status;
        isRegisterError = isError;
        // MainActivity 的网络回调可能早于 onCreateView
        if (tvRegisterStatus != null) {
            tvRegisterStatus.setText(status);
        }
    }

    /**
     * 号码变化后：更新显示，有号码时显示联想列表，否则显示通话记录
     */
    private void refreshNumber() {
        // Captured per call. The result callback compares it with the current number.
        final String phone = number.toString();
        tvNumber.setText(phone);
        boolean isEmpty = phone.length() == 0;
        lvTip.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        lvCall.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        if (isEmpty) {
            tipAdapter.setTipCalls(null);
        } else {
            // 每次搜索用新的 SearchUtil，过期的结果按号码丢弃
            SearchUtil searchUtil = new SearchUtil();
            searchUtil.setSearchListener(new SearchUtil.SearchListener<TipCallEntity>() {
                @Override
                public void searchComplete(final List<TipCallEntity> outList) {
                    // The adapter is updated on the UI thread, whatever thread delivers the
                    // result.
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // For example, if 13 is typed and then 138, results for 13 arriving
                            // late are ignored. Results arriving after the number is cleared are
                            // dropped too.
                            if (phone.equals(number.toString())) {
                                tipAdapter.setTipCalls(outList);
                            }
                        }
                    });
                }
            });
            // getTipCalls builds a fresh list, so later changes to callLogList or contacts do not
            // reach this search.
            searchUtil.searchTipCall(phone, getTipCalls());
        }
        refreshCallTab();
    }

    private void refreshCallTab() {
        if (callFragmentListener != null) {
            // The call tab shows only with the keypad open and at least one digit entered.
            callFragmentListener.showCallTab(isNumberKeypadShowing() && number.length() > 0);
            callFragmentListener.showOrCloseNumberKeypadRefreshTab(!isNumberKeypadShowing());
        }
    }

    /**
     * 联想来源：通话记录（带时间，名字取自通讯录）在前，通讯录（时间为空）在后，按号码去重
     */
    private List<TipCallEntity> getTipCalls() {
        // Keeps contact order. A phone listed on two contacts takes the later contact's name.
        Map<String, String> names = new LinkedHashMap<>();
        for (ContactEntity contact : contacts) {
            for (String phone : contact.getPhoneList()) {
                names.put(phone, contact.getName());
            }
        }
        Map<String, TipCallEntity> tips = new LinkedHashMap<>();
        // Call-log entries go in first, so a number that is both called and in contacts appears
        // once, with its call time and in call-log order.
        for (CallLogBackEntity.DataEntity callLog : callLogList) {
            addTip(tips, callLog.getCalledNO(), names.get(callLog.getCalledNO()), callLog.getStartTime());
        }
        for (Map.Entry<String, String> entry : names.entrySet()) {
            // An empty time marks a contact-only suggestion.
            addTip(tips, entry.getKey(), entry.getValue(), "");
        }
        return new ArrayList<>(tips.values());
    }

    private void addTip(Map<String, TipCallEntity> tips, String phone, String name, String time) {
        // 空号码不放进来
        if (!StringUtils.isEmpty(phone) && !tips.containsKey(phone)) {
            TipCallEntity tip = new TipCallEntity();
            tip.setPhone(phone);
            tip.setName(name);
            tip.setTime(time);
            tips.put(phone, tip);
        }
    }

    @Override
    public void getCallLog(List<CallLogBackEntity.DataEntity> dataEntities) {
        // Replace or append is decided by queryPosition when the result arrives, not when the
        // query was sent.
        if (queryPosition == 0) {
            callLogList.clear();
        }
        callLogList.addAll(dataEntities);
        callAdapter.setList(callLogList);
        // Ends the load-more state for refreshes as well as for loaded pages.
        lvCall.loadMoreComplete();
    }

    @Override
    public void finishActivity() {
        mActivity.finish();
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
    }
}
