/*
 * Message list reply: the common success/status/msg envelope plus summary records in data with id,
 * sender, status and creation time. The records in CallMsgDetailEntity add talk time and a
 * recording address.
 */
package com.ac.exitpass.model.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 来电留言列表的实体类
 */
public class CallMsgEntity implements Serializable {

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
     * Read-only; unlike the detail record, its status cannot be changed here.
     */
    public static class DataEntity implements Serializable {

        private String Id;
        private String Sender;
        private String Status;   //"0"未读
        private String CreateTime;

        public String getId() {
            return Id;
        }

        public String getSender() {
            return Sender;
        }

        public String getStatus() {
            return Status;
        }

        public String getCreateTime() {
            return CreateTime;
        }
    }
}
