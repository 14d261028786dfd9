/*
 * Supplies a money string and receives a ChangeMoneyEntity through setExChangePointsRules; also
 * offers moveToIndex, finishActivity and showToast.
 */
package com.ac.exitpass.ui.impl;

import com.ac.exitpass.model.entity.ChangeMoneyEntity;

public interface ChangeMoneyView {

    String getMoney();

    void setExChangePointsRules(ChangeMoneyEntity changeMoneyEntity);

    void moveToIndex();

    void finishActivity();

    void showToast(String msg);
}
