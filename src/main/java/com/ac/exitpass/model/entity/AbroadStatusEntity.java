/*
 * Read-only reply carrying the shared success/status/msg envelope plus the mode code. It has no
 * setters or constructor, so its fields are populated by deserialization.
 */
package com.ac.exitpass.model.entity;

import java.io.Serializable;

/**
 * 国内/出国模式状态的实体类
 */
public class AbroadStatusEntity implements Serializable {

    private boolean success;
    private String status;
    private String msg;
    private String isAbroad;   //0关闭 1/2国内模式 3-6出国模式

    public boolean isSuccess() {
        return success;
    }

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public String getIsAbroad() {
        return isAbroad;
    }
}
