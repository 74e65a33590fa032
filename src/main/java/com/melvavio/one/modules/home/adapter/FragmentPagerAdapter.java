/*
 * Serves a fixed list of fragments to a view pager, giving the fragment at each page index and
 * using the list size as the page count.
 */
package com.melvavio.one.modules.home.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 配合页面切换组件使用的fragment适配器
 */
public class FragmentPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
    List<Fragment> fragments =new ArrayList<>();
    public FragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        // Keeps the caller's list itself, not a copy, so getItem and getCount read whatever that
        // list holds. A position outside the list fails in the list's get.
        this.fragments=fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
