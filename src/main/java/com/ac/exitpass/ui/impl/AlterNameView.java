/*
 * Supplies a name string and offers moveToIndex, finishActivity and showToast.
 */
package com.ac.exitpass.ui.impl;

public interface AlterNameView {

    String getName();

    void moveToIndex();

    void finishActivity();

    void showToast(String msg);
}
