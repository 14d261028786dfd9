/*
 * Subclass of NetUpLoadTask that changes only how the call is built: the parameter is handed to
 * urlApi.getData.
 */
package com.ac.exitpass.domain;

import android.content.Context;
import android.view.View;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;

/**
 * 描述：GET 请求(参数在查询串里)，其余同 NetUpLoadTask
 */
public class NetGetTask<I, P, O> extends NetUpLoadTask<I, P, O> {

	public NetGetTask(Context context, String path, Map<String, View> viewMap, UtilBack utilBack) {
		super(context, path, viewMap, utilBack);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected Call<ResponseBody> createCall(UrlApi urlApi, String path, I param) {
		return urlApi.getData(path, (Map<String, String>) param);
	}
}
