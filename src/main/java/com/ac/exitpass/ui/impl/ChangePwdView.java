/*
 * Supplies phone, code and password strings, and offers changePwdSuccess, finishActivity and
 * showToast.
 */
package com.ac.exitpass.ui.impl;

public interface ChangePwdView {

    String getPhone();

    String getCode();

    String getPwd();

    void finishActivity();

    void showToast(String msg);

    void changePwdSuccess();
}
