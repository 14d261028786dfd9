package com.ac.exitpass.ui.impl;

import com.ac.exitpass.model.entity.SpeechEntity;

import java.util.List;

/**
 * Speech list screen; a default selection reports back the brandId.
 */
public interface SpeechView {

    void getSpeechList(List<SpeechEntity.DataBean> dataBeanList);

    void setSystemSpeechDefaultSuccess(String brandId);

    void finishActivity();

    void showToast(String msg);
}
