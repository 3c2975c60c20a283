package com.example.dell.xiaoyu.tools;

/**
 * 应用日志工具类
 * 提供分级日志记录方法
 * 
 * 注意：当前为空实现，所有方法体均为空
 */
public class AppLogger {

    /**
     * 记录调试日志
     * 
     * @param tag     日志标签
     * @param message 日志消息
     */
    public static void logDebug(String tag, String message) {
    }

    /**
     * 记录信息日志
     * 
     * @param tag     日志标签
     * @param message 日志消息
     */
    public static void logInfo(String tag, String message) {
    }

    /**
     * 记录错误日志
     * 
     * @param tag       日志标签
     * @param message   日志消息
     * @param throwable 异常对象，可为 null
     */
    public static void logError(String tag, String message, Throwable throwable) {
    }
}
