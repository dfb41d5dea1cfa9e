/*
 * Shows a music-picking screen made of a tab bar over a pager, with a single local-music fragment
 * in the pager. The shared layout's edit label is hidden and its title is replaced. When the
 * screen is destroyed, any track still playing is reset.
 */
package com.prinedor.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinedor.R;
import com.prinedor.adapter.RingFragmentAdapter;
import com.prinedor.player.PlayerManager;
import com.prinedor.ui.fragment.LocalMusicFragment;
import com.prinedor.util.TabLayoutUtils;

import java.util.ArrayList;
import java.util.List;

public class SelectRingActivity extends BaseActivity {

    private ImageView iv_back;
    private TabLayout tab_layout;
    private ViewPager view_pager;
    private List<Fragment> fragmentList;
    /**
     * One title for each entry in fragmentList; both arrays are handed to the adapter together.
     */
    String[] tabTitles = new String[]{"本地音乐"};
    private TextView tv_editer;
    private TextView tv_title;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frag_diy);
        tab_layout = findViewById(R.id.tab_layout);
        view_pager = findViewById(R.id.view_pager);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_editer = (TextView) findViewById(R.id.tv_editer);
        tv_editer.setVisibility(View.GONE);
        tv_title.setText("选择音乐");
        iv_back = findViewById(R.id.iv_back);
        fragmentList = new ArrayList<>();
        fragmentList.add(new LocalMusicFragment());
        view_pager.setAdapter(new RingFragmentAdapter(getSupportFragmentManager(), fragmentList, tabTitles));
        // setupWithViewPager takes the tab labels from the pager's adapter, so the adapter has to
        // be set first.
        tab_layout.setupWithViewPager(view_pager);
        TabLayoutUtils.setIndicatorMargin(tab_layout, 60, 60);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is reset only when it reports that it is playing, so sound does not outlive
        // this screen.
        if(PlayerManager.getInstance().isPlaying()){
            PlayerManager.getInstance().reset();
        }
    }
}
