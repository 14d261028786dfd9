/*
 * Edits an existing trip. initView fills the screen from intent extras, and Click lets the user
 * change the text in a dialog, the time through a TimePickerView, the time zone through
 * SelectCountryActivity and the reminder type from a list. Once the content is valid,
 * TravelPre.alterTravel is called; the presenter was built with this activity as its TravelView,
 * so the getters below supply the edited values. moveToIndex then replaces the trip's local
 * reminder with one for the new time and text and closes the screen. The texts shown in tvDate and
 * tvRemind are the state that getDate, getRemind and getLocalRemind read back.
 */
package com.ac.exitpass.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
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
import com.ac.exitpass.util.TravelTools;
import com.bigkoo.pickerview.TimePickerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import me.drakeet.materialdialog.MaterialDialog;

public class AlterTravelActivity extends BaseActivity implements TravelView {
    @Bind(R.id.tv_content)
    TextView tvContent;
    @Bind(R.id.tv_date)
    TextView tvDate;
    @Bind(R.id.tv_timeZone)
    TextView tvTimeZone;
    @Bind(R.id.tv_remind)
    TextView tvRemind;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.tv_title)
    TextView tvTitle;

    /**
     * Created in initView with this activity as both context and view.
     */
    private TravelPre travelPre;
    /**
     * pushList, list and localRemindeList are parallel arrays indexed together. For example,
     * "每小时提醒" at index 2 maps to "Hour" and to local value 3.
     */
    private String[] pushList = {"NoN", "Day", "Hour", "Point"};
    private String[] list = {"不提醒", "每日提醒", "每小时提醒", "到点提醒"};
    /**
     * Local reminder types (TravelTools.PUSH_TYPE_*) in the order of list.
     */
    private static int[] localRemindeList = {TravelTools.PUSH_TYPE_NONE, TravelTools.PUSH_TYPE_DAY,
            TravelTools.PUSH_TYPE_HOUR, TravelTools.PUSH_TYPE_POINT};
    /**
     * Shared by the content and reminder dialogs; each opening replaces it, and the button and
     * item listeners dismiss whichever dialog it holds at that moment.
     */
    private MaterialDialog mMaterialDialog;
    private TimePickerView pvTime;
    /**
     * Holds the last picked time; getDate reads tvDate instead, which is set from the same value.
     */
    private String time;
    private String id;
    private String date;
    /**
     * Replaced each time the content dialog opens; the dialog's button listeners read the editor
     * held here.
     */
    private EditText etContent;
    /**
     * Must match the pattern in getTime, because the text written into tvDate is parsed back with
     * this formatter in moveToIndex.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The add-trip layout is reused; only the title marks this as the edit screen.
        setContentView(R.layout.activity_add_travel);
        ButterKnife.bind(this);
        tvTitle.setText("修改行程");
        initView();
    }

    private void initView() {
        id = getIntent().getStringExtra("id");
        tvContent.setText(getIntent().getStringExtra("content"));

        date = getIntent().getStringExtra("date");
        tvDate.setText(date);

        // Assigns the field declared further down, so getTimeZoneName returns the passed-in
        // country unless onActivityResult replaces it.
        timeZoneName = getIntent().getStringExtra("countryName");
        tvTimeZone.setText(timeZoneName);

        // Maps the stored reminder code to its label, e.g. "Point" at index 3 shows "到点提醒"; with
        // no match tvRemind keeps its layout text, getRemind then returns an empty string and
        // getLocalRemind returns -1.
        for (int i = 0; i < pushList.length; i++) {
            if (pushList[i].equals(getIntent().getStringExtra("remind"))) {
                tvRemind.setText(list[i]);
            }
        }
        travelPre = new TravelPre(this, this);

        pvTime = new TimePickerView(this, TimePickerView.Type.ALL);
        // The picker opens on the trip's current time; if the passed date does not fit the
        // pattern, only the stack trace is printed and the picker keeps its own default.
        try {
            pvTime.setTime(sdf.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        pvTime.setCyclic(false);
        pvTime.setCancelable(true);
        //时间选择后回调
        pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                time = getTime(date);
                tvDate.setText(time);
            }
        });

    }

    @OnClick({R.id.tv_next, R.id.ll_content, R.id.ll_date, R.id.ll_timeZone,
            R.id.ll_remind, R.id.iv_back})
    public void Click(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.ll_content:

                // A fresh editor view is inflated per opening; the placeholder text is not copied
                // in, and existing text is prefilled with the cursor placed after its last
                // character.
                LayoutInflater inflater = (LayoutInflater) getSystemService
                        (Context.LAYOUT_INFLATER_SERVICE);
                View view = inflater.inflate(R.layout.dialog_edit_text, null);
                etContent = (EditText) view.findViewById(R.id.et_content);
                if (!tvContent.getText().toString().trim().equals("请输入新的行程安排")) {
                    etContent.setText(tvContent.getText().toString().trim());
                    etContent.setSelection(tvContent.getText().toString().trim().length());
                }
                etContent.setFocusable(true);
                etContent.setFocusableInTouchMode(true);
                etContent.requestFocus();

                // toggleSoftInput flips the keyboard's current state rather than forcing it open.
                final InputMethodManager imm = (InputMethodManager)
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                //显示键盘
                imm.toggleSoftInput(0,
                        InputMethodManager.HIDE_NOT_ALWAYS);

                // Cancel only closes the dialog and hides the keyboard, leaving tvContent
                // unchanged.
                mMaterialDialog = new MaterialDialog(this)
                        .setContentView(view)
                        .setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mMaterialDialog.dismiss();
                                //隐藏键盘
                                imm.hideSoftInputFromWindow(etContent.getWindowToken(), 0);
                            }
                        })
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mMaterialDialog.dismiss();
                                // If the input is blank after trimming, the placeholder is
                                // restored, which tv_next then rejects as missing content.
                                if (etContent.getText().toString().trim().equals("")) {
                                    tvContent.setText("请输入新的行程安排");
                                } else {
                                    tvContent.setText(etContent.getText().toString().trim());
                                }
                                //隐藏键盘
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
                // startFrom 1 is passed to SelectCountryActivity; request code 1000 is what
                // onActivityResult checks for.
                Intent intent = new Intent(this, SelectCountryActivity.class);
                intent.putExtra("startFrom", 1);
                startActivityForResult(intent, 1000);
                break;
            case R.id.ll_remind:
                // Picking an item writes its label into tvRemind; getRemind and getLocalRemind
                // later find the chosen entry by comparing against that label.
                ArrayAdapter<String> adapter = new ArrayAdapter<>(this,
                        android.R.layout.simple_list_item_1, list);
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
                        tvRemind.setText(list[position]);
                        mMaterialDialog.dismiss();
                    }
                });
                break;
            case R.id.tv_next:
                // Both the placeholder and blank text count as no content, so alterTravel runs
                // only with real trip text.
                if (tvContent.getText().toString().trim().equals("请输入新的行程安排") || tvContent.getText().toString().trim().equals("")) {
                    showToast("请输入行程安排");
                } else {
                    travelPre.alterTravel();
                }
                break;
        }
    }

    /**
     * Creates a formatter on each call with the same pattern as sdf, so the result parses back
     * there.
     */
    private static String getTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return format.format(date);
    }


    /**
     * Integer.parseInt on getId throws NumberFormatException for a non-numeric id, and that is not
     * caught here. If tvDate cannot be parsed, the old reminder is already gone, no new one is set
     * and the screen still closes.
     */
    @Override
    public void moveToIndex(List<MyTravelEntity.DataEntity> dataEntities) {
        // 旧的本地提醒先取消，再按修改后的时间、内容和提醒类型设置
        TravelTools.deleteTravelRemind(this, Integer.parseInt(getId()));
        try {
            TravelTools.addTravelRemind(this, sdf.parse(getDate()).getTime(), Integer.parseInt(getId()), getContent(), getLocalRemind());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        finish();
    }

    @Override
    public String getId() {
        // Without an id extra, "0" is used, so parseInt in moveToIndex still gets a number.
        return id == null ? "0" : id;
    }

    @Override
    public String getContent() {
        return tvContent.getText().toString();
    }

    @Override
    public String getDate() {
        return tvDate.getText().toString();
    }

    /**
     * Reverse lookup from the shown label to its server code, e.g. "每日提醒" at index 1 gives "Day";
     * an unknown label yields an empty string.
     */
    @Override
    public String getRemind() {
        String remind = "";
        for (int i = 0; i < list.length; i++) {
            if (list[i].equals(tvRemind.getText().toString().trim())) {
                remind = pushList[i];
                break;
            }
        }
        return remind;
    }

    private String timeZoneName;
    private String timeZoneDifference;

    @Override
    public String getTimeZoneName() {
        // Falls back to "中国" when neither the extra nor a selection supplied a name.
        return timeZoneName == null ? "中国" : timeZoneName;
    }

    @Override
    public String getTimeZoneDifference() {
        // keep a difference chosen in SelectCountryActivity; fall back to the one passed in
        if (timeZoneDifference == null) {
            timeZoneDifference = getIntent().getStringExtra("timeDifference");
        }
        return timeZoneDifference;
    }

    /**
     * Same lookup as getRemind but into localRemindeList; -1 means no label matched and is passed
     * to addTravelRemind as is.
     */
    public int getLocalRemind() {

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
    public void showToast(String res) {
        // Messages appear as a dialog that stays until dismissed, not as a timed toast.
        final MaterialDialog dialog = new MaterialDialog(this);
        dialog.setMessage(res)
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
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
        // Only request 1000 with result code 1 (Activity.RESULT_FIRST_USER) and non-null data
        // updates the zone; any other result, including RESULT_CANCELED, keeps the current name
        // and difference.
        if (requestCode == 1000) {
            if (resultCode == 1) {
                if (data != null) {
                    timeZoneName = data.getStringExtra("countryName");
                    timeZoneDifference = data.getStringExtra("timeDifference");
                    tvTimeZone.setText(timeZoneName);
                }
            }
        }
    }
}
