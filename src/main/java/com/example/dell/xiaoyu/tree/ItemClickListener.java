package com.example.dell.xiaoyu.tree;

/**
 * Click on the department row at position of a {@link DepartmentAdapter}.
 */
public interface ItemClickListener {
    void onItemClick(TreeNode node, int position);
}
