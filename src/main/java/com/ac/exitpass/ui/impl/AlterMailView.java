/*
 * Supplies a mail string and offers moveToIndex, finishActivity and showToast.
 */
package com.ac.exitpass.ui.impl;

public interface AlterMailView {

    String getMail();

    void moveToIndex();

    void finishActivity();

    void showToast(String msg);
}
