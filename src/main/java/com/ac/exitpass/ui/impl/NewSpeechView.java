/*
 * Supplies a file title, selected names and ids, a wav id and an isDefault value that is a String
 * rather than a boolean; receives a record reply bean through moveToIndex and a delete-success
 * signal.
 */
package com.ac.exitpass.ui.impl;

import com.ac.exitpass.model.entity.RecordBackEntity;

public interface NewSpeechView {

    String getFileTitle();

    String getSelectedNames();

    String getSelectedIds();

    String getWavId();

    void moveToIndex(RecordBackEntity.DataBean dataBean);

    String isDefault();

    void delRecordSuccess();

    void finishActivity();

    void showToast(String msg);
}
