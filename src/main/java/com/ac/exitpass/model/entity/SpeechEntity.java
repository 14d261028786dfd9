/*
 * Models a voice-file list response: a success flag, status, message and DataBean rows. Each row
 * describes one recording with its id, URL, title, default flag, type, length in seconds, creation
 * date, genre code, and the ids and names of linked contact groups.
 */
package com.ac.exitpass.model.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 语音文件的实体类
 */
public class SpeechEntity implements Serializable {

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
        private String wavurl;   //录音地址
        private String title;
        private int isDefault;   //1为默认
        /**
         * An int code, unlike the genre field below, which keeps its code as a string.
         */
        private int wavType;
        private String times;   //秒
        private String createDate;
        private String genre;   //0私人 1免打扰 2会议 3行程
        /**
         * Ids and display names are two separate strings, and this class does not link one to the
         * other.
         */
        private String linkmanGroupIds;
        private String linkmanGroupNames;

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

        public int getWavType() {
            return wavType;
        }

        public String getTimes() {
            return times;
        }

        public String getCreateDate() {
            return createDate;
        }

        public String getGenre() {
            return genre;
        }

        public String getLinkmanGroupIds() {
            return linkmanGroupIds;
        }

        public String getLinkmanGroupNames() {
            return linkmanGroupNames;
        }
    }
}
