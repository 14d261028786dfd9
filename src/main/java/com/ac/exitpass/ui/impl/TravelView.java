/*
 * Supplies the date, remind, time-zone difference, time-zone name, id and content, all as strings,
 * and receives a list of travel entries through moveToIndex.
 */
package com.ac.exitpass.ui.impl;

import com.ac.exitpass.model.entity.MyTravelEntity;

import java.util.List;

public interface TravelView {

    String getDate();

    String getRemind();

    String getTimeZoneDifference();

    String getTimeZoneName();

    String getId();

    String getContent();

    void moveToIndex(List<MyTravelEntity.DataEntity> dataEntityList);

    void finishActivity();

    void showToast(String msg);
}
