/*
 * Supplies a photo Uri and offers moveToIndex, setIntroducerCodeSuccess, finishActivity and
 * showToast.
 */
package com.ac.exitpass.ui.impl;

import android.net.Uri;

public interface PersonInfoView {

    Uri getPhotoPath();

    void moveToIndex();

    void setIntroducerCodeSuccess();

    void finishActivity();

    void showToast(String msg);
}
