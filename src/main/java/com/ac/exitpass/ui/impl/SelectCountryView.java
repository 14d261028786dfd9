/*
 * Receives a list of country code data entries, and reports text through showMsg rather than
 * showToast.
 */
package com.ac.exitpass.ui.impl;

import com.ac.exitpass.model.entity.CountryCodeEntity;

import java.util.List;

public interface SelectCountryView {

    void setCountryCode(List<CountryCodeEntity.DataEntity> dataEntities);

    void finishActivity();

    void showMsg(String msg);
}
