/*
 * Supplies an update flag and a version-code string, and receives app-version data, a
 * network-error signal and message text.
 */
package com.ac.exitpass.ui.impl;

import com.ac.exitpass.model.entity.AppVersionEntity;

public interface MainView {

    boolean isUpdate();

    String getVersionCode();

    void appUpdate(AppVersionEntity.DataEntity dataEntity);

    void networkError();

    void finishActivity();

    void showMsg(String msg);
}
