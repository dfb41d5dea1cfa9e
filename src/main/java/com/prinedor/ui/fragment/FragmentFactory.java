/*
 * Builds the four ring-library tab fragments on first request and caches them by position in a
 * static SparseArray, so every later call for the same position returns the same instance.
 */
package com.prinedor.ui.fragment;

import android.util.SparseArray;

public class FragmentFactory {
    public static SparseArray<BaseFragment> fragmentSparseArray = new SparseArray<>();

    public static BaseFragment createFragment(int position) {
        BaseFragment fragment = fragmentSparseArray.get(position);
        if (fragment == null) {
            // Positions 0 to 3 map to recommend, rank, subject and classify; any other position
            // yields null, and that null is cached as well.
            switch (position) {
                case 0:
                    fragment = new RecommendFragment();
                    break;
                case 1:
                    fragment = new RankFragment();
                    break;
                case 2:
                    fragment = new SubjectFragment();
                    break;
                case 3:
                    fragment = new ClassifyFragment();
                    break;
                default:
                    break;
            }
            fragmentSparseArray.put(position, fragment);
        }
        return fragment;
    }
}
