/*
 * Immutable wrapper around one message string, set once in the constructor.
 */
package com.ac.exitpass.model.entity;

/**
 * 极光推送的EventBus消息
 */
public class JPushEventbusMessageEntity {

    private String msg;

    public JPushEventbusMessageEntity(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
