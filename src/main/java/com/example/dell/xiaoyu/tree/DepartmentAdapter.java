/*
 * Builds the department tree once, in the constructor, from a flat list. Each node's parent and
 * children are relinked by id, its depth is computed and its first expanded state is set.
 * visibleNodes is the depth-first list of roots and their expanded descendants, and ListView
 * positions index it. refreshVisible rebuilds that list after every expand or collapse. getView
 * draws each row from the node plus the shared selection state: the marked position, the chosen
 * ids and the chosen users.
 */
package com.example.dell.xiaoyu.tree;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.dell.xiaoyu.bean.DepartmentUsertCode;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Shows departments as an expandable tree in a ListView. Each row shows the department indented by
 * its depth, an arrow that expands or collapses its sub-departments, its name and its member
 * count (plus how many of the chosen users belong to it). Tapping a row reports the department to
 * the item-click and department-select listeners; in select mode the tapped row stays marked.
 */
public class DepartmentAdapter extends BaseAdapter {
    /**
     * Background of the marked row in select mode. It takes precedence over CHOSEN_COLOR.
     */
    private static final int SELECTED_COLOR = Color.rgb(0xDF, 0xF5, 0xE6);
    private static final int CHOSEN_COLOR = Color.rgb(0xEE, 0xEE, 0xEE);

    private final Context context;
    /**
     * A copy of the caller's list; the nodes themselves are shared and relinked in place.
     */
    private final List<TreeNode> allNodes;
    /**
     * Rebuilt from scratch by refreshVisible; every position in the adapter indexes this list.
     */
    private final List<TreeNode> visibleNodes = new ArrayList<>();
    private ItemClickListener itemClickListener;
    private DepartmentSelectListener selectListener;
    private TreeExpandListener expandListener;
    private TreeCollapseListener collapseListener;
    private boolean selectMode;
    /**
     * A position in visibleNodes, not a node, so it is reset whenever expanding or collapsing
     * shifts the rows.
     */
    private int selectedPosition = -1;
    /**
     * Matched against each node's id to tint departments picked earlier.
     */
    private final Set<String> chosenIds = new HashSet<>();
    private List<DepartmentUsertCode> selectedUsers = new ArrayList<>();

    public interface TreeExpandListener {
        default void onTreeExpand(TreeNode node, int position) {
        }
    }

    public interface TreeCollapseListener {
        default void onTreeCollapse(TreeNode node, int position) {
        }
    }

    /**
     * Links nodes into a tree (a node whose parent id is not listed is a top department) and
     * expands it down to defaultExpandLevel (0 = only the top departments show). The screens'
     * mode (browse or pick) is kept by their own listeners.
     */
    public DepartmentAdapter(ListView listView, Context context, List<TreeNode> nodes, int defaultExpandLevel, int mode) {
        this.context = context;
        this.allNodes = new ArrayList<>(nodes);
        for (TreeNode node : allNodes) {
            // Resetting the links first means that building from the same nodes a second time does
            // not duplicate children.
            node.parent = null;
            node.children.clear();
        }
        // Compares every pair, so the cost grows with the square of the department count. Only the
        // first node with a matching id becomes the parent.
        for (TreeNode node : allNodes) {
            for (TreeNode other : allNodes) {
                if (other != node && other.getId() != null && other.getId().equals(node.getParentId())) {
                    node.parent = other;
                    other.children.add(node);
                    break;
                }
            }
        }
        for (TreeNode node : allNodes) {
            node.level = 0;
            // Counts ancestors up to the root. The cap at the list size stops the count if parent
            // links ever form a cycle.
            for (TreeNode p = node.parent; p != null && node.level <= allNodes.size(); p = p.parent) {
                node.level++;
            }
            // For example, with defaultExpandLevel 1 the top departments (level 0) start expanded
            // and their children (level 1) start collapsed, so levels 0 and 1 are listed.
            node.expanded = node.level < defaultExpandLevel;
        }
        refreshVisible();
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnDepartmentSelectListener(DepartmentSelectListener listener) {
        selectListener = listener;
    }

    public void setOnTreeExpandListener(TreeExpandListener listener) {
        expandListener = listener;
    }

    public void setOnTreeCollapseListener(TreeCollapseListener listener) {
        collapseListener = listener;
    }

    /** In select mode the last tapped (or {@link #selectItem selected}) row stays marked. */
    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
        notifyDataSetChanged();
    }

    /**
     * Marks the row without checking the mode; the mark only shows while select mode is on.
     */
    public void selectItem(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    /** Marks the departments with these ids as already chosen. */
    public void setSelectedIds(List<String> ids) {
        chosenIds.clear();
        chosenIds.addAll(ids);
        notifyDataSetChanged();
    }

    /** Users chosen so far; each row counts those of its department. */
    public void setSelectedUsers(List<DepartmentUsertCode> users) {
        // Null becomes an empty list, so countSelectedUsers can always iterate.
        selectedUsers = users == null ? new ArrayList<DepartmentUsertCode>() : users;
        notifyDataSetChanged();
    }

    /** Forgets the chosen users and the marked row. */
    public void clearSelected() {
        selectedUsers = new ArrayList<>();
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return visibleNodes.size();
    }

    @Override
    public TreeNode getItem(int position) {
        return visibleNodes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        RowViews row;
        if (convertView == null) {
            row = new RowViews(context);
            convertView = row.layout;
            convertView.setTag(row);
        } else {
            row = (RowViews) convertView.getTag();
        }
        final TreeNode node = visibleNodes.get(position);
        // Indents by depth: a level-2 department gets 16 + 2 × 20 = 56 dp of left padding.
        row.layout.setPadding(dp(16) + node.level * dp(20), dp(12), dp(16), dp(12));
        row.arrow.setText(node.children.isEmpty() ? "" : (node.expanded ? "▼" : "▶"));
        // Departments without children get no arrow text and no click handler, so tapping there
        // falls through to the row.
        row.arrow.setOnClickListener(node.children.isEmpty() ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle(node, position);
            }
        });
        row.name.setText(node.getName());
        int chosenUsers = countSelectedUsers(node);
        String count = node.getNumber() == null ? "" : node.getNumber() + "人";
        // With chosen users the member count is prefixed. For example, 3 chosen of a department
        // numbered 8 shows "已选3/8人". A null number leaves just the chosen part before an empty
        // count.
        row.count.setText(chosenUsers > 0 ? "已选" + chosenUsers + "/" + count : count);
        boolean marked = selectMode && position == selectedPosition;
        row.layout.setBackgroundColor(marked ? SELECTED_COLOR
                : chosenIds.contains(node.getId()) ? CHOSEN_COLOR : Color.TRANSPARENT);
        row.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In select mode the mark is updated before the listeners run, so they see the new
                // selection.
                if (selectMode) selectItem(position);
                if (itemClickListener != null) itemClickListener.onItemClick(node, position);
                if (selectListener != null) selectListener.onDepartmentSelected(node, position);
            }
        });
        return convertView;
    }

    private void toggle(TreeNode node, int position) {
        node.expanded = !node.expanded;
        // Expanding or collapsing shifts the rows below, so the marked position is dropped rather
        // than left on a different department.
        selectedPosition = -1;
        refreshVisible();
        notifyDataSetChanged();
        if (node.expanded) {
            if (expandListener != null) expandListener.onTreeExpand(node, position);
        } else if (collapseListener != null) {
            collapseListener.onTreeCollapse(node, position);
        }
    }

    private int countSelectedUsers(TreeNode node) {
        int n = 0;
        for (DepartmentUsertCode user : selectedUsers) {
            // Compares the user's department id as text with the node id, so a department_id of 12
            // matches the id "12".
            if (String.valueOf(user.getDepartment_id()).equals(node.getId())) n++;
        }
        return n;
    }

    private void refreshVisible() {
        visibleNodes.clear();
        for (TreeNode node : allNodes) {
            // Only parentless nodes start a walk; their descendants are added by addVisible.
            if (node.parent == null) addVisible(node);
        }
    }

    /**
     * Depth-first: each node comes directly before its expanded subtree, which gives the indented
     * tree order.
     */
    private void addVisible(TreeNode node) {
        visibleNodes.add(node);
        if (node.expanded) {
            for (TreeNode child : node.children) addVisible(child);
        }
    }

    /**
     * Converts dp to pixels with the current display metrics, truncating any fraction.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }

    /**
     * Holds one row's views, stored as the layout's tag so that recycled rows skip building the
     * views again.
     */
    private static final class RowViews {
        final LinearLayout layout;
        final TextView arrow;
        final TextView name;
        final TextView count;

        RowViews(Context context) {
            layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.HORIZONTAL);
            layout.setGravity(Gravity.CENTER_VERTICAL);
            arrow = new TextView(context);
            arrow.setMinWidth((int) (24 * context.getResources().getDisplayMetrics().density));
            name = new TextView(context);
            name.setTextColor(Color.BLACK);
            name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            count = new TextView(context);
            count.setTextColor(Color.GRAY);
            layout.addView(arrow);
            layout.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            layout.addView(count);
        }
    }
}
