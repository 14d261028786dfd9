/*
 * Receives a list of MissCallTipEntity data beans; also offers finishActivity and showToast.
 */
package com.ac.exitpass.ui.impl;

import com.ac.exitpass.model.entity.MissCallTipEntity;

import java.util.List;

public interface MissCallTipView {

    void getMissCallTipList(List<MissCallTipEntity.DataBean> dataBeanList);

    void finishActivity();

    void showToast(String msg);
}
