/*
 * Builds one RankRingFragment page per PartEntity, passing the entity's pid and name as fragment
 * arguments, and uses the name as the tab title. FragmentPagerAdapter calls getItem only when the
 * FragmentManager does not already hold a fragment for that position.
 */
package com.prinedor.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.prinedor.data.entity.PartEntity;
import com.prinedor.ui.fragment.RankRingFragment;

import java.util.List;

public class HomeFragmentAdapter extends FragmentPagerAdapter {
    private List<String> titles;
    private List<PartEntity> list;
    public HomeFragmentAdapter(FragmentManager fm,List<PartEntity> list) {
        super(fm);
        this.list=list;

    }

    @Override
    public Fragment getItem(int position) {
        // A fresh fragment on each call; its data travels only through the "pid" and "name"
        // argument keys, which the fragment has to read back.
        RankRingFragment fragment=new RankRingFragment();
        Bundle bundle=new Bundle();
        bundle.putString("pid",list.get(position).getPid());
        bundle.putString("name",list.get(position).getName());
        fragment.setArguments(bundle);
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
        return list.get(position).getName();
    }
}
