/*
 * Supplies a money string and an int method, receives a list of charge-amount beans, and gets a
 * pay-info string through zfbRecharge or wxRecharge.
 */
package com.ac.exitpass.ui.impl;

import com.ac.exitpass.model.entity.RechargeEntity;

import java.util.List;

public interface RechargeView {

    String getMoney();

    int getMethod();

    void setChargeAmount(List<RechargeEntity.DataBean> dataBeanList);

    void zfbRecharge(String payInfo);

    void wxRecharge(String payInfo);

    void finishActivity();

    void showToast(String msg);
}
