/*
 * Collects the fields of a new travel entry and submits it. The content comes from an edit-text
 * dialog, the time from a TimePickerView, the time zone from the result of SelectCountryActivity
 * and the reminder from a list dialog, each written into a TextView whose placeholder text serves
 * as the unset state. tv_next checks the content and time against their placeholders, then calls
 * TravelPre.addTravel, which reads the form back through the TravelView getters. moveToIndex, the
 * callback that receives the created entries, schedules a local reminder from the picked Date and
 * finishes the screen.
 */
package com.ac.exitpass.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ac.exitpass.R;
import com.ac.exitpass.model.entity.MyTravelEntity;
import com.ac.exitpass.persenter.TravelPre;
import com.ac.exitpass.ui.activity.base.BaseActivity;
import com.ac.exitpass.ui.impl.TravelView;
import com.ac.exitpass.util.CustomTools;
import com.ac.exitpass.util.TravelTools;
import com.bigkoo.pickerview.TimePickerView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import me.drakeet.materialdialog.MaterialDialog;

public class AddTravelActivity extends BaseActivity implements TravelView {


    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_content)
    TextView tvContent;
    @Bind(R.id.tv_date)
    TextView tvDate;
    @Bind(R.id.tv_timeZone)
    TextView tvTimeZone;
    @Bind(R.id.tv_remind)
    TextView tvRemind;
    private TimePickerView pvTime;
    /**
     * Set only in the picker callback. tv_next will not call addTravel while tvDate still shows
     * its placeholder, and moveToIndex reads this field with getTime.
     */
    private Date date;//这是选取的时间
    private SimpleDateFormat format;
    private String time;
    /**
     * Both stay null until a country is picked in onActivityResult; until then the getters fall
     * back to fixed defaults.
     */
    private String timeZoneDifference;
    private String timeZoneName;
    /**
     * Replaced each time the content dialog opens; that dialog's button listeners read this field.
     */
    private EditText etContent;
    /**
     * Shared by the content and remind dialogs: each opening replaces it, and the listeners
     * dismiss whichever dialog is current.
     */
    private MaterialDialog mMaterialDialog;
    private TravelPre travelPre;
    /**
     * The three arrays are parallel by index: list holds the labels shown in the remind picker,
     * pushList the code sent to the server and localRemindeList the local reminder type
     * (TravelTools.PUSH_TYPE_*). "每小时提醒" at index 2 maps to "Hour" and to PUSH_TYPE_HOUR 3, so
     * reordering one array without the others mismatches them.
     */
    private static String[] pushList = new String[]{"NoN", "Day", "Hour", "Point"};
    private static String[] list = new String[]{"不提醒", "每日提醒", "每小时提醒", "到点提醒"};
    private static int localRemindeList[] = new int[]{TravelTools.PUSH_TYPE_NONE, TravelTools.PUSH_TYPE_DAY,
            TravelTools.PUSH_TYPE_HOUR, TravelTools.PUSH_TYPE_POINT};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife.bind needs the inflated layout, and setSupportActionBar needs the bound
        // toolbar, so these three calls must stay in this order.
        setContentView(R.layout.activity_add_travel);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        tvTitle.setText("新增行程");
        initView();
    }

    private void initView() {
        travelPre = new TravelPre(this, this);
        // ALL mode lets the user pick a date together with a time. The picker starts at the
        // current moment, and its wheels stop at their ends instead of wrapping.
        pvTime = new TimePickerView(this, TimePickerView.Type.ALL);
        pvTime.setTime(new Date());
        pvTime.setCyclic(false);
        pvTime.setCancelable(true);
        //时间选择后回调
        pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(final Date mDate) {
                // The Date is kept for scheduling the local reminder, while tvDate holds the
                // formatted string that getDate hands to the presenter.
                date = mDate;
                time = CustomTools.getStringTime(mDate);
                tvDate.setText(time);
            }
        });
    }

    @OnClick({R.id.iv_back, R.id.ll_content, R.id.ll_date, R.id.ll_timeZone, R.id.ll_remind, R.id.tv_next})
    public void Click(View view) {
        switch (view.getId()) {
            case R.id.ll_content:
                final LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View convertView = inflater.inflate(R.layout.dialog_edit_text, null);
                etContent = (EditText) convertView.findViewById(R.id.et_content);
                // The placeholder means nothing was entered, so only real text is copied in, with
                // the cursor placed after its last character.
                if (!tvContent.getText().toString().trim().equals("请输入新的行程安排")) {
                    etContent.setText(tvContent.getText().toString().trim());
                    etContent.setSelection(tvContent.getText().toString().trim().length());
                }
                etContent.setFocusable(true);
                etContent.setFocusableInTouchMode(true);
                etContent.requestFocus();
                final InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                // The keyboard is toggled on as the dialog opens, which is why both buttons hide
                // it again.
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                mMaterialDialog = new MaterialDialog(this)
                        .setContentView(convertView)
                        .setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mMaterialDialog.dismiss();
                                imm.hideSoftInputFromWindow(etContent.getWindowToken(), 0);
                            }
                        })
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mMaterialDialog.dismiss();
                                // Blank input restores the placeholder, which tv_next treats as
                                // missing content.
                                if (etContent.getText().toString().trim().equals("")) {
                                    tvContent.setText("请输入新的行程安排");
                                } else {
                                    tvContent.setText(etContent.getText().toString().trim());
                                }
                                imm.hideSoftInputFromWindow(etContent.getWindowToken(), 0);
                            }
                        })
                        .setCanceledOnTouchOutside(true);
                mMaterialDialog.show();
                break;
            case R.id.ll_date:
                pvTime.show();
                break;
            case R.id.ll_timeZone:
                Intent intent = new Intent(this, SelectCountryActivity.class);
                // Request code 1000 is what onActivityResult matches on to read the chosen
                // country.
                intent.putExtra("startFrom", 1);
                startActivityForResult(intent, 1000);
                break;
            case R.id.ll_remind:
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, list);
                ListView listView = new ListView(this);
                listView.setAdapter(adapter);
                mMaterialDialog = new MaterialDialog(this);
                mMaterialDialog.setTitle("选择提醒类型")
                        .setContentView(listView)
                        .setCanceledOnTouchOutside(true)
                        .show();
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The label is stored, not the position; getRemind and getLocalRemind
                        // later map it back by matching the text against list.
                        tvRemind.setText(list[position]);
                        mMaterialDialog.dismiss();
                    }
                });
                break;
            case R.id.tv_next:
                // Time zone and reminder are not checked here; if unset, they fall back to the
                // getters' defaults or to an unmatched label.
                if (tvContent.getText().toString().trim().equals("请输入新的行程安排") || tvContent.getText().toString().trim().equals("")) {
                    showToast("请输入新的行程安排");
                } else if (tvDate.getText().toString().trim().equals("请设置行程时间")) {
                    showToast("请设置行程时间");
                } else {
                    travelPre.addTravel();
                }
                break;
            case R.id.iv_back:
                onBackPressed();
                break;
        }
    }

    /**
     * Uses only the first returned entry. An empty list, or an id that is not a plain integer,
     * makes this throw before finish runs.
     */
    @Override
    public void moveToIndex(List<MyTravelEntity.DataEntity> dataEntities) {
        // 本地提醒以行程 id 为请求码，MyTravelActivity 删除行程时按它取消
        TravelTools.addTravelRemind(this, date.getTime(), Integer.parseInt(dataEntities.get(0).getId()), getContent(), getLocalRemind());
        finish();
    }

    @Override
    public String getId() {
        return null;
    }

    @Override
    public String getContent() {
        // Returned untrimmed, although the tv_next check compares the trimmed text.
        return tvContent.getText().toString();
    }

    @Override
    public String getDate() {
        Log.e("----->", tvDate.getText().toString());
        return tvDate.getText().toString();
    }

    @Override
    public String getRemind() {
        // Stays empty when tvRemind shows no label from list. For "每日提醒" the match is index 1, so
        // "Day" is returned.
        String remindType = "";
        for (int i = 0; i < list.length; i++) {
            if (list[i].equals(tvRemind.getText().toString().trim())) {
                remindType = pushList[i];
                break;
            }
        }
        return remindType;
    }

    @Override
    public String getTimeZoneName() {
        // These defaults apply when no country was picked or the result lacked the matching
        // extras, and the same holds for getTimeZoneDifference below.
        return timeZoneName == null ? "中国" : timeZoneName;
    }

    @Override
    public String getTimeZoneDifference() {
        return timeZoneDifference == null ? "0" : timeZoneDifference;
    }

    public int getLocalRemind() {
        // Same lookup as getRemind, but into localRemindeList. "到点提醒" matches index 3 and gives
        // PUSH_TYPE_POINT, while an unmatched label gives -1, which moveToIndex passes on as the
        // reminder type.
        int type = -1;
        for (int i = 0; i < list.length; i++) {
            if (list[i].equals(tvRemind.getText().toString().trim())) {
                type = localRemindeList[i];
                break;
            }
        }
        return type;
    }

    @Override
    public void showToast(String info) {
        // A fresh dialog is created per message, so mMaterialDialog and any dialog it holds are
        // left alone.
        final MaterialDialog materialDialog = new MaterialDialog(this);
        materialDialog.setMessage(info)
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        materialDialog.dismiss();
                    }
                })
                .setCanceledOnTouchOutside(true)
                .show();
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, result code or a null Intent leaves the previous country and the
        // defaults in place.
        if (requestCode == 1000 && resultCode == 1 && data != null) {
            timeZoneName = data.getStringExtra("countryName");
            timeZoneDifference = data.getStringExtra("timeDifference");
            tvTimeZone.setText(timeZoneName);
        }
    }
}
