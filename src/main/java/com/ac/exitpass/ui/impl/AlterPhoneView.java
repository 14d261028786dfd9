/*
 * Supplies a phone string and offers moveToIndex, finishActivity and showToast.
 */
package com.ac.exitpass.ui.impl;

public interface AlterPhoneView {

    String getPhone();

    void moveToIndex();

    void finishActivity();

    void showToast(String msg);
}
