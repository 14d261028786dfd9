/*
 * Models an international rate response: a success flag, status and message, and a list of
 * DataEntity rows describing a call type, rate name, next-tier amount and country prefix. Unlike
 * the outer class, the rows are mutable through setters, so code can build or adjust rows directly
 * as well as read deserialized ones.
 */
package com.ac.exitpass.model.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 国际费率的实体类
 */
public class RateEntity implements Serializable {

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

        /**
         * Kept as a string like every other row field, and none of the setters validates its
         * input.
         */
        private String callType;
        private String rateName;   //费率名称
        private String nextMoney;   //下一阶梯金额
        private String prefix;   //国家前缀

        public String getCallType() {
            return callType;
        }

        public void setCallType(String callType) {
            this.callType = callType;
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

        public String getPrefix() {
            return prefix;
        }

        public void setPrefix(String prefix) {
            this.prefix = prefix;
        }
    }
}
