/*
 * Models the avatar upload reply: a success flag, status and message, plus the string address of
 * the uploaded photo, all exposed through getters only.
 */
package com.ac.exitpass.model.entity;

import java.io.Serializable;

/**
 * 上传头像返回的实体类
 */
public class PhotoEntity implements Serializable {

    private boolean success;
    private String status;
    private String msg;
    private String photo;   //头像地址

    public boolean isSuccess() {
        return success;
    }

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public String getPhoto() {
        return photo;
    }
}
