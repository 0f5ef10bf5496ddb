/*
 * Appends business log lines for orders, invoices, printing, voice, errors and network calls to a
 * daily file, and can zip the log folder for upload. init must run first: it picks today's file
 * name and prunes old files, and until it has run, writeLog and uploadLogs return without doing
 * anything. Each write checks whether the day has changed and re-runs init if so. logError also
 * starts an upload, which zips on a background task and posts a LogUploadEvent over EventBus.
 */
package com.braranor.baselibrary.utils;

import android.text.TextUtils;
import android.text.format.DateFormat;

import com.solsatia.core.task.Task;
import com.solsatia.core.task.TaskScheduler;
import com.braranor.baselibrary.common.BaseApplication;
import com.braranor.baselibrary.data.event.LogUploadEvent;
import com.braranor.baselibrary.data.event.PrintMsgEvent;

import java.io.File;

/**
 * 把打印等业务日志写入本地文件
 */
public class LogWriter {
    private static String logFileName;
    private static int logCount;
    private static boolean initialized = false;
    static {
        // Default name, replaced by init before any write can happen.
        logFileName = String.format("android_ume-log-%1$s.txt", DateFormat.format("yyyy-MM-dd ", System.currentTimeMillis()));
    }

    public static void init() {
        LogUtils2.info("WriteLogUtils init====");
        // The name embeds today's yyyy-MM-dd date; writeLog relies on that to detect a new day.
        logFileName = String.format("print-log-%s.txt", DateFormat.format("yyyy-MM-dd", System.currentTimeMillis()));

        String logPath = currentLogPath();

        File logFile = new File(logPath);
        File parent = logFile.getParentFile();

        if (parent.exists() && parent.isDirectory()){
            File[] files = parent.listFiles();
            // Pruning runs only when the folder holds more than 7 entries. It then deletes those
            // last modified over 7 days ago, which is 1000 * 3600 * 24 * 7 = 604800000 ms.
            if (files != null && files.length > 7) {
                long now = System.currentTimeMillis();
                for(File file : parent.listFiles()){
                    LogUtils2.info("file time:"+ (file.exists() ? now - file.lastModified() : "--"));

                    if (file.exists() && (now - file.lastModified() > 1000 * 3600 * 24 * 7)) {
                        LogUtils2.info("file delete:" + file.getName());
                        file.delete();
                    }
                }
            }
        }

        initialized = true;
    }

    public static void logOrder(String orderNo, String msg){
        writeLog("[订单日志] ==>订单号:" + orderNo, msg);
    }

    public static void logInvoice(String orderNo, String invoice, String msg){
        writeLog("[发票日志] ==>订单号:" + orderNo + "==>发票号:" + invoice, msg);
    }



    public static void logPrint(PrintMsgEvent printMsg) {
        writeLog("[打印日志] ==>" + printMsg.getPrintType()+"==>订单号:" + printMsg.getOrderNo() +"==>发票号:"+printMsg.getInvoiceNo(), printMsg.getMsg());
    }

    public static void logPrintInfo(String identifier, String msg){
        writeLog("[打印日志] ==>" + identifier, msg);
    }

    public static void logVoice(String info, String msg) {
        writeLog("[播放语音日志] ==>" + info, msg);
    }


    public static void logError(String orderNo, String invoiceNo, String msg) {
        writeLog("[Error日志] ==>订单号:" + orderNo + "==>发票号:" + invoiceNo, msg);
        //打完就遍历log目录，把之前的日志上传云端
        uploadLogs();
    }

    public static void logNetwork(String api, String msg) {
        writeLog("[网络请求] ==>接口:" + api, msg);
    }

    private static void writeLog(String title, String msg) {
        // Writes made before init are dropped silently, including the LogUtils2 output.
        if (!initialized)
            return;

        LogUtils2.log(title, msg);

        String path = currentLogPath();
        // Compared with the date inside the path: after midnight the old path lacks today's date,
        // so init runs again to switch files and prune.
        String currentDate = DateFormat.format("yyyy-MM-dd", System.currentTimeMillis()).toString();
        if (TextUtils.isEmpty(path))
            return;
        //日期变了，日志文件需要切换到当天
        if (!path.contains(currentDate)) {
            //重新初始化一下
            init();
            path = currentLogPath();
            if (TextUtils.isEmpty(path))
                return;
        }

        // Appends one line made of a MM-dd HH:mm:ss.S timestamp, the title and the message.
        FileUtils.writeText(path, DateUtils.formatNow("MM-dd HH:mm:ss.S") + " ==>" + title + " ==>:" + msg, true);
    }

    /**
     * 根据规则返回当前的log文件路径
     */
    private static String currentLogPath() {
        return FileUtils.getFilePath("/umePOS/log", logFileName);
    }

    /**
     * 上传日志
     */
    public static void uploadLogs() {
        if (!initialized)
            return;

        logCount = 0;
        // Zipping runs in doInBackground; onSuccess receives the returned path and posts the
        // upload event.
        TaskScheduler.execute(new Task() {
            @Override
            public Object doInBackground() throws InterruptedException {
                return zipLogs();
            }

            @Override
            public void onSuccess(Object path) {
                uploadZip((String) path);
            }

            // Deletes every plain file in the parent of the log folder, where earlier zips are
            // written. It then zips the whole log folder there, under a name that starts with the
            // getSn() value and the current time. Returns an empty string if zipping throws.
            public String zipLogs(){
                File currentFile = new File(currentLogPath());

                String fileName = currentFile.getName();
                String logDir = currentFile.getParent();
                String logZipDir = currentFile.getParentFile().getParent();//zip文件要放在 根log目录下
                //删除其它所有文件
                File logZipFiles = new File(logZipDir);
                if(logZipFiles!=null&&logZipFiles.exists()&&logZipFiles.isDirectory()){
                    File[] files = logZipFiles.listFiles();
                    for(File file:files){
                        if(!file.isDirectory()){
                            file.delete();
                        }
                    }
                }
                String zipName = BaseApplication.context.getSn() + String.format("-print-log-%s.zip", DateFormat.format("yyyy-MM-dd HH-mm-ss", System.currentTimeMillis()));
                String localZip = logZipDir + "/" + zipName;
                try {
                    ZipUtils.zipFolder(logDir, localZip);
                    return localZip;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return "";
            }

            public void uploadZip(String zipPath) {
                // An empty path means zipping failed, so nothing is posted.
                if(!TextUtils.isEmpty(zipPath)){
                    org.greenrobot.eventbus.EventBus.getDefault().post(new LogUploadEvent(zipPath));
                }
            }
        });
    }

    public static void ignoreLevel(int level){

    }

    public static void ignoreLevelPair(int start, int end){

    }

    public static void ignoreMessage(String msg){

    }
}
