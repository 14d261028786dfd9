/*
 * Read-only reply with the common success/status/msg envelope and the agreement body as one
 * string. It has no setters.
 */
package com.ac.exitpass.model.entity;

import java.io.Serializable;

/**
 * 服务协议的实体类
 */
public class AgreementEntity implements Serializable {

    private boolean success;
    private String status;
    private String msg;
    private String agreement;   //HTML

    public boolean isSuccess() {
        return success;
    }

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public String getAgreement() {
        return agreement;
    }
}
