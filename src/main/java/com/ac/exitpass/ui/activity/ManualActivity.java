/*
 * Shows how to forward calls from the user's phone to the platform number or, when the switchFlag
 * extra is true, how to cancel that forwarding. onCreate binds the views and then resolves the
 * platform number. A value cached in CustomApplication under "accessNumber" is used at once;
 * otherwise AccessNumberPre is asked, and its getAccessNumber(String) callback stores the number
 * and builds the text. initView therefore needs platformNumber set first: it reads the phone from
 * the same application store, assembles the steps and colours key parts with spans before putting
 * them in tvMethod.
 */
package com.ac.exitpass.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ac.exitpass.R;
import com.ac.exitpass.app.CustomApplication;
import com.ac.exitpass.persenter.AccessNumberPre;
import com.ac.exitpass.ui.activity.base.BaseActivity;
import com.ac.exitpass.ui.impl.AccessNumberView;

public class ManualActivity extends BaseActivity implements AccessNumberView {
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_method)
    TextView tvMethod;

    /**
     * The user's own number, read from the application store in initView and inserted twice into
     * the first method's text.
     */
    private String phone;
    /**
     * Target of the forwarding. It stays null until the cache or the presenter supplies it, and
     * initView uses its length for the span ends.
     */
    private String platformNumber;
    /**
     * Kept from getAccessNumber so that initView reads the phone value from the same store.
     */
    private CustomApplication app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manual);
        ButterKnife.bind(this);
        tvTitle.setText("人工方式申请");
        getAccessNumber();
        // Without a cached number the steps are built when the fetched one arrives.
        if (platformNumber != null) initView();
    }

    /**
     * Either fills platformNumber at once from the cache or leaves it null and starts the
     * presenter request; onCreate checks which of the two happened.
     */
    private void getAccessNumber() {
        app = CustomApplication.getInstance();
        String number = app.getValue("accessNumber");
        if (number != null) {
            platformNumber = number;
        } else {
            AccessNumberPre pre = new AccessNumberPre(this, this);
            pre.getAccessNumber();
        }
    }

    private void initView() {
        phone = app.getValue("phone");
        // Bundle.getBoolean returns false for an absent key, so a missing flag shows the enabling
        // steps.
        boolean switchFlag = getIntent().getExtras().getBoolean("switchFlag");
        if (!switchFlag) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("方法1：\n");
            stringBuilder.append("\t请致电你手机号码" + phone + "所属运营商的归属地客服电话，请客服人员将" + phone + "号码的来电无条件呼叫转移到" + platformNumber + "（平台号）\n");
            stringBuilder.append("方法2：\n");
            stringBuilder.append("\t1、移动手机号码无条件全转移开启步骤/方法：**21*" + platformNumber + "#,请在系统拨号键盘中输入该指令并按呼出键；\n");
            stringBuilder.append("\t2、联通手机号码无条件全转移开启步骤/方法：*57*" + platformNumber + "#,请在系统拨号键盘中输入该指令并按呼出键；\n");
            stringBuilder.append("\t3、电信手机号码无条件全转移开启步骤/方法：*72+" + platformNumber + ",请在系统拨号键盘中输入该指令并按呼出键；\n");
            String method = stringBuilder.toString();
            SpannableStringBuilder spannable = new SpannableStringBuilder(
                    method);

            // Span positions are fixed offsets into the text above
            ForegroundColorSpan span1 = new ForegroundColorSpan(getResources()
                    .getColor(R.color.blue_text));
            // With an 11-digit phone, "方法1：\n" and "\t请致电你手机号码" fill offsets 0–13. That puts the
            // first copy of the phone number at 14–25 and, after 20 more characters, the second
            // copy at 45–56.
            spannable.setSpan(
                    span1,
                    14,
                    25,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            ForegroundColorSpan span2 = new ForegroundColorSpan(getResources()
                    .getColor(R.color.blue_text));
            spannable.setSpan(
                    span2,
                    45,
                    56,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            ForegroundColorSpan span3 = new ForegroundColorSpan(getResources()
                    .getColor(R.color.blue_text));
            // In that case the platform number starts at 69 (56 plus 13 characters), and only the
            // end of the span grows with its length.
            spannable.setSpan(
                    span3,
                    69,
                    platformNumber.length() + 69,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            ForegroundColorSpan span4 = new ForegroundColorSpan(getResources()
                    .getColor(R.color.primary_theme_red));
            // Red spans mark the dial codes. With an 11-character platform number, "**21*" starts
            // at 114, and the end, 11 + 120 = 131, falls just after the closing "#".
            spannable.setSpan(
                    span4,
                    114,
                    platformNumber.length() + 119 + 1,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            ForegroundColorSpan span5 = new ForegroundColorSpan(getResources()
                    .getColor(R.color.primary_theme_red));
            // In the same case "*57*" starts at 176, and the span ends at 11 + 181 = 192, covering
            // the prefix, the number and "#".
            spannable.setSpan(
                    span5,
                    176,
                    platformNumber.length() + 180 + 1,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            ForegroundColorSpan span6 = new ForegroundColorSpan(getResources()
                    .getColor(R.color.primary_theme_red));
            // The third red span starts at the constant 237; with an 11-character number it ends
            // at 11 + 241 = 252, covering "*72+" and the number.
            spannable.setSpan(
                    span6,
                    237,
                    platformNumber.length() + 241,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            tvMethod.setText(spannable);
        } else {
            // The cancel codes contain no variable text, so their spans are found with indexOf
            // instead of fixed offsets.
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("1、移动手机号码无条件全转移关闭步骤/方法：##21#,请在系统拨号键盘中输入该指令并按呼出键；\n");
            stringBuilder.append("2、联通手机号码无条件全转移关闭步骤/方法：#57#,请在系统拨号键盘中输入该指令并按呼出键；\n");
            stringBuilder.append("3、电信手机号码无条件全转移关闭步骤/方法：*720,请在系统拨号键盘中输入该指令并按呼出键；\n");
            String method = stringBuilder.toString();
            SpannableStringBuilder spannable = new SpannableStringBuilder(
                    method);

            ForegroundColorSpan span1 = new ForegroundColorSpan(getResources()
                    .getColor(R.color.primary_theme_red));
            spannable.setSpan(
                    span1,
                    method.indexOf("##21#"),
                    method.indexOf("##21#") + "##21#".length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            ForegroundColorSpan span2 = new ForegroundColorSpan(getResources()
                    .getColor(R.color.primary_theme_red));
            spannable.setSpan(
                    span2,
                    method.indexOf("#57#"),
                    method.indexOf("#57#") + "#57#".length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            ForegroundColorSpan span3 = new ForegroundColorSpan(getResources()
                    .getColor(R.color.primary_theme_red));
            spannable.setSpan(
                    span3,
                    method.indexOf("*720"),
                    method.indexOf("*720") + "*720".length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            tvMethod.setText(spannable);
        }
    }

    @OnClick({
            R.id.iv_back
    })
    public void Click(View v) {
        // Only the back icon is wired to this method, through the view binder; it behaves like the
        // system back key.
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            default:
                break;

        }
    }

    /**
     * Presenter callback: the steps are built now that the number is known.
     */
    @Override
    public void getAccessNumber(String number) {
        // platformNumber must be assigned before initView runs, because the span ends use its
        // length.
        platformNumber = number;
        initView();
    }
}
