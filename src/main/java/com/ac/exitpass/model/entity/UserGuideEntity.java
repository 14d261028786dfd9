/*
 * Models a user-guide response: a success flag, status, message and DataEntity rows, each with a
 * title, body text and creation date as strings.
 */
package com.ac.exitpass.model.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 用户指南的实体类
 */
public class UserGuideEntity implements Serializable {

    private boolean success;
    private String status;
    private String msg;
    private List<DataEntity> data;

    public boolean isSuccess() {
        return success;
    }

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataEntity> getData() {
        return data;
    }

    public static class DataEntity implements Serializable {

        private String Title;
        private String Context;   //正文
        /**
         * Dates are raw strings, so sorting or formatting them happens outside this class.
         */
        private String CreateDate;

        public String getTitle() {
            return Title;
        }

        public String getContext() {
            return Context;
        }

        public String getCreateDate() {
            return CreateDate;
        }
    }
}
