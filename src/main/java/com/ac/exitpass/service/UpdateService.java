/*
 * Downloads a new APK from the URL in the start intent into a versioned file on external storage,
 * showing progress in a notification and then offering the install. onStartCommand picks the
 * target file and posts a starting notification, a worker thread runs downloadUpdateFile, and
 * updateHandler on the main thread receives DOWNLOAD_COMPLETE or DOWNLOAD_FAIL, replaces the
 * notification and stops the service. The progress counters and the notification builder are
 * fields shared between the worker thread and the handler.
 */
package com.ac.exitpass.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;
import android.widget.RemoteViews;

import com.ac.exitpass.R;
import com.ta.utdid2.android.utils.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateService extends Service {

    private static final int DOWNLOAD_COMPLETE = 0;
    private static final int DOWNLOAD_FAIL = 1;
    /**
     * The same notification id is used for start, progress, completion and failure, so each notify
     * replaces the one before.
     */
    public static final int UPDATE_NOTIFICATION_ID = 10050;
    public static final String SAVE_FILE_NAME = "exitpass";
    private File updateDir = null;
    private File updateFile = null;
    private NotificationManager updateNotificationManager = null;
    private NotificationCompat.Builder updateNotification = null;
    private Intent updateIntent = null;
    private PendingIntent updatePendingIntent = null;
    private String apkHttpURL;
    private String apkVersionCode;
    RemoteViews contentView;
    //通知栏下载百分比计数
    int downloadCount = 0;
    //当前下载大小
    int currentSize = 0;
    //已下载总大小
    long totalSize = 0;
    //更新总大小
    int updateTotalSize = 0;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        apkHttpURL = intent.getStringExtra("apkHttpURL");
        apkVersionCode = intent.getStringExtra("apkVersionCode");//拿最新版本号
        // Without mounted external storage updateDir and updateFile stay null, and the worker's
        // first check throws and ends in DOWNLOAD_FAIL.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            updateDir = new File(Environment.getExternalStorageDirectory(), "com.ac.exitpass");
            try {
                updateFile = null;
                File file = new File(updateDir.getPath(), SAVE_FILE_NAME + "-" + apkVersionCode + ".apk");
                // The canonical parent check rejects a version string that would move the file out
                // of updateDir, such as one containing "../"; updateFile then stays null, which
                // also ends in DOWNLOAD_FAIL.
                if (!updateDir.getCanonicalFile().equals(file.getCanonicalFile().getParentFile())) {
                    throw new IllegalArgumentException("invalid apkVersionCode: " + apkVersionCode);
                }
                updateFile = file;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        updateNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // updatePendingIntent is still null on a first run, so the starting notification has no
        // tap action.
        updateNotification = new NotificationCompat.Builder(this)
                .setSmallIcon(R.mipmap.ic_logo)
                .setTicker("开始下载")
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_logo))
                .setAutoCancel(true)
                .setContentTitle("开始下载")
                .setContentText("出镜通")
                .setContentIntent(updatePendingIntent)
                .setWhen(System.currentTimeMillis());

        updateNotificationManager.notify(UPDATE_NOTIFICATION_ID, updateNotification.build());

        new Thread(new updateRunnable()).start();
        // START_REDELIVER_INTENT makes the system resend this intent if the process is killed
        // before the service stops, so the extras are read again.
        return START_REDELIVER_INTENT;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Streams the URL into saveFile, overwriting it, and returns totalSize, the running byte count
     * kept in a field across calls.
     */
    public long downloadUpdateFile(String downloadUrl, File saveFile) throws Exception {
        HttpURLConnection httpConnection = null;
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            URL url = new URL(downloadUrl);
            httpConnection = (HttpURLConnection) url.openConnection();
            httpConnection.setRequestProperty("User-Agent", "PacificHttpClient");
            if (currentSize > 0) {
                // A Range header is sent only when currentSize is above zero, asking the server
                // for the rest of the file from that offset.
                httpConnection.setRequestProperty("RANGE", "bytes=" + currentSize + "-");
            }
            httpConnection.setConnectTimeout(10000);
            httpConnection.setReadTimeout(20000);
            // The content length is read before the response code is checked; a 404 is turned into
            // an exception, and other error codes make getInputStream throw.
            updateTotalSize = httpConnection.getContentLength();
            if (httpConnection.getResponseCode() == 404) {
                throw new Exception("update fail!");
            }
            is = httpConnection.getInputStream();
            fos = new FileOutputStream(saveFile, false);
            byte[] buffer = new byte[4096];
            int readsize = 0;
            RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.notification_item);
            while ((readsize = is.read(buffer)) > 0) {
                fos.write(buffer, 0, readsize);
                totalSize += readsize;
                // The shown percentage rises by at most one per read: with updateTotalSize 1000,
                // totalSize 500 and downloadCount 10, 50 - 1 = 49 exceeds 10 so it becomes 11, and
                // once caught up it stays one point below the real percentage.
                if (downloadCount == 0 || (int) (totalSize * 100 / updateTotalSize) - 1 > downloadCount) {
                    downloadCount += 1;
                    remoteViews.setTextViewText(R.id.notificationTitle, "正在下载，已完成" + downloadCount + "%");
                    remoteViews.setProgressBar(R.id.notificationProgress, 100, downloadCount, false);
                    updateNotification.setContent(remoteViews);
                    updateNotification.setContentTitle("正在下载");
                    updateNotificationManager.notify(UPDATE_NOTIFICATION_ID, updateNotification.build());
                }
            }
        } finally {
            if (httpConnection != null) {
                httpConnection.disconnect();
            }
            if (is != null) {
                is.close();
            }
            if (fos != null) {
                fos.close();
            }
        }
        return totalSize;
    }

    @SuppressLint("HandlerLeak")
    private Handler updateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWNLOAD_COMPLETE:
                    Intent installIntent = new Intent(Intent.ACTION_VIEW);
                    Uri uri;
                    // From API 24 the file is shared through the FileProvider authority with a
                    // read grant; older versions use a plain file Uri.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        uri = FileProvider.getUriForFile(UpdateService.this, "com.ac.exitpass.fileprovider", updateFile);
                        installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    } else {
                        uri = Uri.fromFile(updateFile);
                    }
                    installIntent.setDataAndType(uri, "application/vnd.android.package-archive");
                    updatePendingIntent = PendingIntent.getActivity(UpdateService.this, 0, installIntent, 0);
                    // The progress notification is cancelled and a new builder replaces it, so the
                    // completion notification carries none of the progress layout.
                    updateNotificationManager.cancel(UPDATE_NOTIFICATION_ID);
                    updateNotification.setDefaults(Notification.DEFAULT_SOUND);
                    updateNotification = new NotificationCompat.Builder(UpdateService.this)
                            .setSmallIcon(R.mipmap.ic_logo)
                            .setTicker("“出境通”已下载完成")
                            .setContentTitle("下载完成,点击安装。")
                            .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_logo))
                            .setAutoCancel(true)
                            .setContentText("点我安装")
                            .setContentIntent(updatePendingIntent)
                            .setWhen(System.currentTimeMillis());
                    updateNotificationManager.notify(UPDATE_NOTIFICATION_ID, updateNotification.build());
                    // Tells receivers of the UpdateBroadCastReceiver action where the APK was
                    // saved before the service stops itself.
                    sendBroadcast(updateFile.getPath());
                    UpdateService.this.stopSelf();
                    break;
                case DOWNLOAD_FAIL:
                    updateNotificationManager.cancel(UPDATE_NOTIFICATION_ID);
                    // Uses whatever updatePendingIntent is set; on a run with no earlier
                    // completion it is null, so the failure notification has no tap action.
                    updateNotification = new NotificationCompat.Builder(UpdateService.this)
                            .setSmallIcon(R.mipmap.ic_logo)
                            .setTicker("下载失败")
                            .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_logo))
                            .setAutoCancel(true)
                            .setContentTitle("下载失败")
                            .setContentText("出境通")
                            .setContentIntent(updatePendingIntent)
                            .setWhen(System.currentTimeMillis());
                    updateNotificationManager.notify(UPDATE_NOTIFICATION_ID, updateNotification.build());
                    UpdateService.this.stopSelf();
                    break;
                default:
                    break;
            }
        }
    };

    class updateRunnable implements Runnable {
        /**
         * The single message is obtained when the runnable is created and sent at most once,
         * either as completion or as failure.
         */
        Message message = updateHandler.obtainMessage();

        @Override
        public void run() {
            try {
                if (!updateDir.exists()) {
                    updateDir.mkdirs();
                }
                if (!updateFile.exists()) {
                    updateFile.createNewFile();
                }

                // A result of zero sends no message at all, so neither notification appears and
                // the service keeps running.
                if (downloadUpdateFile(apkHttpURL, updateFile) > 0) {
                    message.what = DOWNLOAD_COMPLETE;
                    updateHandler.sendMessage(message);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                message.what = DOWNLOAD_FAIL;
                updateHandler.sendMessage(message);
            }
        }
    }

    /**
     * 发送下载完成广播
     */
    public void sendBroadcast(String updateFilePath) {
        Intent intent = new Intent("UpdateBroadCastReceiver");
        // The extra is added only for a non-empty path, so receivers must handle its absence.
        if (updateFilePath != null && !StringUtils.isEmpty(updateFilePath))
            intent.putExtra("updateFilePath", updateFilePath);
        sendBroadcast(intent);
    }

}
