/*
 * Helpers around LinphoneService and Linphone calls. They copy raw resources into app-private
 * files, classify a LinphoneCall by its state, and start, bind or stop the service. The non-forced
 * start variants skip the work when CustomTools reports the service as already running, matched by
 * its full class name. The binding variants give up when NetUtil.getNetWorkState returns -1.
 */
package com.ac.exitpass.util;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import com.ac.exitpass.service.LinphoneService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.linphone.core.LinphoneCall;

public class LinphoneUtil {
	/**
	 * Existence is checked on the full target path, but the copy is written into the app's files
	 * directory under only the file name. For example, ".../files/linphonerc" is copied to
	 * "linphonerc", so the check matches only when target points into that directory.
	 */
	public static void copyIfNotExist(Context context, int ressourceId, String target) throws IOException {

		File lFileToCopy = new File(target);
		if (!lFileToCopy.exists()) {
			copyFromPackage(context, ressourceId, lFileToCopy.getName());
		}
	}

	public static void copyFromPackage(Context context, int ressourceId, String target) throws IOException {
		// MODE_PRIVATE overwrites an existing file; the streams are not closed if read or write
		// throws.
		FileOutputStream lOutputStream = context.openFileOutput(target, Context.MODE_PRIVATE);
		InputStream lInputStream = context.getResources().openRawResource(ressourceId);
		int readByte;
		// Each read's byte count is what gets written, so the final partial chunk carries no
		// leftover bytes from the buffer.
		byte[] buff = new byte[8048];
		while ((readByte = lInputStream.read(buff)) != -1) {
			lOutputStream.write(buff, 0, readByte);
		}
		lOutputStream.flush();
		lOutputStream.close();
		lInputStream.close();
	}

	/**
	 * Returns true for the states where a call is connected or its media is running or being
	 * renegotiated: Connected, CallUpdating, CallUpdatedByRemote, StreamsRunning and Resuming. A
	 * null call gives false.
	 */
	public static boolean isCallRunning(LinphoneCall call) {
		boolean isActive = false;
		if (call == null) {
			return isActive;
		}
		LinphoneCall.State state = call.getState();
		if (state == LinphoneCall.State.Connected || state == LinphoneCall.State.CallUpdating
				|| state == LinphoneCall.State.CallUpdatedByRemote || state == LinphoneCall.State.StreamsRunning
				|| state == LinphoneCall.State.Resuming) {
			isActive = true;
		}
		return isActive;
	}

	/**
	 * Widens isCallRunning with the paused states (Paused, PausedByRemote, Pausing), so a held
	 * call still counts as established.
	 */
	public static boolean isCallEstablished(LinphoneCall call) {
		boolean isActive = false;
		if (call == null) {
			return isActive;
		}
		LinphoneCall.State state = call.getState();
		if (isCallRunning(call) || state == LinphoneCall.State.Paused
				|| state == LinphoneCall.State.PausedByRemote || state == LinphoneCall.State.Pausing) {
			isActive = true;
		}
		return isActive;
	}

	/**
	 * When the service is already running, this returns true without binding, so the connection
	 * receives no onServiceConnected callback in that case.
	 */
	public static boolean startLinphoneService(Context context,ServiceConnection connection) {
		boolean boResult;
		if (NetUtil.getNetWorkState(context) == -1) {
			boResult=false;
		}else if (!CustomTools.isServiceRunning(context, "com.ac.exitpass.service.LinphoneService")) {
			Intent serviceIntent=new Intent(context,LinphoneService.class);
			boResult=context.bindService(serviceIntent, connection, Context.BIND_AUTO_CREATE);
		}else{
			boResult=true;
		}
		return boResult;
	}
	
	/**
	 * Binds whenever the network state is not -1, even if the service is already running, so the
	 * connection is called back in either case.
	 */
	public static boolean startLinphoneServiceForce(Context context,ServiceConnection connection) {
		boolean boResult;
		if (NetUtil.getNetWorkState(context) == -1) {
			boResult=false;
		}else{
			DebugUtil.error("LinphoneUtil", "(强制开启服务)");
			Intent serviceIntent=new Intent(context,LinphoneService.class);
			boResult=context.bindService(serviceIntent, connection, Context.BIND_AUTO_CREATE);
		}
		return boResult;
	}
	
	/**
	 * Starts the service without binding and without a network check.
	 */
	public static void startLinphoneService(Context context) {
		if (!CustomTools.isServiceRunning(context, "com.ac.exitpass.service.LinphoneService")) {
			Intent serviceIntent=new Intent(context,LinphoneService.class);
			context.startService(serviceIntent);
		}
	}
	
	public static void startLinphoneServiceForce(Context context) {
		DebugUtil.error("LinphoneUtil", "(强制开启服务)");
		Intent serviceIntent=new Intent(context,LinphoneService.class);
		context.startService(serviceIntent);
	}
	

	
	/**
	 * Stops the service only when CustomTools reports it running.
	 */
	public static void stopLinphoneService(Context context) {
		if (CustomTools.isServiceRunning(context, "com.ac.exitpass.service.LinphoneService")) {
			Intent serviceIntent=new Intent(context,LinphoneService.class);
			context.stopService(serviceIntent);
		}
	}
	
}
