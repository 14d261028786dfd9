/*
 * Callbacks that deliver a member list, close the screen, show a message and supply contact phone
 * numbers.
 */
package com.ac.exitpass.ui.impl.listener;

import com.ac.exitpass.model.entity.MemoberEntity;

import java.util.List;

public interface MemobersListener {

    void setMemobers(List<MemoberEntity.DataEntity> memobers);

    void finishActivity();

    void showToast(String msg);

    String[] getContactPhones();

}
