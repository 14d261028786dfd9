/*
 * Read-only agent commission reply on the common success/status/msg envelope. Values come from
 * deserialization, since there are no setters.
 */
package com.ac.exitpass.model.entity;

import java.io.Serializable;

/**
 * 代理商佣金余额的实体类
 */
public class AgentEntity implements Serializable {

    private boolean success;
    private String status;
    private String msg;
    /**
     * The only numeric field here. As a primitive double, a missing balance reads 0.0, while the
     * string fields read null.
     */
    private double balance;
    private String totalComAmount;   //累计佣金
    private String parson;   //推荐人数

    public boolean isSuccess() {
        return success;
    }

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public double getBalance() {
        return balance;
    }

    public String getTotalComAmount() {
        return totalComAmount;
    }

    public String getParson() {
        return parson;
    }
}
