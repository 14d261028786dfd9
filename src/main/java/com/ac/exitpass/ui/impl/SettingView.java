/*
 * Supplies a boolean push flag and offers toSuccess, finishActivity and showToast.
 */
package com.ac.exitpass.ui.impl;

public interface SettingView {

    boolean getIsPush();

    void toSuccess();

    void finishActivity();

    void showToast(String msg);
}
