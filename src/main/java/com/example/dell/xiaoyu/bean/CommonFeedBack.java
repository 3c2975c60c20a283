/*
 * Holds one common feedback entry: an id, a title and content text, and two int codes, is_solution
 * and status. The fields are package-visible as well as having getters and setters, so code in the
 * same package can read or write them directly.
 */
package com.example.dell.xiaoyu.bean;

import java.io.Serializable;

public class CommonFeedBack implements Serializable {

    int common_feedback_id;
    String content;
    /**
     * An int, not a boolean; this class gives its values no meaning.
     */
    int is_solution;
    int status;
    String title;

    public int getCommon_feedback_id() {
        return common_feedback_id;
    }

    public String getContent() {
        return content;
    }

    public int getIs_solution() {
        return is_solution;
    }

    public int getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public void setCommon_feedback_id(int common_feedback_id) {
        this.common_feedback_id = common_feedback_id;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setIs_solution(int is_solution) {
        this.is_solution = is_solution;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
