/*
 * A mutable name, phone and time holder for dial-pad suggestions, set through setters and, unlike
 * the response entities, not Serializable.
 */
package com.ac.exitpass.model.entity;

/**
 * 拨号盘联想号码的实体类
 */
public class TipCallEntity {

    private String name;
    private String phone;
    private String time;            //通讯录为"", 通话记录为通话时间

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
