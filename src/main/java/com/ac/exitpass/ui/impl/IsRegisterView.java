/*
 * Supplies a phone string, and receives a boolean register flag together with the IsRegisterEntity
 * in one call.
 */
package com.ac.exitpass.ui.impl;

import com.ac.exitpass.model.entity.IsRegisterEntity;

public interface IsRegisterView {

    String getPhone();

    void registerOrLogin(boolean isRegister, IsRegisterEntity isRegisterEntity);

    void finishActivity();

    void showToast(String msg);
}
