/*
 * Commission history reply: the common success/status/msg envelope plus a list of records in data.
 * Neither class has setters, so everything comes from deserialization.
 */
package com.ac.exitpass.model.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 佣金记录的实体类
 */
public class AgentLogEntity implements Serializable {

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
     * One commission record. Amount, date and status are all kept as strings, so callers must
     * parse or compare them as text.
     */
    public static class DataEntity implements Serializable {

        private String CreateDate;
        private String ComAmount;   //佣金金额
        private String Remark;
        private String Status;   //"待转账"不显示

        public String getCreateDate() {
            return CreateDate;
        }

        public String getComAmount() {
            return ComAmount;
        }

        public String getRemark() {
            return Remark;
        }

        public String getStatus() {
            return Status;
        }
    }
}
