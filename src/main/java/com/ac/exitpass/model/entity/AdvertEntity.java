/*
 * Holds one advert response as plain mutable state: a success flag, status and message strings,
 * and a list of DataEntity records. Each record describes one advert with its title, content,
 * link, picture, type, owner and date fields. Every accessor only reads or writes its field, with
 * no checks or conversion, so callers must handle nulls themselves.
 */
package com.ac.exitpass.model.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 广告接口实体类
 */

public class AdvertEntity implements Serializable {


    /**
     * Defaults to false until set, so an object whose setter was never called reads as
     * unsuccessful.
     */
    private boolean success;
    private String status;
    private String msg;
    /**
     * Null until setData is called; the getter returns the stored list reference itself, so
     * changes made through it show in this object.
     */
    private List<DataEntity> data;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<DataEntity> getData() {
        return data;
    }

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    /**
     * Static nested, so a record can be built without an outer instance; it is Serializable
     * because serializing the outer object also serializes every element of its list.
     */
    public static class DataEntity implements Serializable {

        private int Id;
        private String AdTitle;
        private String AdContent;
        private String AdUrl;
        private String AdPicture;
        private int AdType;
        private int AdBelong;
        /**
         * The three dates are raw strings; nothing here parses or orders them.
         */
        private String AdBeginDate;
        private String AdEndDate;
        private String AdCreateDate;
        private String AdPictureUrl;

        public int getId() {
            return Id;
        }

        public void setId(int Id) {
            this.Id = Id;
        }

        public String getAdTitle() {
            return AdTitle;
        }

        public void setAdTitle(String AdTitle) {
            this.AdTitle = AdTitle;
        }

        public String getAdContent() {
            return AdContent;
        }

        public void setAdContent(String AdContent) {
            this.AdContent = AdContent;
        }

        public String getAdUrl() {
            return AdUrl;
        }

        public void setAdUrl(String AdUrl) {
            this.AdUrl = AdUrl;
        }

        public String getAdPicture() {
            return AdPicture;
        }

        public void setAdPicture(String AdPicture) {
            this.AdPicture = AdPicture;
        }

        public int getAdType() {
            return AdType;
        }

        public void setAdType(int AdType) {
            this.AdType = AdType;
        }

        public int getAdBelong() {
            return AdBelong;
        }

        public void setAdBelong(int AdBelong) {
            this.AdBelong = AdBelong;
        }

        public String getAdBeginDate() {
            return AdBeginDate;
        }

        public void setAdBeginDate(String AdBeginDate) {
            this.AdBeginDate = AdBeginDate;
        }

        public String getAdEndDate() {
            return AdEndDate;
        }

        public void setAdEndDate(String AdEndDate) {
            this.AdEndDate = AdEndDate;
        }

        public String getAdCreateDate() {
            return AdCreateDate;
        }

        public void setAdCreateDate(String AdCreateDate) {
            this.AdCreateDate = AdCreateDate;
        }

        public String getAdPictureUrl() {
            return AdPictureUrl;
        }

        /**
         * The parameter differs from the field only in case, so the bare name on the left resolves
         * to the field; giving the parameter the field's exact name would make this a
         * self-assignment.
         */
        public void setAdPictureUrl(String adPictureUrl) {
            AdPictureUrl = adPictureUrl;
        }
    }
}
