/*
 * Supplies id and called-number strings and receives a list of call message detail entries; also
 * offers finishActivity and showToast.
 */
package com.ac.exitpass.ui.impl;

import com.ac.exitpass.model.entity.CallMsgDetailEntity;

import java.util.List;

public interface CallMsgDetailView {

    String getId();

    String getCalledNo();

    void getCallMsgDetail(List<CallMsgDetailEntity.DataEntity> dataEntityList);

    void finishActivity();

    void showToast(String msg);
}
