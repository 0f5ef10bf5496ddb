/*
 * Downloads an APK from the intent's "url" extra, shows progress in a custom ongoing notification,
 * retries failed downloads and then opens the package installer. onStartCommand calls startUpdate,
 * which builds the notification and an UpdateHandler, marks the update as running and launches a
 * worker thread in startDownload. The worker writes the file to external storage and reports back
 * through handler messages: 3 for progress, 2 for completion and 4 for failure. The handler
 * updates the notification, restarts the download on failure up to three times, or installs the
 * APK and stops the service. The static isUpdating flag keeps a second start from launching
 * another download.
 */
package com.braranor.umebiz.service.update;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.braranor.baselibrary.common.BaseApplication;
import com.braranor.umebiz.R;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateService extends Service {

    /**
     * The worker thread assigns this, and the finished file is passed to the handler as the obj of
     * message 2.
     */
    private File apkFile = null;
    /**
     * Read before each chunk is written; when true, the copy stops, the partial file is deleted
     * and a failure message is sent.
     */
    private boolean cancelled = false;
    /**
     * The last percent reported to the notification. It is shared between the worker, which
     * advances it in steps of at least 5, and the handler, which displays it; it is reset to 0
     * only on success.
     */
    private int progress = 0;
    private String downloadUrl;
    private NotificationManager notificationManager;
    private Notification notification;
    /**
     * The handler cancels the literal 1234 on success, so this value has to stay equal to it.
     */
    private int notificationId = 1234;
    private RemoteViews remoteViews;
    private UpdateHandler handler;
    /**
     * Incremented by every failure message. Failures 1 to 3 start a new attempt after a 2 s pause,
     * and the fourth failure makes retryCount 4 > 3, so at most four attempts run.
     */
    private int retryCount = 0;

    /**
     * Static, so it is shared by every instance of the service. It is set in startUpdate and
     * cleared on success, after retries run out, and on handler messages 0 and 1.
     */
    public static boolean isUpdating = false;

    @Override
    public void onCreate() {
        // On API 26 and above the service promotes itself to the foreground with a blank
        // notification, id 902 on channel "UpdateService", which is separate from the progress
        // notification 1234.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) BaseApplication.context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(new NotificationChannel("UpdateService", "umePOS升級服務,請勿停止該服務", NotificationManager.IMPORTANCE_HIGH));
            Notification notification = new Notification.Builder(getApplicationContext(), "UpdateService").build();
            startForeground(902, notification);
        }
        super.onCreate();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Starts are ignored while an update is running, and a null intent is ignored as well.
        if (!isUpdating) {
            if (intent != null) {
                startUpdate(intent);
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void startUpdate(Intent intent) {
        notificationManager = ContextCompat
                .getSystemService(BaseApplication.context, NotificationManager.class);
        // This builder uses channel "update", which is only created further down. The notify call
        // comes after that creation, because on API 26 and above a notification posted to a
        // channel that does not exist is not shown.
        notification = new NotificationCompat.Builder(this, "update")
                .setSmallIcon(android.R.drawable.stat_sys_download).setContentTitle(getString(R.string.app_name_update2)).setSound((Uri) null)
                .setOngoing(true).build();
        notification.icon = android.R.drawable.stat_sys_download;
        notification.tickerText = getString(R.string.app_name_update2);
        notification.when = System.currentTimeMillis();
        notification.defaults = 8;

        remoteViews = new RemoteViews(getPackageName(), R.layout.notify_update);
        notification.contentView = remoteViews;
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent, 0);
        notification.contentIntent = contentIntent;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelName = "umePosUpdate";
            NotificationChannel channel = new NotificationChannel("update", channelName, NotificationManager.IMPORTANCE_HIGH);
            channel.setSound(null, null);
            notificationManager.createNotificationChannel(channel);
        }

        notificationManager.notify(notificationId, notification);
        // onStartCommand runs on the main thread, so the handler is bound to the main looper and
        // all notification updates from the worker are made there.
        handler = new UpdateHandler(Looper.myLooper(), this);
        // The first progress message shows 0%, because the handler reads the progress field, which
        // is still 0 here.
        Message message = handler.obtainMessage(3, 0);
        handler.sendMessage(message);

        // The flag is set before the worker thread starts, so a start that arrives meanwhile is
        // ignored.
        isUpdating = true;
        // If the extra is missing, new URL(null) throws MalformedURLException in the worker; it is
        // caught and treated as a download failure.
        downloadUrl = intent.getStringExtra("url");

        startDownload();


    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void startDownload() {
        new Thread() {
            @Override
            public void run() {
                try {
                    // Only retries wait 2 s before connecting; the first attempt starts at once.
                    if (retryCount > 0) {
                        Thread.sleep(2000);
                    }
                    URL url = new URL(downloadUrl);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setConnectTimeout(15000);
                    conn.setRequestMethod("GET");
                    // Requesting identity encoding keeps the body uncompressed, so the content
                    // length matches the bytes read and the percent stays meaningful.
                    conn.setRequestProperty("Accept-Encoding", "identity");
                    conn.setDoInput(true);

                    int responseCode = conn.getResponseCode();

                    // Any status other than 200 counts as a failure and goes through the retry
                    // path in the handler.
                    if (responseCode != HttpURLConnection.HTTP_OK) {
                        Message message = handler.obtainMessage(4, getString(R.string.update_app_download_fail));
                        handler.sendMessage(message);
                        return;
                    }
                    InputStream is = conn.getInputStream();
                    if (is != null) {

                        // If the server sends no length, this is -1. The percent then comes out
                        // negative (1024 bytes gives -102400), so percent - progress never reaches
                        // 5 and no progress updates are sent.
                        long l = conn.getContentLength();
                        String fileName = "umePOSUpdate.apk";
                        String storageFolderNmae = "/umePOSUpdate";
                        String storagePath = Environment.getExternalStorageDirectory().getPath() + storageFolderNmae;

                        File file = new File(storagePath);
                        if (!file.exists()) {
                            // mkdir creates only this one folder. If it fails, createNewFile below
                            // throws, and the exception is reported as a failure.
                            file.mkdir();
                        }
                        apkFile = new File(storagePath, fileName);
                        // Any earlier file is deleted, so the file holds only this attempt's
                        // bytes.
                        if (apkFile.exists()) {
                            apkFile.delete();
                        }
                        apkFile.createNewFile();

                        BufferedInputStream bis = new BufferedInputStream(is);
                        FileOutputStream fos = new FileOutputStream(apkFile);
                        BufferedOutputStream bos = new BufferedOutputStream(fos);
                        long finishedCount = 0;
                        byte[] buffer = new byte[1024];
                        int len;
                        while ((len = bis.read(buffer)) != -1) {
                            // Cancellation is checked before each chunk of up to 1024 bytes is
                            // written.
                            if (cancelled) {
                                break;
                            }
                            bos.write(buffer, 0, len);
                            finishedCount += len;
                            // For example, with l = 2000000 and 1000000 bytes written, the percent
                            // is 50.
                            int percent = (int) ((double) finishedCount / (double) l * 100);
                            // Progress messages are throttled to one for every 5 or more points,
                            // which is about 20 notification updates per download.
                            if (percent - progress >= 5) {
                                progress = percent;
                                Message message = handler.obtainMessage(3, percent);
                                handler.sendMessage(message);
                            }
                        }
                        bos.flush();
                        bos.close();
                        fos.flush();
                        fos.close();
                        is.close();
                        bis.close();
                    }
                    if (!cancelled) {
                        // A file of 1000 bytes or less is treated as a failed download, even if
                        // the copy finished.
                        if (apkFile.exists() && apkFile.length() > 1000) {
                            Message message = handler.obtainMessage(2, apkFile);
                            handler.sendMessage(message);
                        } else {
                            Message message = handler.obtainMessage(4, getString(R.string.update_app_download_fail));
                            handler.sendMessage(message);
                        }
                    } else {
                        // A cancelled download leaves no partial file behind, and the cancellation
                        // is reported through the same failure message.
                        apkFile.delete();
                        Message message = handler.obtainMessage(4, getString(R.string.update_app_download_fail));
                        handler.sendMessage(message);
                    }

                } catch (Exception e) {
                    // Every exception, including timeouts and I/O errors, is reported like a bad
                    // status and so is retried.
                    e.printStackTrace();
                    Message message = handler.obtainMessage(4, getString(R.string.update_app_download_fail));
                    handler.sendMessage(message);
                }

            }
        }.start();
    }

    /**
     * Runs on the looper given to it and reads the outer service's fields. Message codes are 0
     * (toast and unlock), 1 (unlock), 2 (install), 3 (progress) and 4 (failure or retry).
     */
    class UpdateHandler extends Handler {
        private Context context;

        public UpdateHandler(Looper looper, Context context) {
            super(looper);
            this.context = context;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                switch (msg.what) {
                    case 0:
                        // msg.obj has to be non-null, because toString is called on it.
                        Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                        isUpdating = false;
                        break;
                    case 1:
                        isUpdating = false;
                        break;
                    case 2:  // apk下载完成
                        // Progress is reset and the progress notification removed before
                        // installing. The service stops itself after the installer activity has
                        // been started.
                        progress = 0;
                        notificationManager.cancel(1234);
                        installApk((File) msg.obj, context);
                        isUpdating = false;
                        stopSelf();
                        break;
                    case 3: // 正在下载
                        // The text shows the shared progress field rather than msg.obj; both hold
                        // the same value, because the worker sets the field before sending.
                        remoteViews.setTextViewText(R.id.tv_update_download,
                                String.format(getString(R.string.update_app_download_percent), progress));
                        remoteViews.setProgressBar(R.id.pb_update_download, 100, progress, false);
                        notification.contentView = remoteViews;
                        //通过通知管理器来发起通知。如果id不同，则每click，在statu那里增加一个提示
                        notificationManager.notify(notificationId, notification);
                        break;
                    case 4:
                        // Each failure message counts once, whether it came from a bad status, an
                        // exception, a file that is too small or a cancellation.
                        retryCount++;
                        if (retryCount > 3) {
                            remoteViews.setTextViewText(R.id.tv_update_download, getString(R.string.update_app_download_fail));
                            remoteViews.setProgressBar(R.id.pb_update_download, 100, progress, false);
                            notification.contentView = remoteViews;
                            //通过通知管理器来发起通知。如果id不同，则每click，在statu那里增加一个提示
                            notificationManager.notify(notificationId, notification);
                            isUpdating = false;
                        } else {
                            // The retry starts a new worker thread from the handler's thread.
                            // Since retryCount is above 0, that worker first waits 2 s.
                            startDownload();
                            Log.d("eee", "重试========");
                        }
                        break;
                }
            }
        }

    }

    /**
     * Opens the system installer for the downloaded file. The URI form depends on the API level.
     */
    private void installApk(File file, Context context) {

        Intent intent = new Intent(Intent.ACTION_VIEW);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { //判读版本是否在7.0以上
            // NEW_TASK is needed because the context is a Service, not an Activity. The read grant
            // lets the installer open the content URI. The authority string has to match a
            // FileProvider declared for the app, or getUriForFile throws.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri uriForFile = FileProvider.getUriForFile(context, "com.braranor.umebiz.fileProvider2", file);
            Log.d("uri:", uriForFile.getPath());
            intent.setDataAndType(uriForFile, "application/vnd.android.package-archive");
        } else {
            /**
             * Uri.fromFile和FileProvider.getUriForFile的区别是？ 使用Uri.fromFile可将File转换为Uri，如果用户分享了一个图片路径，别人就可直接访问到。
             * 而使用 FileProvider.getUriForFile，系统会将共享的Uri经过一层包装，使其成为content://格式的uri，别人没办法直接访问，会返回null，从而较为安全地保护app的文件路径。
             */

            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Below API 24 a plain file URI is passed to the installer.
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }

        context.startActivity(intent);
    }
}
