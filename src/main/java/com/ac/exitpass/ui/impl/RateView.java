/*
 * Supplies a content string and an int type, and receives rate entries and custom country rate
 * beans through two separate list callbacks; also offers finishActivity and showToast.
 */
package com.ac.exitpass.ui.impl;

import com.ac.exitpass.model.entity.CustomCountryRateEntity;
import com.ac.exitpass.model.entity.RateEntity;

import java.util.List;

public interface RateView {

    void getRateList(List<RateEntity.DataEntity> rateList);

    void getCustomCountryRateList(List<CustomCountryRateEntity.DataBean> dataBeanList);

    String getContent();

    int getType();

    void finishActivity();

    void showToast(String msg);
}
