/*
 * Schedules and cancels reminder broadcasts through AlarmManager. setAlarm builds an Intent with
 * action REMIND_ACTION that carries the interval, date, message and id, then schedules its first
 * firing. setAlarmTime schedules an existing intent again, taking the request code and window
 * length from its "id" and "intervalMillis" extras. cancelAlarm rebuilds a PendingIntent with the
 * same action and id to cancel it. The id therefore acts as the request code, so reusing an id
 * replaces or cancels that reminder.
 */
package com.ac.exitpass.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import java.util.Calendar;

public class RemindTools {

	public static final String REMIND_ACTION="com.ac.exitpass.remind";

	public static String TAG= RemindTools.class.getSimpleName();

	public static void setAlarmTime(Context context,long timeInMillis,Intent intent){
		AlarmManager am=(AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		// The request code comes from the "id" extra, defaulting to 0. FLAG_CANCEL_CURRENT drops
		// any earlier PendingIntent with the same action and id.
		PendingIntent pendingIntent=PendingIntent.getBroadcast(context,intent.getIntExtra("id",0),intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		// The long extra is narrowed to int; the daily value of 86,400,000 fits. On API 19 and
		// above it is the window length, so delivery can fall anywhere from timeInMillis to
		// timeInMillis plus the interval.
		int intervalMillis=(int)intent.getLongExtra("intervalMillis",0);
		if (Build.VERSION.SDK_INT>=19) {
			am.setWindow(AlarmManager.RTC_WAKEUP, timeInMillis, intervalMillis, pendingIntent);
		}else{
			// Below API 19 a single alarm is set with no window.
			am.set(AlarmManager.RTC_WAKEUP, timeInMillis, pendingIntent);
		}
	}

	public static void cancelAlarm(Context context,int id){
		Intent _Intent = new Intent(REMIND_ACTION);
		// Uses the same action and request code as setAlarm, so the broadcast scheduled there is
		// the one cancelled.
		PendingIntent _PendingIntent = PendingIntent.getBroadcast(context,id, _Intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		AlarmManager alarm = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		alarm.cancel(_PendingIntent);
		Log.e("---->", "cancel!");
	}

	public static void setAlarm(Context context,int flag, String date, int hour,int minute, int id,String remind_content) {
		//实例化AlarmManager
		AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		// The time is built from today's date, with hour and minute taken as given.
		Calendar calendar=Calendar.getInstance();
		// The time is today at hour:minute:10, or tomorrow once that time has passed.
		calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),calendar.get(Calendar.DAY_OF_MONTH),hour, minute, 10);
		// For example, a call at 14:30 asking for 9:00 schedules tomorrow at 9:00:10.
		if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
			calendar.add(Calendar.DAY_OF_MONTH, 1);
		}

		long intervalMillis=0;//间隔时间(毫秒)
		// Flag 1 gives 3,600,000 ms and flag 2 gives 86,400,000 ms. Flag 3 or any other value
		// leaves 0.
		if (flag==1) {//每一小时
			intervalMillis=1*3600*1000;
		}else if (flag==2) {//每一天
			intervalMillis=1*24*3600*1000;
		}else if (flag==3) {//不重复
			intervalMillis=0;
		}
		//定义Intent
		Intent _Intent = new Intent(REMIND_ACTION);
		_Intent.putExtra("intervalMillis",intervalMillis);
		_Intent.putExtra("date",date);
		_Intent.putExtra("msg", remind_content);
		_Intent.putExtra("id",id);
		PendingIntent _PendingIntent = PendingIntent.getBroadcast(context,id, _Intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		//设置定时任务
		if (Build.VERSION.SDK_INT>=19) {
			// setWindow fires once. The interval only widens the delivery window, so on these
			// levels no repetition is scheduled here; with flag 3 the window is 0.
			am.setWindow(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), intervalMillis, _PendingIntent);
		}else{
			if (flag==3) {
				am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), _PendingIntent);
			}else {
				// Used for every flag except 3; an unknown flag reaches this call with an interval
				// of 0.
				am.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), intervalMillis, _PendingIntent);
			}
		}
	}

}
