/*
 * Mutable group of contacts with an id and a name, set and read through plain accessors.
 */
package com.ac.exitpass.model.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 联系人群组的实体类(字段名即上传/下发的JSON字段)
 */
public class ContactGroupEntity implements Serializable {

    private int groupId;
    private String groupName;
    /**
     * Null until setContactList is called. The setter stores the given list itself, so later
     * changes to that list show here.
     */
    private ArrayList<ContactEntity> contactList;

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public ArrayList<ContactEntity> getContactList() {
        return contactList;
    }

    public void setContactList(ArrayList<ContactEntity> contactList) {
        this.contactList = contactList;
    }
}
