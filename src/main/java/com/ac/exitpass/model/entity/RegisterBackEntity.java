/*
 * Models a bare reply that carries only a success flag, a status and a message, exposed through
 * getters, with no list payload.
 */
package com.ac.exitpass.model.entity;

import java.io.Serializable;

/**
 * 注册/改密/反馈返回的实体类
 */
public class RegisterBackEntity implements Serializable {

    private boolean success;
    private String status;
    private String msg;

    public boolean isSuccess() {
        return success;
    }

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}
