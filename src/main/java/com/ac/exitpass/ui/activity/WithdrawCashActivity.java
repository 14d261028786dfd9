/*
 * Collects a name, an Alipay account and an amount for a commission withdrawal, and shows the
 * balance passed in by the caller. On the next button it checks that each field is filled before
 * asking the presenter to withdraw. The presenter is given this view, whose getters expose the
 * trimmed inputs.
 */
package com.ac.exitpass.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ac.exitpass.R;
import com.ac.exitpass.persenter.WithdrawCashPre;
import com.ac.exitpass.ui.activity.base.BaseActivity;
import com.ac.exitpass.ui.impl.WithdrawCashView;

public class WithdrawCashActivity extends BaseActivity implements WithdrawCashView {
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_balance)
    TextView tvBalance;
    @Bind(R.id.ed_name)
    EditText edName;
    @Bind(R.id.ed_account)
    EditText edAccount;
    @Bind(R.id.ed_money)
    EditText edMoney;
    private WithdrawCashPre withdrawCashPre;
    private double balance = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_cash);
        ButterKnife.bind(this);
        tvTitle.setText("佣金提现");
        initView();
    }

    private void initView() {
        withdrawCashPre = new WithdrawCashPre(this, this);
        // The balance arrives as an intent extra and defaults to 0 when absent, which is displayed
        // as 0.0.
        balance = getIntent().getDoubleExtra("balance", 0);
        SpannableStringBuilder balanceText = new SpannableStringBuilder("当前余额：" + balance + "元");
        ForegroundColorSpan fcs = new ForegroundColorSpan(getResources().getColor(
                R.color.primary_theme_red));
        // The red span starts at index 5, right after the five-character label prefix, and covers
        // the number's text; for a balance of 12.5 it spans indices 5 to 9.
        balanceText.setSpan(fcs, 5, 5 + String.valueOf(balance).length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvBalance.setText(balanceText);
    }

    @OnClick({R.id.iv_back, R.id.tv_next})
    public void Click(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_next:
                // Checks run in the order name, account, amount and stop at the first empty one,
                // so only one toast shows per tap. Whitespace-only input counts as empty because
                // the getters trim it.
                if (getName().isEmpty()) {
                    showToast("请填写姓名");
                    break;
                }
                if (getAliPayAccount().isEmpty()) {
                    showToast("请填写支付宝账号");
                    break;
                }
                if (getMoney().isEmpty()) {
                    showToast("请填写你要提现的金额");
                    break;
                }
                // Reached only when all three fields are non-empty.
                withdrawCashPre.withdrawCash();
                break;
        }
    }

    @Override
    public String getName() {
        return edName.getText().toString().trim();
    }

    @Override
    public String getAliPayAccount() {
        return edAccount.getText().toString().trim();
    }

    @Override
    public String getMoney() {
        return edMoney.getText().toString().trim();
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    @Override
    public void finishActivity() {
        finish();
    }
}
