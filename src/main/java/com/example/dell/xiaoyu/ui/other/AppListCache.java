/*
 * Reorders a list of app password entries in place so entries sharing a pcTitle sit together,
 * groups follow the order in which their title first occurs, each group's default entry comes
 * first, and remaining ties keep their original order. Both lookup maps are built before sorting
 * because the comparator reads them while Collections.sort moves elements.
 */
package com.example.dell.xiaoyu.ui.other;

import com.example.dell.xiaoyu.bean.AppPwdBean;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public class AppListCache {
    public static void sortByPcTitle(List<AppPwdBean.AppPwd> appList) {
        if (appList == null || appList.size() <= 1) {
            return;
        }

        // 1. 首次出现下标（保证 title 组顺序稳定）
        final Map<String, Integer> titleIndex = new HashMap<>();
        for (int i = 0; i < appList.size(); i++) {
            String pc = nullToEmpty(appList.get(i).getPcTitle());
            // Since i only increases, the first put for a title already holds its smallest index;
            // null titles fold into the empty-string group.
            if (!titleIndex.containsKey(pc) || i < titleIndex.get(pc)) {
                titleIndex.put(pc, i);
            }
        }

        // 2. 自身原始位置（同组同优先级时保持原顺序）
        final Map<AppPwdBean.AppPwd, Integer> positions = new IdentityHashMap<>();
        // Keyed by identity rather than equals, so two equal-looking entries still keep distinct
        // original positions.
        for (int i = 0; i < appList.size(); i++) {
            positions.put(appList.get(i), i);
        }

        // 3. 排序
        Collections.sort(appList, new Comparator<AppPwdBean.AppPwd>() {
            @Override
            public int compare(AppPwdBean.AppPwd o1, AppPwdBean.AppPwd o2) {
                String t1 = nullToEmpty(o1.getPcTitle());
                String t2 = nullToEmpty(o2.getPcTitle());

                int idx1 = titleIndex.get(t1);
                int idx2 = titleIndex.get(t2);

                // 不同 title：按组的首次出现顺序
                if (idx1 != idx2) {
                    return Integer.compare(idx1, idx2);
                }

                // 同一 title：默认项置顶
                if (o1.isDefault() != o2.isDefault()) {
                    // Example: [A(x), B(y), C(x, default)] sorts to [C, A, B], because group x was
                    // first seen at 0 and its default C moves ahead of A.
                    return o1.isDefault() ? -1 : 1;
                }

                // 同组同优先级：按角标稳定
                return Integer.compare(positions.get(o1), positions.get(o2));
            }
        });
    }

    private static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }
}
