/*
 * Supplies abroad and home code strings and receives an AbroadStatusEntity through setMode; also
 * offers finishActivity and showToast.
 */
package com.ac.exitpass.ui.impl;

import com.ac.exitpass.model.entity.AbroadStatusEntity;

public interface ModeSwitchView {

    String getAbroadCode();

    String getHomeCode();

    void setMode(AbroadStatusEntity abroadStatusEntity);

    void finishActivity();

    void showToast(String msg);
}
