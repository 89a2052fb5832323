/*
 * Serves pages to a ViewPager from a list of fragments supplied by the caller, returning the
 * fragment at each index and using the list size as the page count.
 */
package com.melvetix.note.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pager adapter over a fixed list of fragments; the list order is the page order.
 */
public class PsqFragmentAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments;

    public PsqFragmentAdapter(FragmentManager fm, Context context, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // A position outside 0..size-1 makes the list throw IndexOutOfBoundsException.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
