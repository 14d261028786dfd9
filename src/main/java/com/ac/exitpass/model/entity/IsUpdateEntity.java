/*
 * Read-only reply giving the last update time as a string in the noted pattern. Callers must parse
 * it before comparing.
 */
package com.ac.exitpass.model.entity;

import java.io.Serializable;

/**
 * 费率更新时间的实体类
 */
public class IsUpdateEntity implements Serializable {

    private boolean success;
    private String status;
    private String msg;
    private String lastDate;   //yyyy-MM-dd HH:mm:ss

    public boolean isSuccess() {
        return success;
    }

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public String getLastDate() {
        return lastDate;
    }
}
