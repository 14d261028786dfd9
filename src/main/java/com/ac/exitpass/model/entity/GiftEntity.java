/*
 * Holds one response listing account charge records: a success flag, status, message and a list of
 * DataEntity entries. Unlike the string-based entities beside it, each entry keeps money as double
 * and counters and identifiers as int. Each entry records the charge amount with the balance
 * before and after, the points added with the points before and after, and a charge type, remote
 * IP, remark, creation date and agency ID. Accessors only store and return values.
 */
package com.ac.exitpass.model.entity;

import java.io.Serializable;
import java.util.List;

public class GiftEntity implements Serializable{


    private boolean success;
    private String status;
    private String msg;
    /**
     * Null until setData is called; getData returns the stored reference itself.
     */
    private List<DataEntity> data;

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

    public List<DataEntity> getData() {
        return data;
    }

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    public static class DataEntity implements Serializable {

        private int AutoNum;
        /**
         * Being an int, this holds at most 2147483647 and cannot keep leading zeros, so a longer
         * or zero-prefixed account would not fit here unchanged.
         */
        private int Account;
        /**
         * The three amounts are doubles, so decimal values are approximate: adding 0.1 and 0.2
         * gives 0.30000000000000004, and displayed sums may need rounding.
         */
        private double ChargeMoney;
        private double OldBalance;
        private double CurrBalance;
        private int ChargeType;
        private int AddPoints;
        private int OldPoints;
        /**
         * Nothing here ties CurrBalance to OldBalance plus ChargeMoney, or CurrPoints to OldPoints
         * plus AddPoints; each value is kept exactly as set.
         */
        private int CurrPoints;
        private String RemoteIP;
        private String Remark;
        private String CreateDate;
        private int AgencyID;

        public int getAutoNum() {
            return AutoNum;
        }

        public void setAutoNum(int AutoNum) {
            this.AutoNum = AutoNum;
        }

        public int getAccount() {
            return Account;
        }

        public void setAccount(int Account) {
            this.Account = Account;
        }

        public double getChargeMoney() {
            return ChargeMoney;
        }

        public void setChargeMoney(double ChargeMoney) {
            this.ChargeMoney = ChargeMoney;
        }

        public double getOldBalance() {
            return OldBalance;
        }

        public void setOldBalance(double OldBalance) {
            this.OldBalance = OldBalance;
        }

        public double getCurrBalance() {
            return CurrBalance;
        }

        public void setCurrBalance(double CurrBalance) {
            this.CurrBalance = CurrBalance;
        }

        public int getChargeType() {
            return ChargeType;
        }

        public void setChargeType(int ChargeType) {
            this.ChargeType = ChargeType;
        }

        public int getAddPoints() {
            return AddPoints;
        }

        public void setAddPoints(int AddPoints) {
            this.AddPoints = AddPoints;
        }

        public int getOldPoints() {
            return OldPoints;
        }

        public void setOldPoints(int OldPoints) {
            this.OldPoints = OldPoints;
        }

        public int getCurrPoints() {
            return CurrPoints;
        }

        public void setCurrPoints(int CurrPoints) {
            this.CurrPoints = CurrPoints;
        }

        public String getRemoteIP() {
            return RemoteIP;
        }

        public void setRemoteIP(String RemoteIP) {
            this.RemoteIP = RemoteIP;
        }

        public String getRemark() {
            return Remark;
        }

        public void setRemark(String Remark) {
            this.Remark = Remark;
        }

        public String getCreateDate() {
            return CreateDate;
        }

        public void setCreateDate(String CreateDate) {
            this.CreateDate = CreateDate;
        }

        public int getAgencyID() {
            return AgencyID;
        }

        public void setAgencyID(int AgencyID) {
            this.AgencyID = AgencyID;
        }
    }
}
