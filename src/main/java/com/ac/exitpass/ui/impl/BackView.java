/*
 * Supplies content, mail and type strings and a list of path strings, plus moveToIndex,
 * finishActivity and showToast.
 */
package com.ac.exitpass.ui.impl;

import java.util.List;

public interface BackView {

    String getContent();

    String getMail();

    String getType();

    List<String> getPath();

    void moveToIndex();

    void finishActivity();

    void showToast(String msg);
}
