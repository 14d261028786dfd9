/*
 * Models a missed-call reminder response: a success flag, a status and a message, plus a list of
 * DataBean rows each holding an id, a sender and a creation time as strings. The fields are
 * private with getters only, so an instance is filled by reflection-based deserialization.
 */
package com.ac.exitpass.model.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 漏话提醒的实体类
 */
public class MissCallTipEntity implements Serializable {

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

        private String Id;
        private String Sender;
        private String CreateTime;

        public String getId() {
            return Id;
        }

        public String getSender() {
            return Sender;
        }

        public String getCreateTime() {
            return CreateTime;
        }
    }
}
