/*
 * Supplies name, money and the getAliPayAccount account, all as strings, plus finishActivity and
 * showToast.
 */
package com.ac.exitpass.ui.impl;

public interface WithdrawCashView {

    String getName();

    String getMoney();

    String getAliPayAccount();

    void finishActivity();

    void showToast(String msg);
}
