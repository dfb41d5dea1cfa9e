/*
 * Backs a two-page view pager in which each page is a new ActivityChildFragment that receives an
 * int "type" in its argument bundle. The page titles come from titles, whose length also sets the
 * page count.
 */
package com.prinedor.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.prinedor.ui.fragment.ActivityChildFragment;

/**
 * @describe： 活动Fragment的Adapter
 */

public class ActivityFragmentAdapter extends FragmentPagerAdapter {

    String[] titles ;

    public ActivityFragmentAdapter(FragmentManager fm) {
        super(fm);
        titles = new String[]{"真有钱", "真好玩"};
    }

    @Override
    public Fragment getItem(int position) {
        ActivityChildFragment fragment = new ActivityChildFragment();
        Bundle bundle = new Bundle();
        // Position 0 gives type 1 and any other position gives type 2, so a third title would also
        // get type 2.
        int type = position == 0 ? 1 : 2;
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

}
