/*
 * Pager adapter over a fixed list of fragments. The page count and order come from the list, and
 * each position returns the fragment at the same index.
 */
package com.ac.exitpass.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 提示语音的四个录音页
 */
public class RecordViewPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;

    public RecordViewPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    /**
     * FragmentPagerAdapter calls this only when that page's fragment is not already in the
     * fragment manager.
     */
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
