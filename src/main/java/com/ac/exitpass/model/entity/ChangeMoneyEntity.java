/*
 * Carries one response for converting points to gift money. It has the usual success, status and
 * message fields, two top-level settings for the minimum amount and the points-to-gift ratio, and
 * a list of DataBean records. Each record holds, for one account, the old, changed and current
 * values of points and of gift amount, plus a creation date. Accessors only store and return; no
 * arithmetic or checks happen here.
 */
package com.ac.exitpass.model.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 积分转赠款的实体类
 */

public class ChangeMoneyEntity implements Serializable {


    private boolean success;
    private String status;
    private String msg;
    /**
     * Both settings are Strings, so a caller must parse them before comparing or multiplying, and
     * must handle null when they were never set.
     */
    private String minAmount;                   //从服务器请求最小转账金额
    private String exChangePoints;              //从服务器请求积分与赠款的比例
    /**
     * Null until setData is called; the getter hands back the stored reference itself.
     */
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

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public String getMinAmount() {
        return minAmount;
    }

    public void setMinAmount(String minAmount) {
        this.minAmount = minAmount;
    }

    public String getExChangePoints() {
        return exChangePoints;
    }

    public void setExChangePoints(String exChangePoints) {
        this.exChangePoints = exChangePoints;
    }

    /**
     * Nothing here checks that CurrPoints follows from OldPoints and Points, or that
     * CurrGiftAmount follows from OldGiftAmount and GiftAmount; each value is kept exactly as set.
     */
    public static class DataBean implements Serializable {

        private String Account;
        private String OldPoints;
        private String Points;
        private String CurrPoints;
        private String OldGiftAmount;
        private String GiftAmount;
        private String CurrGiftAmount;
        /**
         * Kept as an unparsed string, in whatever format was stored.
         */
        private String CreateDate;

        public String getAccount() {
            return Account;
        }

        public void setAccount(String Account) {
            this.Account = Account;
        }

        public String getOldPoints() {
            return OldPoints;
        }

        public void setOldPoints(String OldPoints) {
            this.OldPoints = OldPoints;
        }

        public String getPoints() {
            return Points;
        }

        public void setPoints(String Points) {
            this.Points = Points;
        }

        public String getCurrPoints() {
            return CurrPoints;
        }

        public void setCurrPoints(String CurrPoints) {
            this.CurrPoints = CurrPoints;
        }

        public String getOldGiftAmount() {
            return OldGiftAmount;
        }

        public void setOldGiftAmount(String OldGiftAmount) {
            this.OldGiftAmount = OldGiftAmount;
        }

        public String getGiftAmount() {
            return GiftAmount;
        }

        public void setGiftAmount(String GiftAmount) {
            this.GiftAmount = GiftAmount;
        }

        public String getCurrGiftAmount() {
            return CurrGiftAmount;
        }

        public void setCurrGiftAmount(String CurrGiftAmount) {
            this.CurrGiftAmount = CurrGiftAmount;
        }

        public String getCreateDate() {
            return CreateDate;
        }

        public void setCreateDate(String CreateDate) {
            this.CreateDate = CreateDate;
        }
    }
}
