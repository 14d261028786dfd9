/*
 * Reads phone and SIM details from TelephonyManager. getProvidersName and getProviders classify
 * the subscriber id (IMSI) by its leading five digits into one of three carriers, returned either
 * as a name string or as code 0, 1 or 2. getPhoneInfo builds one text block from many device and
 * SIM fields. The IMSI field is overwritten by each classification call.
 */
package com.ac.exitpass.util;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.ta.utdid2.android.utils.StringUtils;

public class PhoneInfo {

	/**
	 * Used only by getPhoneInfo, which fetches its own TelephonyManager.
	 */
	private Context cxt;
	
	/**
	 * Holds the subscriber id from the latest getProvidersName or getProviders call.
	 */
	private String IMSI;
	private TelephonyManager telephonyManager;

	public PhoneInfo(Context context) {
		this.cxt = context;
		telephonyManager=(TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
	}

	/**
	 * 获取本机号码
	 * @return
	 */
	public String getNativePhoneNumber()
    {
        return telephonyManager.getLine1Number();
    }

	/**
	 * 获取运营商名称
	 * @return
	 */
	public String getProvidersName()
	{
		String ProvidersName="";
		
		try
		{
			// Any exception while reading is printed and leaves "" as the result.
			IMSI = telephonyManager.getSubscriberId();
			if (!StringUtils.isEmpty(IMSI))
			{
				System.out.println(IMSI);
				// Prefixes "46000" and "46002" both give the first name. An unmatched or empty
				// IMSI keeps "".
				if (IMSI.startsWith("46000") || IMSI.startsWith("46002"))
				{
					ProvidersName = "中国移动";
				} else if (IMSI.startsWith("46001"))
				{
					ProvidersName = "中国联通";
				} else if (IMSI.startsWith("46003"))
				{
					ProvidersName = "中国电信";
				}
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		
		return ProvidersName;
	}


	/**
	 * 获取运营商类型 (0的话是中国移动，1的话是中国联通，2的话是中国电信，-1表示未识别)
	 * @return
	 */
	public int getProviders()
	{
		
		int Providers=-1;
		
		try
		{
			// The same prefixes map to 0, 1 and 2; for example, "46001…" gives 1. An unmatched or
			// empty IMSI, or a failed read, gives -1.
			IMSI = telephonyManager.getSubscriberId();
			if (!StringUtils.isEmpty(IMSI))
			{
				System.out.println(IMSI);
				if (IMSI.startsWith("46000") || IMSI.startsWith("46002"))
				{
					Providers = 0;
				} else if (IMSI.startsWith("46001"))
				{
					Providers = 1;
				} else if (IMSI.startsWith("46003"))
				{
					Providers = 2;
				}
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		
		return Providers;
		
	}
	/**
	 * 获取手机信息
	 * @return
	 */
	public String getPhoneInfo() {
		
		// Each field is appended as "\nKey = value", so the result starts with a newline. No try
		// block is used, so an exception from any getter propagates to the caller.
		String returnStr = "";

			TelephonyManager tm = (TelephonyManager) cxt
					.getSystemService(Context.TELEPHONY_SERVICE);

			String strtmp = "\nDeviceId(IMEI) = " + tm.getDeviceId(); // 获取设备编号
			returnStr += strtmp;
			strtmp = "\nDeviceSoftwareVersion = " + tm.getDeviceSoftwareVersion(); // 获取软件版本

			returnStr += strtmp;
			strtmp = "\nLine1Number = " + tm.getLine1Number(); // 获取当前号码 （即本机号码）
			returnStr += strtmp;
			strtmp = "\nNetworkCountryIso = " + tm.getNetworkCountryIso(); // 获取当前网络的国家/地区
			returnStr += strtmp;
			strtmp = "\nNetworkOperator = " + tm.getNetworkOperator(); // 获取网络运营商
			returnStr += strtmp;
			strtmp = "\nNetworkOperatorName = " + tm.getNetworkOperatorName(); // 获取网络运营商名称
			returnStr += strtmp;
			strtmp = "\nNetworkType = " + tm.getNetworkType(); // 获取与 android.telephony.TelephonyManager.NETWORK_TYPE_* 之一匹配的一个定义
			returnStr += strtmp;
			strtmp = "\nPhoneType = " + tm.getPhoneType(); // 获取电话类型资讯
			returnStr += strtmp;
			strtmp = "\nSimCountryIso = " + tm.getSimCountryIso(); // 获取sim的国家/地区
			returnStr += strtmp;
			strtmp = "\nSimOperator = " + tm.getSimOperator(); // 获取sim的供货商
			returnStr += strtmp;
			strtmp = "\nSimOperatorName = " + tm.getSimOperatorName(); // 获取sim的提供者名字
			returnStr += strtmp;
			strtmp = "\nSimSerialNumber = " + tm.getSimSerialNumber(); // 获取sim卡的序列号码
			returnStr += strtmp;
			strtmp = "\nSimState = " + tm.getSimState(); // 获取Sim卡状态
			returnStr += strtmp;
			strtmp = "\nSubscriberId(IMSI) = " + tm.getSubscriberId(); // 获取订阅者 IMSI
			returnStr += strtmp;
			strtmp = "\nVoiceMailNumber = " + tm.getVoiceMailNumber(); // 获取voicemail number（用户的留言机的线路号码）
			returnStr += strtmp;

		return returnStr;

	}
	

}
