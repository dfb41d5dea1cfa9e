/*
 * Local music list with item type 0; the tap-to-preview behaviour all comes from
 * LocalMusicListView.
 */
package com.prinedor.ui.view.listview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 本地音乐其它界面listview
 *
 */
public class SeletctRingListView extends LocalMusicListView {

    public SeletctRingListView(Context context) {
        super(context);
    }

    public SeletctRingListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getRingItemType() {
        return 0;
    }

}
