package com.ac.exitpass.ui.impl;

import com.ac.exitpass.model.entity.SpeechEntity;

import java.util.List;

/**
 * Speech list screen; setting the system default reports back the reply message.
 */
public interface SpeechView {

    void getSpeechList(List<SpeechEntity.DataBean> dataBeanList);

    void setSystemSpeechDefaultSuccess(String msg);

    void finishActivity();

    void showToast(String msg);
}
