/*
 * Mutable contact record built in code, for example by ContactsQueryHandler. It keeps one main
 * number apart from the full number list.
 */
package com.ac.exitpass.model.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 联系人的实体类(字段名即群组上传/下发的JSON字段)
 */
public class ContactEntity implements Serializable {

    /**
     * Write-only in this class: there is no getter.
     */
    private int contactId;
    private String name;
    private String pinyin;          //排序用拼音
    private String phoneNum;        //主号码
    /**
     * Never null. getPhoneList hands out this same list, so changes made through it change the
     * entity.
     */
    private ArrayList<String> phoneList = new ArrayList<>();
    private String url;             //头像地址
    private int isMemober;          //1为出境通会员
    private int selected;           //0未选 1已选 2禁选

    public void setContactId(int contactId) {
        this.contactId = contactId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    /**
     * Does not touch phoneList; keep the two in step by also calling addPhone.
     */
    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public ArrayList<String> getPhoneList() {
        return phoneList;
    }

    public void addPhone(String phone) {
        phoneList.add(phone);
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Returns the raw int rather than a boolean, so callers must compare the value themselves.
     */
    public int isMemober() {
        return isMemober;
    }

    public void setIsMemober(int isMemober) {
        this.isMemober = isMemober;
    }

    public int isSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }
}
