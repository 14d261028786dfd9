/*
 * Represents one rate-query response: a success flag, status, message, a row count and a list of
 * DataBean records. Each record gives a call type, Chinese name, flag, next-tier amount, rate
 * name, prefix and a field named na. Accessors only store and return.
 */
package com.ac.exitpass.model.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 国际费率查询的实体类
 */

public class CustomCountryRateEntity implements Serializable{

    private boolean success;
    private String status;
    private String msg;
    /**
     * Stored separately from data and never compared with it, so getRowscount and the list size
     * can differ; it reads 0 when never set.
     */
    private int rowscount;
    private List<DataBean> data;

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

    public int getRowscount() {
        return rowscount;
    }

    public void setRowscount(int rowscount) {
        this.rowscount = rowscount;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Static nested and Serializable, so the list can be serialized along with its outer object;
     * all seven fields are Strings, including nextMoney, which callers must parse before any
     * numeric use.
     */
    public static class DataBean implements Serializable {

        private String callType;
        private String chineseName;
        private String na;
        private String flag;
        private String nextMoney;           //下一阶梯金额
        private String rateName;            //费率名称
        /**
         * As a String, the prefix keeps any leading zeros that an integer field would lose.
         */
        private String prefix;          //国家前缀

        public String getPrefix() {
            return prefix;
        }

        public void setPrefix(String prefix) {
            this.prefix = prefix;
        }



        public String getRateName() {
            return rateName;
        }

        public void setRateName(String rateName) {
            this.rateName = rateName;
        }

        public String getNextMoney() {
            return nextMoney;
        }

        public void setNextMoney(String nextMoney) {
            this.nextMoney = nextMoney;
        }

        public String getCallType() {
            return callType;
        }

        public void setCallType(String callType) {
            this.callType = callType;
        }

        public String getChineseName() {
            return chineseName;
        }

        public void setChineseName(String chineseName) {
            this.chineseName = chineseName;
        }

        public String getNa() {
            return na;
        }

        public void setNa(String na) {
            this.na = na;
        }

        public String getFlag() {
            return flag;
        }

        public void setFlag(String flag) {
            this.flag = flag;
        }
    }


}
