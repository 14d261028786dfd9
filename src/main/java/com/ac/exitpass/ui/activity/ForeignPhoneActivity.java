/*
 * Lets the user set or delete a foreign phone number stored as "area-number". A saved value is
 * split back into the area label and the number field on start. Save and delete both go through
 * ForeignPhonePre, which reads the number with getPhone and the requested action with getMethod,
 * and answers through moveToIndex, cleanForeignPhone or showToast. The area code is picked in
 * SelectCountryActivity and comes back through onActivityResult under request code 1000.
 */
package com.ac.exitpass.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ac.exitpass.R;
import com.ac.exitpass.app.CustomApplication;
import com.ac.exitpass.persenter.ForeignPhonePre;
import com.ac.exitpass.ui.activity.base.BaseActivity;
import com.ac.exitpass.ui.fragment.ExitPassFragment;
import com.ac.exitpass.ui.impl.ForeignPhoneView;
import com.ac.exitpass.ui.view.AppDialog;
import com.ac.exitpass.util.DebugUtil;
import com.ac.exitpass.util.MyClickStringSpanUtil;

import me.drakeet.materialdialog.MaterialDialog;

public class ForeignPhoneActivity extends BaseActivity implements ForeignPhoneView {
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.ed_foreign_phone)
    EditText edForeignPhone;
    @Bind(R.id.tv_area)
    TextView tvArea;
    @Bind(R.id.tv_tip)
    TextView tvTip;
    private AppDialog appDialog;
    private ForeignPhonePre foreignPhonePre;
    private CustomApplication app;
    /**
     * Tells the presenter which action was requested: 0 for save, 1 for delete. It must be set
     * before each presenter call.
     */
    private int method = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_foreign_phone);
        ButterKnife.bind(this);
        tvTitle.setText("设置国外电话号码");
        initView();
    }

    private void initView() {
        SpannableString tipString = new SpannableString("温馨提示：" +
                "\n \t框内输入国外手机号码，" +
                "请确保你购买的手机卡可以接听电话，不是无语音功能的上网卡。 " +
                "\n使用“出境通”拨打和接听电话均会产生费用，请查询国家和地区资费");
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#0099EE"));
        MyClickStringSpanUtil myClickStringSpanUtil = new MyClickStringSpanUtil(this, new Intent(this, RateActivity.class));
        // The span range is the final ten characters of the tip, so the colour and the click
        // target cover only its closing phrase; changing the text's ending moves what that range
        // covers.
        tipString.setSpan(foregroundColorSpan, tipString.length() - 10, tipString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tipString.setSpan(myClickStringSpanUtil, tipString.length() - 10, tipString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the clickable span that opens RateActivity would not receive
        // taps.
        tvTip.setMovementMethod(LinkMovementMethod.getInstance());
        tvTip.setHighlightColor(Color.parseColor("#36969696"));
        tvTip.append(tipString);
        app = CustomApplication.getInstance();
        // A saved "+1-5551234" splits into "+1" and "5551234". A value without a hyphen gives one
        // piece and is only logged, leaving the placeholder. Any pieces after the second are
        // ignored.
        if (!app.getValue("foreignPhone").equals("")) {
            String[] phone = app.getValue("foreignPhone").split("-");
            if (phone.length != 1) {
                tvArea.setText(phone[0]);
                edForeignPhone.setText(phone[1]);
            } else {
                DebugUtil.error("国外号码异常");
            }
        }
        // The presenter is created after the fields are filled, because it reads them back through
        // getPhone.
        foreignPhonePre = new ForeignPhonePre(this, this);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @OnClick({R.id.iv_back, R.id.tv_area, R.id.tv_del, R.id.tv_next, R.id.iv_clean})
    public void Click(View v) {
        switch (v.getId()) {
            case R.id.tv_next:
                // Checks run in order: an empty number is reported first, then an area label still
                // showing the placeholder text.
                if (edForeignPhone.getText().toString().trim().equals("")) {
                    showToast("请输入外国号码");
                } else if (tvArea.getText().toString().trim().equals("国家/地区")) {
                    showToast("请选择“国家/地区”");
                } else {
                    method = 0;
                    foreignPhonePre.setForeignPhone();
                }
                break;
            case R.id.iv_clean:
                edForeignPhone.setText("");
                break;
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_area:
                Intent intent = new Intent(this, SelectCountryActivity.class);
                intent.putExtra("startFrom", 0);
                startActivityForResult(intent, 1000);
                break;
            case R.id.tv_del:
                // With an empty field there is nothing to delete, so the field is just reset and
                // no request is made.
                if (edForeignPhone.getText().toString().trim().equals("")) {
                    edForeignPhone.setText("");
                } else {
                    method = 1;
                    // While "isAbroad" is "5", deleting is refused with a reminder dialog; the
                    // null check comes first so a missing value falls through to the delete
                    // request.
                    if (app.getValue("isAbroad") != null && app.getValue("isAbroad").equals("5")) {
                        appDialog = new AppDialog.Builder(this)
                                .setTitle("提醒")
                                .setMessage("请关闭国外模式后删除")
                                .setPositiveButton("好的", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                                .create(1);
                        appDialog.show();
                    } else {
                        foreignPhonePre.delForeignPhone();
                    }
                }
                break;
        }
    }

    @Override
    public void moveToIndex() {
        String msg = "国外电话设置成功";
        final MaterialDialog dialog = new MaterialDialog(this);
        // On confirm, the saved number goes back to the caller in the same "area-number" form that
        // getPhone builds, with SET_FOREIGN_PHONE_REQUEST used as the result code.
        dialog.setTitle("提示").setMessage(msg).setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("phone", tvArea.getText().toString() + "-" + edForeignPhone.getText().toString());
                setResult(ExitPassFragment.SET_FOREIGN_PHONE_REQUEST, intent);
                finish();
                dialog.dismiss();
            }
        }).show();

    }

    @Override
    public String getPhone() {
        return tvArea.getText().toString() + "-" + edForeignPhone.getText().toString();
    }

    @Override
    public int getMethod() {
        return method;
    }

    @Override
    public void cleanForeignPhone() {
        // Resetting the label to the placeholder makes the next-button check fail until a country
        // is picked again; the result carries no data, which tells the caller the number is gone.
        tvArea.setText("国家/地区");
        edForeignPhone.setText("");
        setResult(ExitPassFragment.SET_FOREIGN_PHONE_REQUEST);
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picked code is applied only for request 1000 with result code 0 and non-null data;
        // otherwise the label keeps its text.
        if (requestCode == 1000 && resultCode == 0 && data != null) {
            tvArea.setText(data.getStringExtra("code"));
        }
    }

    @Override
    public void finishActivity() {
        finish();
    }
}
