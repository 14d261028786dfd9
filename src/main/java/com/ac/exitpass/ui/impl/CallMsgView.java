/*
 * Receives a list of call message data entries; also offers finishActivity and showToast.
 */
package com.ac.exitpass.ui.impl;

import com.ac.exitpass.model.entity.CallMsgEntity;

import java.util.List;

public interface CallMsgView {

    void getCallMsgList(List<CallMsgEntity.DataEntity> dataEntityList);

    void finishActivity();

    void showToast(String msg);
}
