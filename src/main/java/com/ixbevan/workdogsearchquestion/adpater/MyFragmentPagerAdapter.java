/*
 * Supplies a fixed list of fragments to a pager and names each page from a parallel title array.
 * The titles come either from the question_viewpager_titles string-array resource or from the
 * caller.
 */
package com.ixbevan.workdogsearchquestion.adpater;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.ixbevan.workdogsearchquestion.R;

import java.util.ArrayList;
import java.util.List;

public class MyFragmentPagerAdapter extends FragmentPagerAdapter {

    private String[] titleNames;

    private List<Fragment> mFragmentList = null;

    /**
     * Sets neither the fragment list nor the titles, while getCount, getItem and getPageTitle all
     * read them.
     */
    public MyFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public MyFragmentPagerAdapter(Activity activity, FragmentManager fm, ArrayList<Fragment> fragmentList) {
        super(fm);
        mFragmentList = fragmentList;
        titleNames = activity.getResources().getStringArray(R.array.question_viewpager_titles);
    }

    public MyFragmentPagerAdapter(Activity activity, FragmentManager fm, List<Fragment> fragmentList, String[] titleNames) {
        super(fm);
        mFragmentList = fragmentList;
        this.titleNames = titleNames;
    }

    @Override
    public int getCount() {
        return mFragmentList.size();
    }

    @Override
    public Fragment getItem(int position) {
        return mFragmentList.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The same position indexes both the fragment list and the titles, so the title array
        // needs at least one entry per fragment.
        return titleNames[position];
    }
}
