/*
 * Models a system-message response: a success flag, status, message and DataBean rows, each
 * holding a title, an int type and content text.
 */
package com.ac.exitpass.model.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 系统消息的实体类
 */
public class SystemMsgEntity implements Serializable {

    private boolean success;
    private String status;
    private String msg;
    private List<DataBean> data;

    public boolean isSuccess() {
        return success;
    }

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        private String Title;
        private int Type;   //1-4, 4为行程
        /**
         * Kept whole, so "a/b" stays one string here; splitting on "/" is left to whoever displays
         * it.
         */
        private String Content;   //以"/"分隔

        public String getTitle() {
            return Title;
        }

        public int getType() {
            return Type;
        }

        public String getContent() {
            return Content;
        }
    }
}
