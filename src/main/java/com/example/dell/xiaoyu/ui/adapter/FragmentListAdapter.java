/*
 * Serves a fixed list of fragments to a ViewPager, one page per list entry, in list order.
 */
package com.example.dell.xiaoyu.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

public class FragmentListAdapter extends androidx.fragment.app.FragmentPagerAdapter {

    private List<Fragment> fragments;

    public FragmentListAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int i) {
        return fragments.get(i);
    }

    /**
     * Same lookup as getItem, exposed to callers; an index outside the list throws
     * IndexOutOfBoundsException.
     */
    public Fragment getFragment(int position) {
        return fragments.get(position);
    }
}
