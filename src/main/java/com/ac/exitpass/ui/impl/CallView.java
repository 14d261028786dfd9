/*
 * Receives a list of call log data entries; also offers finishActivity and showToast.
 */
package com.ac.exitpass.ui.impl;

import com.ac.exitpass.model.entity.CallLogBackEntity;

import java.util.List;

public interface CallView {

    void getCallLog(List<CallLogBackEntity.DataEntity> dataEntities);

    void finishActivity();

    void showToast(String msg);
}
