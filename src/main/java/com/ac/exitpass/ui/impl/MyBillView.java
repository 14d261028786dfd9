/*
 * Receives a list of bill data entries; also offers finishActivity and showToast.
 */
package com.ac.exitpass.ui.impl;

import com.ac.exitpass.model.entity.MyBillEntity;

import java.util.List;

public interface MyBillView {

    void getMyBillList(List<MyBillEntity.DataEntity> dataEntityList);

    void finishActivity();

    void showToast(String msg);
}
