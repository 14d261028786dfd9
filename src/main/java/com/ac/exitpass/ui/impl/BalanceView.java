/*
 * Receives a list of balance data entries; also offers finishActivity and showToast.
 */
package com.ac.exitpass.ui.impl;

import com.ac.exitpass.model.entity.BalanceEntity;

import java.util.List;

public interface BalanceView {

    void getBalanceList(List<BalanceEntity.DataEntity> dataEntities);

    void finishActivity();

    void showToast(String msg);
}
