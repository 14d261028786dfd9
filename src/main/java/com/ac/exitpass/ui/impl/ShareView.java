package com.ac.exitpass.ui.impl;

import com.ac.exitpass.model.entity.ShareInfoEntity;

public interface ShareView {

    void ShareInfo(ShareInfoEntity.DataEntity dataEntity);

    /**
     * Takes the string resource ids of the share title and text.
     */
    void changeShareInfo(int titleResId, int textResId);

    void finishActivity();

    void showToast(String msg);
}
