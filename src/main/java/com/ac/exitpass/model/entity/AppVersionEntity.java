/*
 * Version check reply: the common success/status/msg envelope plus a list of release records in
 * data. Each record holds notes, a download URL and an update time, all as strings.
 */
package com.ac.exitpass.model.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 版本更新的实体类
 */
public class AppVersionEntity implements Serializable {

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

    /**
     * Serializable like the outer class, so a record can be passed on its own.
     */
    public static class DataEntity implements Serializable {

        private String ApkRemark;
        private String ApkHttpURL;
        private String ApkUpdateTime;

        public String getApkRemark() {
            return ApkRemark;
        }

        public String getApkHttpURL() {
            return ApkHttpURL;
        }

        public String getApkUpdateTime() {
            return ApkUpdateTime;
        }
    }
}
