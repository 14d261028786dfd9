/*
 * Shows the device's contacts together with member entries, with a letter index strip, a delayed
 * search box and links to a group screen. init starts an asynchronous contacts query; when it
 * returns, the list is sorted by pinyin, the first position of each initial letter is recorded,
 * and the presenter is asked to check members. The presenter then calls back through
 * getContactPhones, setMemobers, showToast or finishActivity, and setMemobers and showToast both
 * refill the adapter with the current contacts and members. Typing in the search box replaces the
 * list with search results after a 250 ms pause, and clearing the box restores the full list.
 */
package com.ac.exitpass.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ac.exitpass.R;
import com.ac.exitpass.app.CustomApplication;
import com.ac.exitpass.model.data.ContactsQueryHandler;
import com.ac.exitpass.model.entity.ContactEntity;
import com.ac.exitpass.model.entity.MemoberEntity;
import com.ac.exitpass.persenter.MemoberPre;
import com.ac.exitpass.ui.activity.GroupActivity;
import com.ac.exitpass.ui.adapter.ContactsAdapter;
import com.ac.exitpass.ui.fragment.base.BaseFragment;
import com.ac.exitpass.ui.impl.listener.MemobersListener;
import com.ac.exitpass.ui.view.IndexListView;
import com.ac.exitpass.util.PingYinUtil;
import com.ac.exitpass.util.SearchUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactsFragment extends BaseFragment implements MemobersListener, IndexListView.OnTouchingIndexChangedListener {

    @Bind(R.id.ed_search)
    EditText ed_search;
    @Bind(R.id.ci_lv_index)
    IndexListView ciLvIndex;//右边检索列表
    @Bind(R.id.lv_contacts_list)
    ListView lvContact;//左边通讯录列表
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_index)
    TextView tvIndex;
    @Bind(R.id.ll_group)
    LinearLayout llGroup;
    @Bind(R.id.tv_setting)
    TextView tvSetting;
    private ContactsAdapter contactsAdapter;
    /**
     * Maps an initial letter to the position of the first sorted contact that starts with it;
     * filled in init's query callback.
     */
    private HashMap<String, Integer> alphaIndexer;//右边索引数据源
    private List<ContactEntity> contacts;//通讯录列表
    private IndexThread indexThread;//右侧索引的提示框将在指定时间后消失
    private Handler handler;
    private List<MemoberEntity.DataEntity> memobers;
    private MemoberPre memoberPre;
    private CustomApplication app;
    private ContactsQueryHandler contactsQueryHandler;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_contacts, container, false);
        // Binding must happen before init, which registers listeners on ciLvIndex and ed_search.
        ButterKnife.bind(this, rootView);

        tvTitle.setText(R.string.tab_contacts);
        tvSetting.setVisibility(View.VISIBLE);
        init();
        return rootView;
    }

    public void init() {
        app = CustomApplication.getInstance();
        memoberPre = new MemoberPre(mActivity, this);
        contactsAdapter = new ContactsAdapter(getActivity());
        alphaIndexer = new HashMap<>();
        handler = new Handler();
        indexThread = new IndexThread();
        ciLvIndex.setOnTouchingIndexChangedListener(this);
        //联系人查询相关
        contactsQueryHandler = new ContactsQueryHandler(getActivity().getContentResolver());
        contactsQueryHandler.setQueryContactsListener(new ContactsQueryHandler.QueryContactsListener() {
            @Override
            public void queryContactsComplete(List<ContactEntity> contactList) {
                // Shares the list instance that is sorted in place below, so contacts ends up
                // sorted too.
                contacts = contactList;
                // Asks the presenter to check members; its callbacks read contacts, which is why
                // contacts is assigned first.
                memoberPre.checkMemober();
                if (contactList != null && contactList.size() > 0) {
                    // Orders contacts by pinyin so entries sharing an initial letter sit together
                    // for the index.
                    Collections.sort(contactList, new Comparator<ContactEntity>() {
                        @Override
                        public int compare(ContactEntity lhs, ContactEntity rhs) {
                            return lhs.getPinyin().compareTo(rhs.getPinyin());
                        }
                    });
                }
                //联系人
                for (int i = 0; i < contactList.size(); i++) {
                    String currentStr = PingYinUtil.getAlpha(contactList.get(i).getName());
                    String previousStr = (i - 1) >= 0 ? PingYinUtil.getAlpha(contactList.get(i - 1).getName()) : " ";
                    if (!previousStr.equals(currentStr)) {
                        alphaIndexer.put(currentStr, i);
                    }
                }
                contactsAdapter.setContacts(contactList);
            }
        });
        contactsQueryHandler.queryAllContacts();
        initSearch();
    }

    /**
     * Runs init again only while the fragment is attached to an activity.
     */
    public void refreshView() {
        if (getActivity() != null) {
            init();
        }
    }

    private void initSearch() {

        ed_search.addTextChangedListener(new TextWatcher() {
            private final int SEARCH = 0;
            private final int NOTIFY_UI = 1;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The listener is set again on every edit; it posts results to searchHandler
                // instead of touching the adapter directly.
                searchUtil.setSearchListener(new SearchUtil.SearchListener<ContactEntity>() {
                    @Override
                    public void searchComplete(List<ContactEntity> contactList) {
                        Message msg = new Message();
                        msg.what = NOTIFY_UI;
                        msg.obj = contactList;
                        searchHandler.sendMessage(msg);
                    }
                });
                // Dropping the pending search restarts the 250 ms wait, so fast typing triggers
                // one search for the final text.
                if (searchHandler.hasMessages(SEARCH)) {
                    searchHandler.removeMessages(SEARCH);
                }
                // While a query is shown the letter index is hidden; an empty box restores the
                // full contacts and members.
                if (!TextUtils.isEmpty(s.toString())) {
                    ciLvIndex.setVisibility(View.INVISIBLE);
                    Message msg = new Message();
                    msg.what = SEARCH;
                    msg.obj = s.toString();
                    searchHandler.sendMessageDelayed(msg, 250);
                } else {
                    ciLvIndex.setVisibility(View.VISIBLE);
                    contactsAdapter.setContacts(contacts);
                    contactsAdapter.setMemobers(memobers);
                }
            }

            private SearchUtil searchUtil = new SearchUtil();
            private Handler searchHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        case SEARCH:
                            // Searches the current contacts list with the text captured when the
                            // message was posted.
                            searchUtil.searchContacts((String) msg.obj, contacts);
                            break;
                        case NOTIFY_UI:
                            contactsAdapter.setContacts((List<ContactEntity>) msg.obj);
                            // Search results are shown without member rows.
                            contactsAdapter.setMemobers(new ArrayList<MemoberEntity.DataEntity>());
                            break;
                    }
                }
            };
        });
    }

    /**
     * Both the settings text and the group row open GroupActivity.
     */
    @OnClick({R.id.tv_setting, R.id.ll_group})
    public void Click(View view) {
        startActivity(new Intent(mActivity, GroupActivity.class));
    }

    /**
     * 字母索引
     */
    @Override
    public void onTouchingIndexChanged(String letter) {
        if (alphaIndexer.get(letter) != null) {
            // Skips the member rows plus 2 further rows: letter B at contact index 2 with 3
            // members selects row 7.
            int position = alphaIndexer.get(letter) + contactsAdapter.getMemobersSize() + 2;
            lvContact.setSelection(position);
            showIndex(letter);
        }
    }

    /**
     * 获取通讯录拥有的号码
     */
    @Override
    public String[] getContactPhones() {

        ArrayList<String> phoneList = new ArrayList<>();
        // Collects every phone of every contact into one array.
        for (ContactEntity contact : contacts) {
            phoneList.addAll(contact.getPhoneList());
        }
        String[] phones = new String[phoneList.size()];
        for (String phone : phoneList) {
            // indexOf returns the first match, so a number that appears twice is written only to
            // its first slot and the later slot stays null.
            phones[phoneList.indexOf(phone)] = phone;
        }
        return phones;
    }

    /**
     * 获取所有的成员
     */
    @Override
    public void setMemobers(List<MemoberEntity.DataEntity> memobers) {
        this.memobers = memobers;
        Map<String, String> accountAndNumber = new HashMap<>();
        for (MemoberEntity.DataEntity memobersEntity : memobers) {
            // Stores each member's phone under its account plus "user_account_relatively_number".
            app.setValue(memobersEntity.getMemoberAccount() + "user_account_relatively_number", memobersEntity.getPhone());
        }
        for (MemoberEntity.DataEntity memober : memobers) {
            accountAndNumber.put(memober.getPhone(), memober.getMemoberAccount());
            // Caches each member's url under phone plus "user_avatar_url_key", the key suffix
            // TipAdapter reads avatars from.
            app.putImageCache(memober.getPhone() + "user_avatar_url_key", memober.getUrl());
        }
        setListAdapter();
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
        // Shows the message and still fills the list with whatever contacts and members are held.
        setListAdapter();
    }

    public void setListAdapter() {
        // A null contacts or members list is shown as empty.
        contactsAdapter.setContacts(contacts == null ? new ArrayList<ContactEntity>() : contacts);
        contactsAdapter.setMemobers(memobers == null ? new ArrayList<MemoberEntity.DataEntity>() : memobers);
        lvContact.setAdapter(contactsAdapter);
    }

    /**
     * 显示索引
     */
    private void showIndex(String text) {
        tvIndex.setText(text);
        tvIndex.setVisibility(View.VISIBLE);
        // Cancels any pending hide before scheduling a new one 300 ms later, so the letter stays
        // visible while the finger keeps moving on the index.
        handler.removeCallbacks(indexThread);
        handler.postDelayed(indexThread, 300);
    }

    @Override
    public void finishActivity() {
        mActivity.finish();
    }

    /**
     * 右侧索引的提示框将在指定时间后消失
     */
    private class IndexThread implements Runnable {

        @Override
        public void run() {
            // Posted through showIndex, so it runs on the thread of the handler created in init.
            tvIndex.setVisibility(View.GONE);
        }
    }
}
