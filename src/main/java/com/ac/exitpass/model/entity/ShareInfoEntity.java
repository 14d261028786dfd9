/*
 * Models the share-content response: a success flag, status, message and DataEntity rows giving a
 * title, body text and URL for sharing.
 */
package com.ac.exitpass.model.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 分享内容的实体类
 */
public class ShareInfoEntity implements Serializable {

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
     * Rows are read-only, and a caller picking a share text must cope with a null or empty data
     * list itself.
     */
    public static class DataEntity implements Serializable {

        private String ShareTitle;
        private String ShareContent;
        private String ShareUrl;

        public String getShareTitle() {
            return ShareTitle;
        }

        public String getShareContent() {
            return ShareContent;
        }

        public String getShareUrl() {
            return ShareUrl;
        }
    }
}
