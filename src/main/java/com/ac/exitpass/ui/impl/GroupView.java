/*
 * Receives a whole ContactGroupEntityList object rather than a plain list; also offers
 * finishActivity and showToast.
 */
package com.ac.exitpass.ui.impl;

import com.ac.exitpass.model.entity.ContactGroupEntityList;

public interface GroupView {

    void setContactGroupEntityList(ContactGroupEntityList contactGroupEntityList);

    void finishActivity();

    void showToast(String msg);
}
