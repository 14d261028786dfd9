/*
 * Supplies a phone string and an int method, and offers cleanForeignPhone, moveToIndex,
 * finishActivity and showToast.
 */
package com.ac.exitpass.ui.impl;

public interface ForeignPhoneView {

    String getPhone();

    int getMethod();

    void moveToIndex();

    void cleanForeignPhone();

    void finishActivity();

    void showToast(String msg);
}
