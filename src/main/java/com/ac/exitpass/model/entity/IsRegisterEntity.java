/*
 * Read-only reply to a registration check: the common success/status/msg envelope plus account and
 * phone strings. There are no setters, so values come from deserialization.
 */
package com.ac.exitpass.model.entity;

import java.io.Serializable;

/**
 * 手机号是否注册的实体类
 */
public class IsRegisterEntity implements Serializable {

    private boolean success;
    private String status;
    private String msg;
    private String account;
    private String phone;

    public boolean isSuccess() {
        return success;
    }

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public String getAccount() {
        return account;
    }

    public String getPhone() {
        return phone;
    }
}
