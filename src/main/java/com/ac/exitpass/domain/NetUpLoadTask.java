/*
 * Runs one HTTP request on a background thread through Retrofit and OkHttp, shows an optional
 * loading dialog while it runs, and reports the outcome to a UtilBack callback. onPreExecute shows
 * the dialog when the context is a live Activity. doInBackground builds a client, asks createCall
 * for the call using the path and the first parameter, and runs it synchronously. onPostExecute
 * hides the dialog, sends a successful response to onSuccess, and sends anything else to onFailed,
 * including a network error. Subclasses change the kind of request by overriding createCall.
 */
package com.ac.exitpass.domain;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.ac.exitpass.ui.view.LoaddingDialog;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 描述：上传文件
 */

public class NetUpLoadTask<I, P, O> extends AsyncTask<I, P, O> {

	/** 上下文 */
	private Context context;

	/** 接口 */
	private String path;

	/** 是否显示 小圈 */
	private boolean isShowLoaddingDialog = true;

	/** 小圈 **/
	private LoaddingDialog dialog;


	private Map<String, View> viewMap;

	/** 请求接口回调 */
	private UtilBack utilBack;

	/**
	 * 构造
	 * 
	 * @param context
	 * @param path
	 */
	public NetUpLoadTask(Context context, String path, Map<String, View> viewMap, UtilBack utilBack) {
		this.context = context;
		this.path = path;
		this.viewMap = viewMap;
		this.utilBack = utilBack;
	}

	/** 接口地址: 系统属性 exitpass.api.url, 默认 http://api.example:8080/api/ */
	public static String getBaseUrl() {
		// Read again on every doInBackground call, so a property set before execute applies to
		// that request. Retrofit needs this value to end with a slash so the relative path
		// resolves under it.
		return System.getProperty("exitpass.api.url", "http://api.example:8080/api/");
	}

	/**
	 * Takes effect only if called before execute, since doInBackground reads path when the task
	 * runs.
	 */
	public void setPath(String path) {
		this.path = path;
	}

	/**
	 * 显示小圈
	 */
	public void ShowLoaddingDialog() {
		// With an application context or a finishing Activity, no dialog is created and dialog
		// stays null.
		if (context instanceof Activity && !((Activity) context).isFinishing()) {
			if (isShowLoaddingDialog) {
				dialog = new LoaddingDialog(context);
				// Cancelling the dialog only dismisses it and notifies the callback; the request
				// keeps running, and onPostExecute still calls onSuccess or onFailed.
				dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
						dialog.dismiss();
						utilBack.onLoaddingDialogFinish();
					}
				});
				if (!dialog.isShowing()) {
					dialog.show();
				}

			}
		}

	}

	/**
	 * dismiss 小圈
	 */
	public void dismissLoaddingDialog() {
		if (context instanceof Activity && !((Activity) context).isFinishing()) {
			if (isShowLoaddingDialog) {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}

			}
		}

	}

	/**
	 * 是否显示小圈
	 * 
	 * @param isShowLoaddingDialog
	 */
	public void setIsShowLoaddingDialog(boolean isShowLoaddingDialog) {
		// Must be set before execute, because onPreExecute reads it.
		this.isShowLoaddingDialog = isShowLoaddingDialog;
	}

	// 线程执行之前显示effect
	@Override
	protected void onPreExecute() {
		ShowLoaddingDialog();
		super.onPreExecute();
	}

	@Override
	protected O doInBackground(I... params) {
		// 创建okHttpClient连接
		OkHttpClient.Builder httpBuilder = new OkHttpClient.Builder();
		// Each task builds a fresh client: connect and read fail after 15 seconds, and writing the
		// request body may take up to two minutes.
		OkHttpClient client = httpBuilder.readTimeout(15, TimeUnit.SECONDS)
				.connectTimeout(15, TimeUnit.SECONDS)
				.writeTimeout(2, TimeUnit.MINUTES).build();

		// 创建可以解析json的retrofit
		Retrofit retrofit = new Retrofit.Builder()
				.baseUrl(getBaseUrl())
				.addConverterFactory(GsonConverterFactory.create())
				.client(client).build();

		// 创建对应的接口api
		UrlApi urlApi = retrofit.create(UrlApi.class);
		// Only params[0] is used, so execute needs at least one argument.
		Call<ResponseBody> userCall = createCall(urlApi, path, params[0]);
		Response<ResponseBody> response = null;
		try {
			// HTTP error statuses still return a Response; only an IOException leaves response
			// null.
			response = userCall.execute();

		} catch (IOException e) {
			e.printStackTrace();
			Log.e("--doInBackground-->","printStackTrace"+e.getMessage());
		}

		// Unchecked cast: O has to be Response<ResponseBody> for the cast in onPostExecute to
		// hold.
		return (O) response;
	}

	/** 发起请求: 上传用 multipart, 子类换成表单 POST 或 GET */
	@SuppressWarnings("unchecked")
	protected Call<ResponseBody> createCall(UrlApi urlApi, String path, I param) {
		// param must be a Map of part names to RequestBody; at runtime the cast checks only that
		// it is a Map.
		Call<ResponseBody> userCall = urlApi.upLoad(path,(Map<String, RequestBody>)param);
		Log.e("--doInBackground-->",param.toString());
		return userCall;
	}

	@Override
	protected void onProgressUpdate(P... values) {
		super.onProgressUpdate(values);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onPostExecute(O output) {
		if (dialog != null && dialog.isShowing()) {
			dismissLoaddingDialog();
		}
		Log.e("--onPostExecute-->","null");

		// A null output means the request threw an IOException in doInBackground.
		if (output != null) {
			Response<ResponseBody> response = (Response<ResponseBody>) output;
			if (response.isSuccessful()) {
				utilBack.onSuccess(response);
			} else {
				utilBack.onFailed();
			}
		} else {
			utilBack.onFailed();
		}
	}
	
}
