/*
 * Supplies a phone string and offers finishActivity and showToast.
 */
package com.ac.exitpass.ui.impl;

public interface GetCodeView {

    String getPhone();

    void finishActivity();

    void showToast(String msg);
}
