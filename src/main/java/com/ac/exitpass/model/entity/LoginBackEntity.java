/*
 * Login reply: the common success/status/msg envelope plus a list of account records in data.
 * Every record field is a String with a getter and no setter. Values therefore arrive through
 * deserialization, and callers must parse numbers and flags themselves.
 */
package com.ac.exitpass.model.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 登录返回的实体类
 */
public class LoginBackEntity implements Serializable {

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
     * Account record covering identity (account, phone numbers, email, name, photo), money and
     * points, codes, role and agency, plus flag fields.
     */
    public static class DataEntity implements Serializable {

        private String Account;
        private String FirstPhoneNum;
        private String ForeignMobile;
        /**
         * Balance, GiftAmount and Points are text; parse them before any arithmetic.
         */
        private String Balance;
        private String PassWord;
        private String Email;
        /**
         * IsAbroad, IsPush and IsSign are strings as well, unlike the primitive boolean isSign in
         * CustomBackEntity. A missing value therefore reads null rather than false.
         */
        private String IsAbroad;
        private String RecommendCode;
        private String IntroducerCode;
        private String Name;
        private String Photo;
        private String GiftAmount;
        private String Points;
        /**
         * A free string; the class defines no allowed values.
         */
        private String Role;
        private String AgencyName;
        private String AgencyId;
        private String IsPush;
        private String IsSign;

        public String getAccount() {
            return Account;
        }

        public String getFirstPhoneNum() {
            return FirstPhoneNum;
        }

        public String getForeignMobile() {
            return ForeignMobile;
        }

        public String getBalance() {
            return Balance;
        }

        public String getPassWord() {
            return PassWord;
        }

        public String getEmail() {
            return Email;
        }

        public String getIsAbroad() {
            return IsAbroad;
        }

        public String getRecommendCode() {
            return RecommendCode;
        }

        public String getIntroducerCode() {
            return IntroducerCode;
        }

        public String getName() {
            return Name;
        }

        public String getPhoto() {
            return Photo;
        }

        public String getGiftAmount() {
            return GiftAmount;
        }

        public String getPoints() {
            return Points;
        }

        public String getRole() {
            return Role;
        }

        public String getAgencyName() {
            return AgencyName;
        }

        public String getAgencyId() {
            return AgencyId;
        }

        public String getIsPush() {
            return IsPush;
        }

        public String getIsSign() {
            return IsSign;
        }
    }
}
