/*
 * Collects crash log files from the app's external "crash_logs" directory and uploads them one at
 * a time, reporting progress to the caller's Handler. loadCrashLogs scans the directory on a
 * worker thread. It turns each .log file into a CrashLog, sorts the list newest first and appends
 * it to the list passed to the constructor, then posts what=1. startUpload resets the counters and
 * starts a chain: each upload callback moves currentIndex on and calls finishOrUpload. That method
 * either uploads the next file or posts what=2 with the success count.
 */
package com.example.dell.xiaoyu.ui.Activity.device;

import android.app.Application;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.zhy.http.okhttp.OkHttpUtils;

import com.example.dell.xiaoyu.bean.BaseReponse;
import com.example.dell.xiaoyu.bean.CrashLog;
import com.example.dell.xiaoyu.bean.NetField;
import com.example.dell.xiaoyu.tools.AccountUtils;
import com.example.dell.xiaoyu.tools.JsonUtils;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class CrashLogUploader {
    private Application application;
    private List<CrashLog> crashLogs;
    private File crashDir;
    private int successCount;
    private int currentIndex;
    private Handler handler;
    public CrashLogUploader(Application application, Handler handler, List<CrashLog> allCrashLogs) {
        this.application = application;
        // Logs are read from this directory, and a file is deleted from it after its upload
        // succeeds.
        this.crashDir = new File(application.getExternalFilesDir(null), "crash_logs");
        this.handler = handler;
        this.crashLogs = allCrashLogs;
    }
    /**
     * Requires currentIndex < crashLogs.size(). Sends a multipart POST with the userId form field,
     * a loginToken header and the log under the field "file", tagged with request id 100.
     */
    private void uploadNext() {
        String url = String.format(NetField.TESTSERVICES, "appLog/upload");
        Map<String, String> param = new HashMap<>();
        param.put("userId",BaseActivity.userId);
        File file=crashLogs.get(currentIndex).getFile();
        String count="开始第"+currentIndex+"个";
        com.zhy.http.okhttp.builder.PostFormBuilder builder=OkHttpUtils.post();
        builder.params(param);
        builder.addHeader("loginToken",BaseActivity.token);
        builder.addFile("file",crashLogs.get(currentIndex).getFileName(),file);
        builder.url(url);
        builder.id(100);
        builder.build().execute(new UploadCallback());
    }
    /**
     * onError and a retCode of 200 move currentIndex on and continue the chain; any other retCode
     * leaves currentIndex unchanged and starts no further upload.
     */
    private class UploadCallback extends com.zhy.http.okhttp.callback.StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {
            e.printStackTrace();
            Toast.makeText(application.getApplicationContext(), "服务器响应异常", Toast.LENGTH_SHORT).show();
            // A failed request counts as handled but not successful, and its file stays on disk.
            currentIndex++;
            finishOrUpload();
        }

        @Override
        public void onResponse(String data, int id) {
            BaseReponse response= JsonUtils.fromJson(data, BaseReponse.class);
            if(response.getRetCode()==200){
                // Only the file in crashDir is removed; the list entry stays until clearLogs.
                File file=new File(crashDir, crashLogs.get(currentIndex).getFileName());
                file.delete();
                successCount++;
                currentIndex++;
                finishOrUpload();
            }
            else if(response.getRetCode()==500103){
                try{
                    JSONObject jsonObject=new JSONObject(data);
                    // Expects {"data":{"offlineTime":...}}; if a key is missing, JSONException is
                    // caught and no dialog is shown.
                    jsonObject=jsonObject.getJSONObject("data");
                    String time=jsonObject.getString("offlineTime");
                    AccountUtils.showForceLogoutDialog(application.getApplicationContext(), time);
                }catch(JSONException e) {
                    e.printStackTrace();
                }
            }else{
                Toast.makeText(application.getApplicationContext(), response.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }
    private void finishOrUpload() {
        // Example: with 3 logs where one upload fails, the third callback sets currentIndex to 3,
        // which equals the size, so what=2 is sent with msg.obj set to the boxed Integer 2.
        if(currentIndex==crashLogs.size()){
            Message msg=Message.obtain();
            msg.what=2;
            msg.obj=successCount;
            handler.sendMessage(msg);
        }else{
            uploadNext();
        }
    }

    public boolean hasCrashLogs() {
        if(crashLogs==null||crashLogs.isEmpty())return false;
        return true;
    }
    public void loadCrashLogs() {
        Message msg=Message.obtain();
        msg.what=1;
        // If the list is already filled, the scan is skipped and what=1 is reported at once, so
        // repeated calls add no duplicates.
        if(crashLogs.size()>0){
            handler.sendMessage(msg);
            return;
        }
        crashDir = new File(application.getExternalFilesDir(null), "crash_logs");
        // File reading runs off the caller's thread; the Handler message carries completion back
        // to the Handler's own thread.
        new Thread(() -> {
            List<CrashLog> allCrashLogs = new ArrayList<>();
            File[] files = crashDir.listFiles();
            if (files != null) {
                for (File file : files) {
                    // Only regular files ending in ".log" are read; a file that throws while being
                    // read is skipped.
                    if (file.isFile() && file.getName().endsWith(".log")) {
                        try {
                            String content = readFileText(file);
                            String userId  = extractUserId(content);
                            allCrashLogs.add(new CrashLog(
                                    file.getName(),
                                    file.lastModified(),
                                    content,
                                    file.length(),
                                    userId ,
                                    file
                            ));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            // List.sort needs API 24; below that, the order is whatever listFiles returned.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                allCrashLogs.sort((a, b) -> Long.compare(b.getTimestamp(), a.getTimestamp()));
            }
            // Runs on the worker thread and adds to the same list the constructor received.
            crashLogs.addAll(allCrashLogs);
            handler.sendMessage(msg);
        }).start();
    }

    private String readFileText(File file) throws IOException {
        StringBuilder content = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            String line;
            // readLine strips line terminators and each line gets "\n" back, so CRLF becomes LF
            // and a last line without a newline gains one.
            while ((line = reader.readLine()) != null) {
                content.append(line).append("\n");
            }
        }
        return content.toString();
    }

    private String extractUserId(String content) {
        // Captures the run of non-whitespace after the first "User ID: ". For example, "User ID:
        // 42 x" gives "42"; if there is no match, the result is null.
        Pattern pattern = Pattern.compile("User ID: ([^\\s]+)");
        Matcher matcher = pattern.matcher(content);
        if (matcher.find()) {
            return matcher.group(1);
        }
        return null;
    }

    /**
     * Call only when hasCrashLogs() is true, because uploadNext reads index 0 directly.
     */
    public void startUpload() {
        successCount=0;
        currentIndex=0;
        uploadNext();
    }

    public void clearLogs() {
        // Empties the shared list, so the next loadCrashLogs scans the directory again.
        crashLogs.clear();
    }
}
