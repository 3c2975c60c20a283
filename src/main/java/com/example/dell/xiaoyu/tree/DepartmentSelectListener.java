package com.example.dell.xiaoyu.tree;

/**
 * The user chose the department at position of a {@link DepartmentAdapter}.
 */
public interface DepartmentSelectListener {
    void onDepartmentSelected(TreeNode node, int position);
}
