/*
 * Models a recharge-history response: a success flag, status, message and a list of DataEntity
 * rows. Each row carries a creation time, an outcome status, the charged amount and the resulting
 * balance, all as strings, so callers parse any numbers themselves.
 */
package com.ac.exitpass.model.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 充值记录的实体类
 */
public class MyBillEntity implements Serializable {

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

        private String CreateTime;
        private String Status;   //"失败"或成功
        /**
         * Amounts stay exactly as they were received; nothing here rounds or parses them.
         */
        private String ChargeMoney;
        private String CurrentMoney;

        public String getCreateTime() {
            return CreateTime;
        }

        public String getStatus() {
            return Status;
        }

        public String getChargeMoney() {
            return ChargeMoney;
        }

        public String getCurrentMoney() {
            return CurrentMoney;
        }
    }
}
