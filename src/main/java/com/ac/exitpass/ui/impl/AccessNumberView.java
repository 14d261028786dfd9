/*
 * Single callback handing the implementer an access number string.
 */
package com.ac.exitpass.ui.impl;

public interface AccessNumberView {
    void getAccessNumber(String accessNumber);
}
