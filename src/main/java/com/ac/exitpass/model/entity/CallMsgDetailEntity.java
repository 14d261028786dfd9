/*
 * Message detail reply: the common success/status/msg envelope plus a list of message records in
 * data. Each record holds id, sender, status, talk time, creation time and recording address as
 * strings.
 */
package com.ac.exitpass.model.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 来电留言详情的实体类
 */
public class CallMsgDetailEntity implements Serializable {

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

        private String Id;
        private String Sender;
        private String Status;   //"0"未读
        private String TalkTime;
        private String CreateTime;
        private String WavFile;   //录音地址

        public String getId() {
            return Id;
        }

        public String getSender() {
            return Sender;
        }

        public String getStatus() {
            return Status;
        }

        /**
         * The record's only mutable field. It lets a caller change the status in place, for
         * example away from "0", without refetching.
         */
        public void setStatus(String status) {
            Status = status;
        }

        public String getTalkTime() {
            return TalkTime;
        }

        public String getCreateTime() {
            return CreateTime;
        }

        public String getWavFile() {
            return WavFile;
        }
    }
}
