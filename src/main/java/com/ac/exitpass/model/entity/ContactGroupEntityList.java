/*
 * Read-only reply wrapping a list of ContactGroupEntity groups in data, under the common
 * success/status/msg envelope. It has no setters.
 */
package com.ac.exitpass.model.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 联系人群组列表的实体类
 */
public class ContactGroupEntityList implements Serializable {

    private boolean success;
    private String status;
    private String msg;
    private List<ContactGroupEntity> data;

    public boolean isSuccess() {
        return success;
    }

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public List<ContactGroupEntity> getData() {
        return data;
    }
}
