/*
 * Receives a list of points data entries; also offers finishActivity and showToast.
 */
package com.ac.exitpass.ui.impl;

import com.ac.exitpass.model.entity.PointsEntity;

import java.util.List;

public interface PointsView {

    void getPointsList(List<PointsEntity.DataEntity> dataEntityList);

    void finishActivity();

    void showToast(String msg);
}
