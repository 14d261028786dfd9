/*
 * Supplies phone and code strings and offers moveToIndex, finishActivity and showToast.
 */
package com.ac.exitpass.ui.impl;

public interface CheckCodeView {

    String getPhone();

    String getCode();

    void moveToIndex();

    void finishActivity();

    void showToast(String msg);
}
