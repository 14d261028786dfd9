/*
 * Models a points-history response: a success flag, status and message, the current points and the
 * maximum exchangeable cash, and a list of DataEntity rows. Each row records a date, the points
 * added, the balance after them and a remark, all as strings.
 */
package com.ac.exitpass.model.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 积分记录的实体类
 */
public class PointsEntity implements Serializable {

    private boolean success;
    private String status;
    private String msg;
    private String currPoints;
    private String maxExchangeCash;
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

    public String getCurrPoints() {
        return currPoints;
    }

    public String getMaxExchangeCash() {
        return maxExchangeCash;
    }

    public List<DataEntity> getData() {
        return data;
    }

    public static class DataEntity implements Serializable {

        private String CreateDate;
        private String AddPoints;
        /**
         * Per-row balance, kept separately from the top-level currPoints field.
         */
        private String CurrPoints;
        private String Remark;

        public String getCreateDate() {
            return CreateDate;
        }

        public String getAddPoints() {
            return AddPoints;
        }

        public String getCurrPoints() {
            return CurrPoints;
        }

        public String getRemark() {
            return Remark;
        }
    }
}
