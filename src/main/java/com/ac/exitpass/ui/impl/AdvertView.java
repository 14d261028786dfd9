/*
 * Receives a list of advert data entries, and also offers finishActivity and showToast.
 */
package com.ac.exitpass.ui.impl;

import com.ac.exitpass.model.entity.AdvertEntity;

import java.util.List;

public interface AdvertView {

    void getAdvert(List<AdvertEntity.DataEntity> advertEntities);

    void finishActivity();

    void showToast(String msg);
}
