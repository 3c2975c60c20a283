/*
 * Records uncaught exceptions before the app dies. install makes a handler the process default and
 * keeps whatever default was set before it. On a crash the handler prunes old files in a
 * crash_logs folder under the app's external files directory, writes a report named by the crash
 * time, and stores the file name, time and a running count in the crash_prefs preferences. It then
 * hands the exception to the previous handler, or kills the process if there was none.
 */
package com.example.dell.xiaoyu.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.example.dell.xiaoyu.ui.Activity.BaseActivity;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Arrays;
import java.util.Date;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private final Context context;
    private final Thread.UncaughtExceptionHandler defaultHandler;
    private File logDir;

    private CrashHandler(Context context) {
        this.context = context;
        // This is read before install replaces the default, so it holds the handler that was in
        // place earlier.
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();

        // 定义崩溃日志存储目录
        logDir = new File(context.getExternalFilesDir(null), "crash_logs");
        if (!logDir.exists()) {
            logDir.mkdirs(); // 创建日志目录
        }
    }

    public static void install(Context context) {
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(context));
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        writeCrashLog(ex);

        // 继续默认处理
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        } else {
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
        }
    }

    // 写入崩溃日志
    private void writeCrashLog(Throwable ex) {
        // Every failure while logging is caught here, so the crash still reaches the previous
        // handler.
        try {
            long timestamp = System.currentTimeMillis();
            String fileName = "android_" + timestamp + ".log";
            File file = new File(logDir, fileName);

            // 清理旧日志
            cleanOldLogs();

            // 写入崩溃信息
            writeReport(file, ex, timestamp);

            // 保存崩溃记录
            saveCrashInfo(fileName, timestamp);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 写入崩溃信息
    private void writeReport(File file, Throwable ex, long timestamp) throws IOException {
        // Closing this writer in the finally block flushes everything written through it and
        // through the PrintWriter below, stack trace included.
        FileWriter writer = new FileWriter(file);
        try {
            // 基础信息
            writer.write("===== Crash Report =====\n");
            writer.write("Timestamp: " + new Date(timestamp) + "\n");
            writer.write("App Version: 3.5.0 (20260616)\n");
            writer.write("Android Version: " + Build.VERSION.RELEASE +
                    " (SDK " + Build.VERSION.SDK_INT + ")\n");
            writer.write("Device Model: " + Build.MANUFACTURER + " " + Build.MODEL + "\n");

            if (TextUtils.isEmpty(BaseActivity.userId)) {
                writer.write("User ID: \n");
            } else {
                writer.write("User ID: " + BaseActivity.userId + "\n");
            }

            // 网络状态
            writer.write("Network Status:\n");
            writer.write(NetworkUtils.getNetworkStatus(context));
            writer.write("\n");

            // 堆栈信息
            writer.write("\nStack Trace:\n");
            PrintWriter printWriter = new PrintWriter(writer);
            ex.printStackTrace(printWriter);
        } finally {
            writer.close();
        }
    }

    // 清理旧日志
    private void cleanOldLogs() {
        File[] files = logDir.listFiles();
        if (files == null || files.length == 0) return;

        // 按时间排序（旧文件在前）
        Arrays.sort(files, (f1, f2) -> Long.compare(f1.lastModified(), f2.lastModified()));

        // 保留最新10条日志
        if (files.length > 10) {
            // Pruning runs before the new report exists, so with 14 old files the 4 oldest are
            // deleted and 11 remain after this crash.
            for (int i = 0; i < files.length - 10; i++) {
                files[i].delete();
            }
        }

        // 删除超过7天的日志
       long now = System.currentTimeMillis();
        for (File file : files) {
            // 7*24*60*60*1000 is 604800000 ms, which still fits in an int. This loop walks the
            // same sorted array, so files already deleted above are simply tried again.
            if (now - file.lastModified() > 7 * 24 * 60 * 60 * 1000) {
                file.delete();
            }
        }
    }

    // 保存崩溃信息
    private void saveCrashInfo(String fileName, long timestamp) {
        SharedPreferences prefs = context.getSharedPreferences("crash_prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        // 最近崩溃信息
        editor.putString("latest_crash_file", fileName);
        editor.putLong("latest_crash_time", timestamp);

        // 崩溃次数统计
        int crashCount = prefs.getInt("crash_count", 0);
        editor.putInt("crash_count", crashCount + 1);

        // commit writes synchronously, so the record is saved before the process is ended right
        // after.
        editor.commit();
    }
}
