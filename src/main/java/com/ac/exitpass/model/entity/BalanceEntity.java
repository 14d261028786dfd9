/*
 * Balance history reply: the common success/status/msg envelope, the current balance as a string,
 * and a list of entries in data. Neither class has setters.
 */
package com.ac.exitpass.model.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 余额记录的实体类
 */
public class BalanceEntity implements Serializable {

    private boolean success;
    private String status;
    private String msg;
    /**
     * Kept as a String, unlike the double balance in AgentEntity.
     */
    private String balance;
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

    public String getBalance() {
        return balance;
    }

    public List<DataEntity> getData() {
        return data;
    }

    /**
     * One balance change. Money and CurrBalance are strings, so any arithmetic needs parsing
     * first.
     */
    public static class DataEntity implements Serializable {

        private String CreateDate;
        private String Money;   //金额
        private String CurrBalance;
        private String Remark;
        private String TotalSec;   //"0"为充值, 其他为通话扣费

        public String getCreateDate() {
            return CreateDate;
        }

        public String getMoney() {
            return Money;
        }

        public String getCurrBalance() {
            return CurrBalance;
        }

        public String getRemark() {
            return Remark;
        }

        public String getTotalSec() {
            return TotalSec;
        }
    }
}
