/*
 * Supplies the called number as a string and offers moveToIndex and showToast, but no
 * finishActivity.
 */
package com.ac.exitpass.ui.impl;

public interface CallPhoneView {

    String getCalled();

    void moveToIndex();

    void showToast(String msg);
}
