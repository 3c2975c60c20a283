/*
 * Bundles one crash log's file name, timestamp, text content, size, user id and the File itself,
 * all set once in the constructor. There are no setters, so a CrashLog is fixed after creation.
 * The full content string is held in memory alongside the File for as long as the object lives.
 */
package com.example.dell.xiaoyu.bean;

import java.io.File;

public class CrashLog {
    private String fileName;   //文件名
    private long timestamp;    //日志生成的时间戳
    private String content;    //日志内容
    private long fileSize;     //文件大小
    private String userId;     //用户ID
    private File file;         //文件对象

    /**
     * Takes every value as given; it neither reads the file nor checks that fileSize or content
     * match it.
     */
    public CrashLog(String fileName, long timestamp, String content, long fileSize, String userId, File file) {
        this.fileName = fileName;
        this.timestamp = timestamp;
        this.content = content;
        this.fileSize = fileSize;
        this.userId = userId;
        this.file = file;
    }

    public String getContent() {
        return content;
    }

    public File getFile() {
        return file;
    }

    public String getFileName() {
        return fileName;
    }

    public long getFileSize() {
        return fileSize;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getUserId() {
        return userId;
    }
}
