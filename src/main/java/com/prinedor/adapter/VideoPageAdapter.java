/*
 * Supplies one VideoFragment page per PartEntity in the list, passing that entry's pid and name as
 * fragment arguments under "pid" and "name", and uses the same name as the page title. The page
 * count is always the list size, and the list is kept by reference as given.
 */
package com.prinedor.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.prinedor.data.entity.PartEntity;
import com.prinedor.ui.fragment.VideoFragment;

import java.util.List;

/**
 * 视频分类页面适配器
 *
 */
public class VideoPageAdapter extends FragmentPagerAdapter {

    private List<PartEntity> list;
    private List<String> titles;

    public VideoPageAdapter(FragmentManager fm, List<PartEntity> list) {
        super(fm);
        this.list = list;
    }

    @Override
    public Fragment getItem(int position) {
        // A new fragment is built whenever the pager asks for this position; the arguments bundle
        // is the only way the fragment learns which category it shows.
        VideoFragment fragment = new VideoFragment();
        Bundle mBundle = new Bundle();
        mBundle.putString("pid", list.get(position).getPid());
        mBundle.putString("name",list.get(position).getName());
        fragment.setArguments(mBundle);
        return fragment;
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
        // Titles are read from the same list entries as the pages, so titles and pages stay
        // aligned by position.
        return list.get(position).getName();
    }

}
