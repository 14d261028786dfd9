/*
 * Both reads and sets an int method, and receives a list of travel data entries; also offers
 * finishActivity and showToast.
 */
package com.ac.exitpass.ui.impl;

import com.ac.exitpass.model.entity.MyTravelEntity;

import java.util.List;

public interface MyTravelView {

    int getMethod();

    void setMethod(int method);

    void getMyTravelList(List<MyTravelEntity.DataEntity> dataEntityList);

    void finishActivity();

    void showToast(String msg);
}
