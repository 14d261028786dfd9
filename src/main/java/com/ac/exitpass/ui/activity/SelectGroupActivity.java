/*
 * Shows the contact groups as a selectable list and returns the chosen ones to the caller. init
 * seeds the adapter with the already selected ids passed in the intent, loads every locally stored
 * group into GroupPre and then asks it for groups. The list view receives its adapter only when
 * the GroupView callback setContactGroupEntityList delivers data. The menu text ends the screen
 * with a RESULT_OK result carrying the adapter's selection, while the back icon goes through
 * onBackPressed without setting a result.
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
import com.ac.exitpass.ui.adapter.SelectGroupAdapter;
import com.ac.exitpass.ui.impl.GroupView;
import com.ac.exitpass.util.GroupUtil;

import java.util.ArrayList;

public class SelectGroupActivity extends BaseActivity implements GroupView{

    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_menu)
    TextView tvMenu;
    @Bind(R.id.lv_group)
    ListView lvGroup;
    private SelectGroupAdapter selectGroupAdapter;
    private GroupPre groupPre;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group);
        ButterKnife.bind(this);
        tvTitle.setText("选择群组");
        tvMenu.setText("确定");
        tvMenu.setVisibility(View.VISIBLE);

        init();
    }

    private void init() {
        selectGroupAdapter = new SelectGroupAdapter(this);
        // A missing "selectedGroupIds" extra reaches the adapter as null.
        selectGroupAdapter.setSelectedGroupIds(getIntent().getStringExtra("selectedGroupIds"));
        groupPre = new GroupPre(this, this);
        for (ContactGroupEntity g : GroupUtil.getAllGroupInfo(this))
            groupPre.addGroup(g);
        groupPre.getGroup("");
    }

    @OnClick({R.id.iv_back, R.id.tv_menu})
    public void Click(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_menu:
                // selectGroupAdapter is set in init, which onCreate runs unconditionally, so in
                // practice the selection is attached before finish.
                if (selectGroupAdapter != null)
                    setResult(RESULT_OK, new Intent().putExtra("selectedGroups", selectGroupAdapter.getSelectedList()));
                finish();
                break;
        }
    }

    @Override
    public void setContactGroupEntityList(ContactGroupEntityList contactGroupEntityList) {
        // The cast requires getData() to hold an ArrayList at runtime. Setting the adapter here
        // rather than in init keeps the list empty until data arrives.
        selectGroupAdapter.setList((ArrayList<ContactGroupEntity>) contactGroupEntityList.getData());
        lvGroup.setAdapter(selectGroupAdapter);
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void finishActivity() {
        finish();
    }
}
