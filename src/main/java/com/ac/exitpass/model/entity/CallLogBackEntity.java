/*
 * The outer class has no members and only scopes DataEntity. Unlike the server reply entities,
 * neither class is Serializable, and DataEntity has setters so records can be built in code.
 */
package com.ac.exitpass.model.entity;

/**
 * 本机通话记录的实体类(由CallLogQueryHandler生成)
 */
public class CallLogBackEntity {

    public static class DataEntity {

        /**
         * A primitive int, so an unset id reads 0.
         */
        private int _id;
        private String CalledNO;
        private String CallType;        //呼入/呼出/未接
        private String CachedName;
        private String StartTime;       //yyyy-MM-dd HH:mm:ss
        private String TotalSec;
        private String Url;             //头像地址

        public int get_id() {
            return _id;
        }

        public void set_id(int _id) {
            this._id = _id;
        }

        public String getCalledNO() {
            return CalledNO;
        }

        public void setCalledNO(String CalledNO) {
            this.CalledNO = CalledNO;
        }

        public String getCallType() {
            return CallType;
        }

        public void setCallType(String CallType) {
            this.CallType = CallType;
        }

        /**
         * CachedName can be written but has no getter in this class.
         */
        public void setCachedName(String CachedName) {
            this.CachedName = CachedName;
        }

        public String getStartTime() {
            return StartTime;
        }

        public void setStartTime(String StartTime) {
            this.StartTime = StartTime;
        }

        public String getTotalSec() {
            return TotalSec;
        }

        public void setTotalSec(String TotalSec) {
            this.TotalSec = TotalSec;
        }

        /**
         * Url has no setter in this class, so records built through the setters return null here.
         */
        public String getUrl() {
            return Url;
        }
    }
}
