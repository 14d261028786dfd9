/*
 * Lets the user pick several phone contacts and returns them to the caller. init starts an
 * asynchronous contacts query. Its completion callback sorts the contacts by pinyin, records where
 * each first letter starts in alphaIndexer, restores any selection passed in the intent and hands
 * the list to the adapter. Touching a letter on the index bar scrolls the list to that letter's
 * first position and briefly shows the letter. The save menu sends the adapter's selection back as
 * the result.
 */
package com.ac.exitpass.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ac.exitpass.R;
import com.ac.exitpass.app.CustomApplication;
import com.ac.exitpass.model.data.ContactsQueryHandler;
import com.ac.exitpass.model.entity.ContactEntity;
import com.ac.exitpass.ui.activity.base.BaseActivity;
import com.ac.exitpass.ui.adapter.SelectContactsAdapter;
import com.ac.exitpass.ui.view.IndexListView;
import com.ac.exitpass.util.PingYinUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * 选择联系人
 */
public class SelectContactsActivity extends BaseActivity {

    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_menu)
    TextView tvMenu;
    @Bind(R.id.lv_contacts_list)
    ListView lvContact;
    @Bind(R.id.ci_lv_index)
    IndexListView ciLvIndex;
    //索引对应的提示TextView
    @Bind(R.id.tv_index)
    TextView tvIndex;

    /**
     * Replaced wholesale by the list delivered to the query callback.
     */
    private List<ContactEntity> contacts;
    private SelectContactsAdapter selectContactsAdapter;
    private ContactsQueryHandler contactsQueryHandler;
    private Handler handler;
    private IndexThread indexThread;
    //Map集合，用来保存每个字母开头的Item项位置
    private HashMap<String, Integer> alphaIndexer;
    private CustomApplication app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_contacts);
        ButterKnife.bind(this);
        tvTitle.setText("选择联系人");
        tvMenu.setVisibility(View.VISIBLE);
        init();
    }

    public void init() {
        contacts = new ArrayList<>();
        contactsQueryHandler = new ContactsQueryHandler(getContentResolver());
        selectContactsAdapter = new SelectContactsAdapter(this, new SelectContactsAdapter.SelectContactsAdapterListener() {
            @Override
            public void selectItemOnChanged(int selectedItemCount) {
                // Keeps the menu label in step with the adapter, so three checked items read
                // "保存(3)".
                tvMenu.setText("保存" + "(" + selectedItemCount + ")");
            }
        });
        lvContact.setAdapter(selectContactsAdapter);
        handler = new Handler();
        indexThread = new IndexThread();
        alphaIndexer = new HashMap<>();
        app = CustomApplication.getInstance();

        contactsQueryHandler.setQueryContactsListener(new ContactsQueryHandler.QueryContactsListener() {
            //查询所有联系人完成
            @Override
            public void queryContactsComplete(List<ContactEntity> contacts) {
                SelectContactsActivity.this.contacts = contacts;
                //将联系人列表按拼音排序
                if (contacts != null && contacts.size() > 0) {
                    // Sorting by pinyin puts contacts that share a first letter next to each
                    // other, and the loop below relies on that to record one starting index per
                    // letter.
                    Collections.sort(contacts, new Comparator<ContactEntity>() {
                        @Override
                        public int compare(ContactEntity lhs, ContactEntity rhs) {
                            return lhs.getPinyin().compareTo(rhs.getPinyin());
                        }
                    });
                }
                for (int i = 0; i < contacts.size(); i++) {
                    //当前汉语拼音首字母
                    String currentStr = PingYinUtil.getAlpha(contacts.get(i).getName());
                    //上一个汉语拼音首字母，如果不存在为“ ”
                    String previousStr = (i - 1) >= 0 ? PingYinUtil.getAlpha(contacts.get(i - 1).getName()) : " ";
                    // A letter is stored only where it differs from the previous contact's letter,
                    // so each letter maps to its first position; sorted letters A, A, B give A→0
                    // and B→2.
                    if (!previousStr.equals(currentStr)) {
                        alphaIndexer.put(currentStr, i);
                    }
                }
                // The incoming selection is handed to the adapter before the list itself. The
                // label below reads the adapter's selected count, so preselected contacts are
                // counted at once.
                List<ContactEntity> selectedContacts = (List<ContactEntity>) getIntent().getSerializableExtra("selectedContacts");
                if (selectedContacts != null) {
                    selectContactsAdapter.setSelectedContactsItem(selectedContacts);
                }
                selectContactsAdapter.setContacts(contacts);
                tvMenu.setText("保存" + "(" + selectContactsAdapter.getSelectedContacts().size() + ")");
            }
        });
        // The query is started after the listener is set, so the completion callback is in place
        // before it runs.
        contactsQueryHandler.queryAllContacts();
        //为索引设置触摸滑动事件监听
        ciLvIndex.setOnTouchingIndexChangedListener(new IndexListView.OnTouchingIndexChangedListener() {
            @Override
            public void onTouchingIndexChanged(String s) {
                // Letters with no contacts have no entry, so touching them neither scrolls nor
                // shows the hint.
                if (alphaIndexer.get(s) != null) {
                    int position = alphaIndexer.get(s);
                    lvContact.setSelection(position);
                    showIndex(s);
                }
            }
        });
    }

    //索引对应的提示
    private void showIndex(String text) {
        tvIndex.setText(text);
        //显示提示
        tvIndex.setVisibility(View.VISIBLE);
        // Removing the pending hide first restarts the 300 ms delay on each change, so the hint
        // stays up while the finger moves and hides 300 ms after the last change.
        handler.removeCallbacks(indexThread);
        //300毫秒后隐藏提示
        handler.postDelayed(indexThread, 300);
    }

    //控制索引文字消失
    private class IndexThread implements Runnable {
        @Override
        public void run() {
            tvIndex.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.iv_back, R.id.tv_menu})
    public void Click(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_menu:
                // The selection goes out as a Serializable under the same "selectedContacts" key
                // that the query callback reads from the starting intent.
                setResult(RESULT_OK, new Intent().putExtra("selectedContacts", (Serializable) selectContactsAdapter.getSelectedContacts()));
                onBackPressed();
                break;
        }
    }

}
