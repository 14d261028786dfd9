/*
 * Subclass of NetUpLoadTask that changes only how the call is built: the parameter is handed to
 * urlApi.postData.
 */
package com.ac.exitpass.domain;

import android.content.Context;
import android.view.View;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;

/**
 * 描述：表单 POST 请求，其余同 NetUpLoadTask
 */
public class NetPostTask<I, P, O> extends NetUpLoadTask<I, P, O> {

	public NetPostTask(Context context, String path, Map<String, View> viewMap, UtilBack utilBack) {
		super(context, path, viewMap, utilBack);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected Call<ResponseBody> createCall(UrlApi urlApi, String path, I param) {
		return urlApi.postData(path, (Map<String, String>) param);
	}
}
