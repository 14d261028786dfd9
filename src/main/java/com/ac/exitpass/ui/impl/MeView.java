package com.ac.exitpass.ui.impl;

import com.ac.exitpass.model.entity.AppVersionEntity;
import com.ac.exitpass.model.entity.CustomBackEntity;
import com.ac.exitpass.model.entity.MeEntity;

/**
 * Account screen that also handles sign-in text and update offers.
 */
public interface MeView {

    void setAcocuntInfo(MeEntity.DataEntity accountInfo);

    /**
     * The flag is true for the reply to a sign-status check and false for the reply to a sign.
     */
    void setSignText(CustomBackEntity customBack, boolean isCheck);

    /**
     * Gives the caller the version code as a String for the update check.
     */
    String getVersionCode();

    void appUpdate(AppVersionEntity.DataEntity dataEntity);

    void finishActivity();

    void showToast(String msg);
}
