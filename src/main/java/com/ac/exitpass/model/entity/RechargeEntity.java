/*
 * Models the recharge reply: a success flag, status, message, an order string for the payment
 * step, and DataBean rows listing selectable amounts with a default marker.
 */
package com.ac.exitpass.model.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 充值金额/下单的实体类
 */
public class RechargeEntity implements Serializable {

    private boolean success;
    private String status;
    private String msg;
    private String orderInfo;   //支付宝订单串或微信XML
    private List<DataBean> data;

    public boolean isSuccess() {
        return success;
    }

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public String getOrderInfo() {
        return orderInfo;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        /**
         * A numeric double rather than a string, unlike the amounts in the bill entity, so callers
         * format it for display.
         */
        private double amount;
        private int isDefault;   //1为默认

        public double getAmount() {
            return amount;
        }

        public int getIsDefault() {
            return isDefault;
        }
    }
}
