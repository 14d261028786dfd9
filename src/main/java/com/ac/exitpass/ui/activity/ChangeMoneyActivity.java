/*
 * Converts stored points into money. On start the presenter fetches the exchange rule and returns
 * it through setExChangePointsRules, which stores the number of points per unit of money and shows
 * the current points and the largest amount allowed. The convert tap checks the typed amount
 * against points divided by that rate before calling changeMoney, which reads the amount through
 * getMoney. On success moveToIndex sets result 1100 and finishes.
 */
package com.ac.exitpass.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ac.exitpass.R;
import com.ac.exitpass.app.CustomApplication;
import com.ac.exitpass.model.entity.ChangeMoneyEntity;
import com.ac.exitpass.persenter.ChangeMoneyPre;
import com.ac.exitpass.ui.activity.base.BaseActivity;
import com.ac.exitpass.ui.impl.ChangeMoneyView;

import me.drakeet.materialdialog.MaterialDialog;

//积分转换
public class ChangeMoneyActivity extends BaseActivity implements ChangeMoneyView {
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_type)
    TextView tvType;
    @Bind(R.id.ed_money)
    EditText edMoney;
    private ChangeMoneyPre changeMoneyPre;
    private CustomApplication app;
    /**
     * Trimmed input saved on each convert tap and read by the presenter through getMoney.
     */
    private String money;
    /**
     * Points needed per unit of money, as a string from the rule entity; it is null until
     * setExChangePointsRules runs.
     */
    private String exChangePoints;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_money);
        ButterKnife.bind(this);
        tvTitle.setText("积分转换");
        initView();
    }

    private void initView() {
        changeMoneyPre = new ChangeMoneyPre(this, this);
        app = CustomApplication.getInstance();

        changeMoneyPre.getExchangePointsRules();
    }

    @OnClick({R.id.iv_back, R.id.tv_change})
    public void Click(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_change:
                // money is saved before the checks so that getMoney returns this same value when
                // changeMoney runs.
                money = edMoney.getText().toString().trim();
                // No stored points count as 0, as in setExChangePointsRules.
                String points = app.getValue("points") == null ? "0" : app.getValue("points");
                // Proceeds only when the input is non-empty, greater than zero and at most the
                // maximum amount (points / exChangePoints). Anything else falls through to a message.
                if (!money.equals("") && Float.parseFloat(money) > 0 && Float.parseFloat(money) <= Integer.valueOf(points) / Integer.valueOf(exChangePoints)) {
                    changeMoneyPre.changeMoney();
                } else {
                    if (money.equals("")) {
                        showToast("请输入金额");
                    } else {
                        // Any non-empty input that fails the check comes here, including zero or
                        // negative amounts, and the message shows the rounded-down limit.
                        showToast("积分不足，你的最大兑换金额为" + Integer.valueOf(points) / Integer.valueOf(exChangePoints) + "元");
                    }
                }
                break;
        }
    }

    @Override
    public void moveToIndex() {
        final MaterialDialog dialog = new MaterialDialog(this);
        dialog.setMessage("积分转换成功！").setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The 1100 result reaches the calling screen only if that screen started this one
                // for a result.
                ChangeMoneyActivity.this.setResult(1100);
                ChangeMoneyActivity.this.finish();
                dialog.dismiss();
            }
        }).show();
    }

    @Override
    public String getMoney() {
        return money;
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    @Override
    public void setExChangePointsRules(ChangeMoneyEntity changeMoney) {
        // The rate is stored first because the convert tap divides by it.
        exChangePoints = changeMoney.getExChangePoints();

        if (app.getValue("points") == null) {
            tvType.setText("当前积分 " + "0" + " 分,可兑换金额 " + "0" + " 元");
        } else {
            // Uses the same rounded-down division as Click; 250 points at a rate of 100 shows 2元.
            tvType.setText("当前积分 " + app.getValue("points") + " 分, 可转换金额" + (Integer.valueOf(app.getValue("points")) / Integer.valueOf(exChangePoints)) + "元");
        }
    }

    @Override
    public void finishActivity() {
        this.finish();
    }
}
