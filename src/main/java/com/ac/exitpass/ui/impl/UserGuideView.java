/*
 * Receives a list of user guide data entries, and reports text through showMsg instead of
 * showToast.
 */
package com.ac.exitpass.ui.impl;

import com.ac.exitpass.model.entity.UserGuideEntity;

import java.util.List;

public interface UserGuideView {

    void setUserGuide(List<UserGuideEntity.DataEntity> dataEntityList);

    void finishActivity();

    void showMsg(String msg);
}
