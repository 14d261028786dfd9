/*
 * Receives a list of system message data beans; also offers finishActivity and showToast.
 */
package com.ac.exitpass.ui.impl;

import com.ac.exitpass.model.entity.SystemMsgEntity;

import java.util.List;

public interface SystemMsgView {

    void getSystemMsg(List<SystemMsgEntity.DataBean> dataBeanList);

    void finishActivity();

    void showToast(String msg);
}
