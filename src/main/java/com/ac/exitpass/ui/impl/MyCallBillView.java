/*
 * Receives a list of CallDetailEntity data entries through setMyCallBillList; also offers
 * finishActivity and showToast.
 */
package com.ac.exitpass.ui.impl;

import com.ac.exitpass.model.entity.CallDetailEntity;

import java.util.List;

public interface MyCallBillView {

    void setMyCallBillList(List<CallDetailEntity.DataEntity> dataEntities);

    void finishActivity();

    void showToast(String msg);
}
