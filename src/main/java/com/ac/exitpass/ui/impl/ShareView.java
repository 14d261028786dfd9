package com.ac.exitpass.ui.impl;

import com.ac.exitpass.model.entity.ShareInfoEntity;

public interface ShareView {

    void ShareInfo(ShareInfoEntity.DataEntity dataEntity);

    /**
     * Type and userStatus are ints whose values the interface does not define.
     */
    void changeShareInfo(int type, int userStatus);

    void finishActivity();

    void showToast(String msg);
}
