/*
 * Account summary reply: the common success/status/msg envelope plus records in data. Each record
 * holds balance, points and gift amount, all as strings with no setters.
 */
package com.ac.exitpass.model.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 账户信息的实体类
 */
public class MeEntity implements Serializable {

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
     * A subset of the record fields in LoginBackEntity, using the same names.
     */
    public static class DataEntity implements Serializable {

        private String Balance;
        private String Points;
        private String GiftAmount;

        public String getBalance() {
            return Balance;
        }

        public String getPoints() {
            return Points;
        }

        public String getGiftAmount() {
            return GiftAmount;
        }
    }
}
