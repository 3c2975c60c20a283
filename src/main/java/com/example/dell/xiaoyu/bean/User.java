/*
 * Plain holder of one department node; because id and pid link each node to its parent, a tree can
 * be rebuilt from a flat list of these.
 */
package com.example.dell.xiaoyu.bean;

/**
 * Department of the organisation tree: id, parent id (pid), depth level, order among its siblings, member count and name.
 */
public class User {
    private int id;
    /**
     * Refers to another node's id; nothing here checks that such a parent exists.
     */
    private int pid;
    private int level;
    /**
     * Sorting key among nodes with the same pid, stored as given.
     */
    private int order;
    /**
     * Stored as given; it is not counted from any member list here.
     */
    private int number;
    private String title;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
