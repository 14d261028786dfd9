/*
 * Receives a list of gift data entries; also offers finishActivity and showToast.
 */
package com.ac.exitpass.ui.impl;

import com.ac.exitpass.model.entity.GiftEntity;

import java.util.List;

public interface GiftView {

    void getGiftList(List<GiftEntity.DataEntity> dataEntityList);

    void finishActivity();

    void showToast(String msg);
}
