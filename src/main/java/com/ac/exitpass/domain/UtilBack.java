package com.ac.exitpass.domain;

/**
 * 描述：请求回调
 */
public interface UtilBack {
    /**
     * 请求成功
     */
    public  void onSuccess(Object response);
    /**
     * 请求失败
     */
    public  void onFailed();
    /**
     * 小圈 dialog 消失
     */
    public  void onLoaddingDialogFinish();
}
