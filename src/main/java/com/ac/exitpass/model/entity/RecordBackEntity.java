/*
 * Models the reply after saving a voice recording: a success flag, status, message, and DataBean
 * rows with the recording id, URL, title, default flag and linked group ids. All values are
 * read-only and are set only by deserialization.
 */
package com.ac.exitpass.model.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 保存语音返回的实体类
 */
public class RecordBackEntity implements Serializable {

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

        private String wavid;
        private String wavurl;
        private String title;
        private int isDefault;
        /**
         * Group ids arrive as one string, and any splitting into separate ids is left to the
         * caller.
         */
        private String linkmanGroupIds;

        public String getWavid() {
            return wavid;
        }

        public String getWavurl() {
            return wavurl;
        }

        public String getTitle() {
            return title;
        }

        public int getIsDefault() {
            return isDefault;
        }

        public String getLinkmanGroupIds() {
            return linkmanGroupIds;
        }
    }
}
