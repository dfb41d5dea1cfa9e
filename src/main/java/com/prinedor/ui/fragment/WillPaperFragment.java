/*
 * A BaseFragment subclass with empty load and retry hooks whose createContentView returns null
 * instead of a layout.
 */
package com.prinedor.ui.fragment;

import android.view.View;

public class WillPaperFragment extends BaseFragment {
    @Override
    protected void retryLoad() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected View createContentView() {
        return null;
    }
}
