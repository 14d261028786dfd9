/*
 * Supplies a called-number string and offers finishActivity and showToast.
 */
package com.ac.exitpass.ui.impl;

public interface CallDetailView {

    String getCalledNo();

    void finishActivity();

    void showToast(String msg);
}
