/*
 * Country list reply: the common success/status/msg envelope plus records in data. Each record
 * holds name, code and time difference as read-only strings, plus one locally set sort key.
 */
package com.ac.exitpass.model.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 国家和地区的实体类
 */
public class CountryCodeEntity implements Serializable {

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

        private String CnName;
        private String ZipCode;   //区号
        private String TimeDifference;
        /**
         * Marked transient, so Java serialization drops it. A record that is serialized and
         * restored comes back with pinYin null and needs setPinYin again.
         */
        private transient String pinYin;   //本地排序用, 不在JSON里

        public String getCnName() {
            return CnName;
        }

        public String getZipCode() {
            return ZipCode;
        }

        public String getTimeDifference() {
            return TimeDifference;
        }

        public String getPinYin() {
            return pinYin;
        }

        public void setPinYin(String pinYin) {
            this.pinYin = pinYin;
        }
    }
}
