/*
 * Receives one call-info data entry; also offers finishActivity and showToast.
 */
package com.ac.exitpass.ui.impl;

import com.ac.exitpass.model.entity.CallInfoEntity;

public interface LinphoneCallView {

    void setCallInfo(CallInfoEntity.DataEntity dataEntity);

    void finishActivity();

    void showToast(String msg);
}
