/*
 * Page whose content view is null and whose data loading and retry hooks do nothing.
 */
package com.prinedor.ui.fragment;

import android.view.View;

/**
 * 编辑页
 */
public class UseEditFragment extends BaseFragment {


    @Override
    protected View createContentView() {
        return null;
    }

    @Override
    protected void retryLoad() {

    }

    @Override
    protected void loadData() {

    }

}
