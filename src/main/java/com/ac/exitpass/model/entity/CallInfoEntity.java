/*
 * Holds one call-information response: a success flag, status, message and a single DataEntity.
 * That DataEntity keeps balance, fee unit and amount, total seconds, country name, flag and a time
 * value, all as strings. Accessors only store and return values, and nothing here parses the
 * numeric strings.
 */
package com.ac.exitpass.model.entity;

import java.io.Serializable;

/**
 * 通话信息实体类
 */

public class CallInfoEntity implements Serializable {

    private boolean success;
    private String status;
    private String msg;
    /**
     * A single object rather than a list; it is null until setData is called, so callers check it
     * before reading its fields.
     */
    private DataEntity data;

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

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }


    /**
     * Every field is a String, including the amounts and seconds, so a caller doing arithmetic
     * must parse them and handle null or non-numeric text.
     */
    public static class DataEntity implements Serializable {

        private String Balance;
        private String FeeUnit;
        private String FeeMoney;
        private String TotalSec;
        private String CountryName;
        private String NationalFlag;
        private String CalledNowTime;

        public String getBalance() {
            return Balance;
        }

        /**
         * Here and in the setters below, the parameter differs from the field only in case, so the
         * unqualified name on the left resolves to the field.
         */
        public void setBalance(String balance) {
            Balance = balance;
        }

        public String getFeeUnit() {
            return FeeUnit;
        }

        public void setFeeUnit(String feeUnit) {
            FeeUnit = feeUnit;
        }

        public String getFeeMoney() {
            return FeeMoney;
        }

        public void setFeeMoney(String feeMoney) {
            FeeMoney = feeMoney;
        }

        public String getTotalSec() {
            return TotalSec;
        }

        public void setTotalSec(String totalSec) {
            TotalSec = totalSec;
        }

        public String getCountryName() {
            return CountryName;
        }

        public void setCountryName(String countryName) {
            CountryName = countryName;
        }

        public String getNationalFlag() {
            return NationalFlag;
        }

        public void setNationalFlag(String nationalFlag) {
            NationalFlag = nationalFlag;
        }

        public String getCalledNowTime() {
            return CalledNowTime;
        }

        public void setCalledNowTime(String calledNowTime) {
            CalledNowTime = calledNowTime;
        }
    }
}
