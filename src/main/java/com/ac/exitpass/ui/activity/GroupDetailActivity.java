/*
 * Edits one contact group, either a new one or an existing one passed in by the caller, and
 * returns it when saved. init picks the mode from the 'type_activity' extra and hands the group
 * entity to GroupDetailAdapter for display. Member changes come back from SelectContactsActivity
 * through onActivityResult, which replaces the entity's contact list and refreshes the adapter and
 * the count label. Saving checks the name and members, sets the result intent and then leaves the
 * page, so the group reaches the caller's onActivityResult.
 */
package com.ac.exitpass.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ac.exitpass.R;
import com.ac.exitpass.model.entity.ContactEntity;
import com.ac.exitpass.model.entity.ContactGroupEntity;
import com.ac.exitpass.ui.activity.base.BaseActivity;
import com.ac.exitpass.ui.adapter.GroupDetailAdapter;
import com.ta.utdid2.android.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 群组编辑页面。
 * 新建/编辑群组（群组名称，群组成员）
 */
public class GroupDetailActivity extends BaseActivity {

    /**
     * 联系人选择页面请求码
     */
    private static final int REQUEST_CODE_SELECT_CONTACTS = 770;

    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_menu)
    TextView tvMenu;

    @Bind(R.id.et_group_name)
    EditText etGroupName;

    @Bind(R.id.tv_group_members_size)
    TextView tvGroupMembersSize;

    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;

    /**
     * Values for the 'type_activity' extra. Only TYPE_ACTIVITY_ALTER is tested, so any other
     * value, including a missing extra read as -1, opens the page in create mode.
     */
    public static final int TYPE_ACTIVITY_ADD = 945;
    public static final int TYPE_ACTIVITY_ALTER = 692;

    private GroupDetailAdapter groupDetailAdapter;

    //群组信息
    private ContactGroupEntity contactGroupEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_detail);
        ButterKnife.bind(this);

        init();
    }

    private void init() {
        tvMenu.setText("保存");
        tvMenu.setVisibility(View.VISIBLE);

        // In edit mode the group arrives as the serializable 'contactGroupEntity' extra, and the
        // label shows its member count, e.g. "群组成员(3)" for three contacts.
        if (getIntent().getIntExtra("type_activity", -1) == TYPE_ACTIVITY_ALTER) {

            tvTitle.setText("编辑群组");

            contactGroupEntity = (ContactGroupEntity) getIntent().getSerializableExtra("contactGroupEntity");

            etGroupName.setText(contactGroupEntity.getGroupName());
            tvGroupMembersSize.setText("群组成员(" +
                    (contactGroupEntity == null || contactGroupEntity.getContactList() == null ?
                            "0" : contactGroupEntity.getContactList().size()) +
                    ")");
        } else {
            tvTitle.setText("新建群组");

            contactGroupEntity = new ContactGroupEntity();
        }

        //设置当前的群组数据
        groupDetailAdapter = new GroupDetailAdapter(GroupDetailActivity.this, new GroupDetailAdapter.GroupDetailAdapterListener() {
            @Override
            public void itemOnChanged(int itemCount) {
                tvGroupMembersSize.setText("群组成员(" + itemCount + ")");
            }
        });
        groupDetailAdapter.setContactGroupEntity(contactGroupEntity);

        // The custom layout manager sizes the list to its rows rather than to the available
        // height.
        recyclerView.setLayoutManager(new WrapHeightLinearLayoutManager(GroupDetailActivity.this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(groupDetailAdapter);
    }

    @OnClick({R.id.iv_back, R.id.ll_add_members, R.id.tv_menu})
    public void Click(View v) {
        Intent it = null;
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;

            case R.id.ll_add_members:
                it = new Intent(GroupDetailActivity.this, SelectContactsActivity.class);

                //上个页面联系人
                if (groupDetailAdapter.getContactGroupEntity() != null) {
                    // The current member list goes out under 'selectedContacts', and the picker's
                    // result is read back under the same key.
                    it.putExtra("selectedContacts", groupDetailAdapter.getContactGroupEntity().getContactList());
                }
                startActivityForResult(it, REQUEST_CODE_SELECT_CONTACTS);
                break;

            case R.id.tv_menu:
                //保存群组信息
                String groupName = etGroupName.getText().toString();

                // Saving needs a non-empty name and at least one member; each failed check shows a
                // toast and keeps the page open.
                if (StringUtils.isEmpty(groupName)) {
                    Toast.makeText(this, "请输入群组名", Toast.LENGTH_SHORT).show();
                } else if (contactGroupEntity.getContactList() == null ||
                        contactGroupEntity.getContactList().size() <= 0) {
                    Toast.makeText(this, "请选择群组成员", Toast.LENGTH_SHORT).show();
                } else {
                    contactGroupEntity.setGroupName(groupName);

                    Intent result = new Intent();
                    result.putExtra("contactGroupEntity", contactGroupEntity);
                    // The result is set before onBackPressed ends the page, so the caller receives
                    // the saved group with RESULT_OK.
                    setResult(RESULT_OK, result);

                    onBackPressed();
                }
                break;
        }
    }

    /**
     * 联系人选择页面返回
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the contact picker's request code with a non-null intent is handled. The returned
        // list must be an ArrayList for the cast, and it replaces the group's members entirely
        // instead of merging with them.
        if (requestCode == REQUEST_CODE_SELECT_CONTACTS && data != null) {

            //当前变更的联系人
            List<ContactEntity> selectContacts = (List<ContactEntity>) data.getSerializableExtra("selectedContacts");

            contactGroupEntity.setContactList((ArrayList<ContactEntity>) selectContacts);

            groupDetailAdapter.setContactGroupEntity(contactGroupEntity);

            tvGroupMembersSize.setText("群组成员(" +
                    (contactGroupEntity == null || contactGroupEntity.getContactList() == null ?
                            "0" : contactGroupEntity.getContactList().size()) +
                    ")");
        }
    }

    /**
     * RecyclerView WrapContent设置。
     */
    private class WrapHeightLinearLayoutManager extends LinearLayoutManager {

        public WrapHeightLinearLayoutManager(Context context) {
            super(context);

        }

        /**
         * Height is the first row's measured height times the item count: three rows of 48 px give
         * 144 px. This matches the content only when every row is as tall as the first. Width is
         * taken straight from the width spec, and an empty list falls back to the default
         * measuring.
         */
        @Override
        public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {

            if (getItemCount() == 0) {
                super.onMeasure(recycler, state, widthSpec, heightSpec);
            } else {
                View view = recycler.getViewForPosition(0);

                //行数
                int itemLines = state.getItemCount();

                if (view != null) {
                    measureChild(view, widthSpec, heightSpec);
                    int measuredWidth = View.MeasureSpec.getSize(widthSpec);
                    int measuredHeight = view.getMeasuredHeight() * itemLines;

                    setMeasuredDimension(measuredWidth, measuredHeight);
                }
            }
        }
    }

}
