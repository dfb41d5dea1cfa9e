/*
 * Shows three swipeable pages (SingleFragment, VideoLikeFragment and SubjectLikeFragment) under a
 * tab strip, with a mini player bound to a background view and a back icon that closes the screen.
 * onCreate builds everything in one pass. It inflates the layout, creates the three page fragments
 * and hands them with their titles to a RingFragmentAdapter on the ViewPager. It then links the
 * TabLayout to that pager.
 */
package com.prinedor.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.prinedor.R;
import com.prinedor.adapter.RingFragmentAdapter;
import com.prinedor.holder.MiniPlayerHolder;
import com.prinedor.ui.fragment.SingleFragment;
import com.prinedor.ui.fragment.SubjectLikeFragment;
import com.prinedor.ui.fragment.VideoLikeFragment;
import com.prinedor.util.TabLayoutUtils;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class UserlikeFragment extends BaseActivity {

    private TabLayout tab_layout;
    private ViewPager view_pager;
    /**
     * Titles are matched to pages by index, so this array must stay in the same order as the
     * fragments added to fragmentList in onCreate.
     */
    String[] tabTitles = {"单曲","视频","专题"};
    private List<Fragment> fragmentList;
    private MiniPlayerHolder miniPlayerHolder;
    private Disposable disposable;
    private ImageView iv_back;
    private RelativeLayout iv_player_background;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frag_like);
        tab_layout = (TabLayout) findViewById(R.id.tab_layout);
        view_pager = (ViewPager) findViewById(R.id.view_pager);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_player_background = (RelativeLayout) findView(R.id.iv_player_background);
        miniPlayerHolder = new MiniPlayerHolder(iv_player_background);
        fragmentList = new ArrayList<>();
        fragmentList.add(new SingleFragment());
        fragmentList.add(new VideoLikeFragment());
        fragmentList.add(new SubjectLikeFragment());
        // The adapter must be set before setupWithViewPager, because the TabLayout builds its tabs
        // from the adapter's pages and titles at that moment.
        view_pager.setAdapter(new RingFragmentAdapter(getSupportFragmentManager(), fragmentList, tabTitles));
        tab_layout.setupWithViewPager(view_pager);
        // Insets the tab indicator by 30 on both the left and the right side, in whatever unit
        // TabLayoutUtils applies.
        TabLayoutUtils.setIndicatorMargin(tab_layout, 30, 30);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
