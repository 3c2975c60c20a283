package com.example.dell.xiaoyu.tools;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Turns one dictation result of the speech recogniser (JSON: ws[] of words, each with its
 * candidates cw[], the best first, text in w) into the plain text spoken.
 */
public final class TextCleaner {
    private TextCleaner() {
    }

    public static String clean(String json) {
        StringBuilder text = new StringBuilder();
        if (json == null) return "";
        try {
            JSONArray words = new JSONObject(json).optJSONArray("ws");
            if (words == null) return "";
            for (int i = 0; i < words.length(); i++) {
                JSONArray candidates = words.getJSONObject(i).optJSONArray("cw");
                if (candidates != null && candidates.length() > 0) {
                    text.append(candidates.getJSONObject(0).optString("w"));
                }
            }
        } catch (Exception e) {
            return "";
        }
        return text.toString();
    }
}
