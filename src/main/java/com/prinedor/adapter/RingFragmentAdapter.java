/*
 * Pages a fixed list of prepared Fragment instances in a ViewPager, with tab titles taken from a
 * parallel array. The array must be at least as long as the list, since getPageTitle indexes it by
 * the same position.
 */
package com.prinedor.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.List;

public class RingFragmentAdapter extends FragmentPagerAdapter{
    public List<Fragment> list;
    String[] titles;
    public RingFragmentAdapter(FragmentManager fm, List<Fragment> list, String[] titles) {
        super(fm);
        this.list=list;
        this.titles=titles;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the stored instance; FragmentPagerAdapter asks only when the FragmentManager
        // does not already hold that page.
        return list.get(position);
    }

    @Override
    public int getCount() {
        return list.size();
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
