/*
 * Supplies phone and password strings and offers moveToIndex, finishActivity and showToast.
 */
package com.ac.exitpass.ui.impl;

public interface PwdLoginView {

    String getPhone();

    String getPwd();

    void moveToIndex();

    void finishActivity();

    void showToast(String msg);
}
