package com.example.dell.xiaoyu.tools;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * JSON 工具类
 * 基于 Gson 库，提供对象与 JSON 字符串之间的序列化和反序列化功能
 * 
 * 主要功能：
 * - 对象转 JSON 字符串
 * - JSON 字符串转对象
 * - JSON 字符串转 List 集合
 */
public class JsonUtils {

    /**
     * Gson 实例
     */
    private static Gson gson = null;
    static {
        // The static block runs once when the class loads. Nothing shown reassigns gson, so the
        // null branches below are not reached.
        if (null == gson) {
            gson = new Gson();
        }
    }

    /**
     * 将对象转换为 JSON 字符串
     * 
     * @param object 要转换的对象
     * @return JSON 字符串，如果 gson 未初始化则返回 null
     */
    public static String toJson(Object object) {
        if (gson != null) {
            return gson.toJson(object);
        }
        return null;
    }

    /**
     * 将 JSON 字符串转换为 List 集合
     * 
     * @param json  JSON 字符串
     * @param cls   目标类的 Class 对象
     * @param <T>   泛型类型
     * @return 转换后的 List 集合
     */
    public static <T> List<T> parseList(String json, Class<T> cls) {
        // The top-level JSON must be an array, otherwise getAsJsonArray throws
        // IllegalStateException. Converting each element with cls keeps the element type, which a
        // plain List class would lose to erasure.
        Gson gson = new Gson();
        List<T> list = new ArrayList<>();
        JsonArray jsonArray = new JsonParser().parse(json).getAsJsonArray();
        for (JsonElement jsonElement : jsonArray) {
            list.add(gson.fromJson(jsonElement, cls));
        }
        return list;
    }

    /**
     * 将 JSON 字符串转换为对象
     * 
     * @param json  JSON 字符串
     * @param cls   目标类的 Class 对象
     * @param <T>   泛型类型
     * @return 转换后的对象，如果 gson 未初始化则返回 null
     */
    public static <T> T fromJson(String json, Class<T> cls) {
        if (gson != null) {
            // For a null json string, Gson returns null.
            return gson.fromJson(json, cls);
        }
        return null;
    }
}
