/*
 * Call detail reply: the common success/status/msg envelope plus a list of calls in data. Each
 * call is read-only and holds number, start time, duration text, cost and direction.
 */
package com.ac.exitpass.model.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 通话记录(话单)的实体类
 */
public class CallDetailEntity implements Serializable {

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
     * All five fields are strings. StartTime must be parsed with the pattern noted beside it
     * before it can be compared as a time.
     */
    public static class DataEntity implements Serializable {

        private String CalledNO;
        private String StartTime;   //yyyy-MM-dd HH:mm:ss
        private String TotalSecString;   //通话时长
        private String TotalMoney;
        private String CallType;   //呼出/呼入

        public String getCalledNO() {
            return CalledNO;
        }

        public String getStartTime() {
            return StartTime;
        }

        public String getTotalSecString() {
            return TotalSecString;
        }

        public String getTotalMoney() {
            return TotalMoney;
        }

        public String getCallType() {
            return CallType;
        }
    }
}
