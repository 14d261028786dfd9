/*
 * Lists the user's contact groups and lets them create, edit and delete groups through GroupPre.
 * On start it loads every group saved by GroupUtil into the presenter and then calls getGroup("").
 * Each later change is applied the same way and followed by another getGroup(""); changes come
 * from a delete in the adapter or from a group returned by GroupDetailActivity.
 * setContactGroupEntityList puts a delivered group list into the adapter and attaches the adapter
 * to the ListView.
 */
package com.ac.exitpass.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ac.exitpass.R;
import com.ac.exitpass.model.entity.ContactGroupEntity;
import com.ac.exitpass.model.entity.ContactGroupEntityList;
import com.ac.exitpass.persenter.GroupPre;
import com.ac.exitpass.ui.activity.base.BaseActivity;
import com.ac.exitpass.ui.adapter.GroupAdapter;
import com.ac.exitpass.ui.impl.GroupView;
import com.ac.exitpass.util.GroupUtil;

import java.util.ArrayList;
import java.util.List;

public class GroupActivity extends BaseActivity implements GroupView {

    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_menu)
    TextView tvMenu;

    @Bind(R.id.lv_group)
    ListView lvGroup;

    private GroupPre groupPre;
    private GroupAdapter groupAdapter;

    public static final int REQUEST_CODE_ADD = 398;
    public static final int REQUEST_CODE_ALTER = 238;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group);
        ButterKnife.bind(this);

        tvTitle.setText("群组");
        tvMenu.setText("新建");
        tvMenu.setVisibility(View.VISIBLE);

        init();
    }

    private void init() {
        // The delete listener uses groupPre, which is assigned just below. This works because the
        // listener only runs on a later user action, after init has finished.
        groupAdapter = new GroupAdapter(GroupActivity.this, new GroupAdapter.GroupAdapterListener() {
            @Override
            public void itemDelete(String groupName) {
                groupPre.deleteGroup(groupName);
                groupPre.getGroup("");
            }
        });

        groupPre = new GroupPre(this, this);

        {
            //读取群组信息
            List<ContactGroupEntity> dataEntityList = GroupUtil.getAllGroupInfo(this);

            for (ContactGroupEntity contactGroupEntity : dataEntityList) {
                groupPre.addGroup(contactGroupEntity);
            }
        }

        groupPre.getGroup("");
    }

    @OnClick({R.id.iv_back, R.id.tv_menu})
    public void Click(View v) {
        Intent it = null;

        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_menu:
                it = new Intent(this, GroupDetailActivity.class);
                // Opens the detail page in create mode. The saved group comes back to
                // onActivityResult under the 'contactGroupEntity' extra.
                it.putExtra("type_activity", GroupDetailActivity.TYPE_ACTIVITY_ADD);
                startActivityForResult(it, REQUEST_CODE_ADD);
                break;
        }
    }

    @Override
    public void setContactGroupEntityList(ContactGroupEntityList contactGroupEntityList) {
        // The data must be an ArrayList or the cast fails. The adapter is reattached on every call
        // so the ListView shows the new list.
        groupAdapter.setList((ArrayList<ContactGroupEntity>) contactGroupEntityList.getData());
        lvGroup.setAdapter(groupAdapter);
    }

    @Override
    public void showToast(String str) {
        Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The request code alone picks the branch: REQUEST_CODE_ADD adds the returned group, and
        // any other code alters an existing one. Either way, only a non-null result intent is
        // applied before the list is refreshed.
        if (requestCode == REQUEST_CODE_ADD) {
            if (data != null) {
                ContactGroupEntity contactGroupEntity = (ContactGroupEntity) data.getSerializableExtra("contactGroupEntity");

                groupPre.addGroup(contactGroupEntity);
                groupPre.getGroup("");
            }
        } else {
            if (data != null) {
                ContactGroupEntity contactGroupEntity = (ContactGroupEntity) data.getSerializableExtra("contactGroupEntity");

                groupPre.alterGroup(contactGroupEntity);
                groupPre.getGroup("");
            }
        }
    }

}
