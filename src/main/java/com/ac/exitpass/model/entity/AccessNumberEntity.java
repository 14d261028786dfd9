/*
 * Read-only reply with the common success/status/msg envelope and one access-number string. There
 * are no setters, so values come from deserialization.
 */
package com.ac.exitpass.model.entity;

import java.io.Serializable;

/**
 * 平台接入号的实体类
 */
public class AccessNumberEntity implements Serializable {

    private boolean success;
    private String status;
    private String msg;
    private String accessnumber;

    public boolean isSuccess() {
        return success;
    }

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public String getAccessnumber() {
        return accessnumber;
    }
}
