package com.example.dell.xiaoyu.tree;

import java.util.ArrayList;
import java.util.List;

/**
 * Department of the organisation tree: id, parent id ("0" for a top department), name and member
 * count (number). The adapter links the nodes into a tree and keeps their state.
 */
public class TreeNode {
    private final String id;
    private final String parentId;
    private final String name;
    private final String number;
    TreeNode parent;
    final List<TreeNode> children = new ArrayList<>();
    int level;
    boolean expanded;

    public TreeNode(String id, String parentId, String name, String number) {
        this.id = id;
        this.parentId = parentId;
        this.name = name;
        this.number = number;
    }

    public String getId() {
        return id;
    }

    public String getParentId() {
        return parentId;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    /** True for a top department: no parent among the listed departments. */
    public boolean isRoot() {
        return parent == null;
    }
}
