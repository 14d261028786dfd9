/*
 * Generic read-only reply on the common success/status/msg envelope.
 */
package com.ac.exitpass.model.entity;

import java.io.Serializable;

/**
 * 通用返回的实体类(签到时带isSign、currPoints)
 */
public class CustomBackEntity implements Serializable {

    private boolean success;
    private String status;
    private String msg;
    /**
     * A primitive boolean, so a reply without this field reads false.
     */
    private boolean isSign;   //签到查询
    /**
     * Points are kept as a string, which is null when absent.
     */
    private String currPoints;   //签到后的积分

    public boolean isSuccess() {
        return success;
    }

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isSign() {
        return isSign;
    }

    public String getCurrPoints() {
        return currPoints;
    }
}
