/*
 * Models a list response for schedule entries: a success flag, status, message and DataEntity
 * rows. Each row has an id, content text, a combined date-time string, a reminder type, a name and
 * a time difference, all kept as raw strings behind read-only getters.
 */
package com.ac.exitpass.model.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 行程的实体类(佣金提现也用它解析)
 */
public class MyTravelEntity implements Serializable {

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
        private String Content;
        private String ScheduleDate;   //日期 时间
        /**
         * A plain string, not an enum, so an unexpected value reaches callers unchanged.
         */
        private String RemindType;   //Day/Hour/NoN/Point
        private String CnName;
        private String TimeDifference;

        public String getId() {
            return Id;
        }

        public String getContent() {
            return Content;
        }

        public String getScheduleDate() {
            return ScheduleDate;
        }

        public String getRemindType() {
            return RemindType;
        }

        public String getCnName() {
            return CnName;
        }

        public String getTimeDifference() {
            return TimeDifference;
        }
    }
}
