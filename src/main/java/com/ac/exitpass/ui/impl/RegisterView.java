/*
 * Supplies phone, password and recommend strings and offers login, finishActivity and showToast.
 */
package com.ac.exitpass.ui.impl;

public interface RegisterView {

    String getPhone();

    String getPwd();

    String getRecommend();

    void login();

    void finishActivity();

    void showToast(String msg);
}
