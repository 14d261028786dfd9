/*
 * Read-only extras payload with two string fields. Because type is a String, its codes are text
 * values, not numbers.
 */
package com.ac.exitpass.model.entity;

import java.io.Serializable;

/**
 * 极光推送附加字段的实体类
 */
public class JPushExtraEntity implements Serializable {

    private String result;   //新余额
    private String type;   //1留言 2漏话

    public String getResult() {
        return result;
    }

    public String getType() {
        return type;
    }
}
