/*
 * Reply to a lookup: the common success/status/msg envelope plus records in data. Each record
 * holds phone, avatar address, name and account as read-only strings, plus one local-only name.
 */
package com.ac.exitpass.model.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 出境通会员查询的实体类
 */
public class MemoberEntity implements Serializable {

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

        private String Phone;
        private String Url;   //头像地址
        private String Name;
        private String MemoberAccount;
        /**
         * Marked transient, so it is lost when a record is serialized and restored. setContactName
         * is the only way to fill it in code and the only setter in the record.
         */
        private transient String contactName;   //本地联系人名, 不在JSON里

        public String getPhone() {
            return Phone;
        }

        public String getUrl() {
            return Url;
        }

        public String getName() {
            return Name;
        }

        public String getMemoberAccount() {
            return MemoberAccount;
        }

        public String getContactName() {
            return contactName;
        }

        public void setContactName(String contactName) {
            this.contactName = contactName;
        }
    }
}
