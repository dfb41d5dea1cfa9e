/*
 * Shows an activity with two tabs, my rings and local music, in a ViewPager linked to a TabLayout.
 * onCreate reads the ring type from the "type" intent extra into a static field and sets the page
 * title from it. The back icon finishes the activity, and onDestroy resets the shared player if it
 * is still playing.
 */
package com.prinedor.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinedor.R;
import com.prinedor.adapter.RingFragmentAdapter;
import com.prinedor.player.PlayerManager;
import com.prinedor.util.TabLayoutUtils;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/* 铃声界面 */
public class RingFragment extends AppCompatActivity {
    private TabLayout tab_layout;
    private ViewPager view_pager;

    private ImageView iv_back;
    private TextView tv_title;
    private Disposable disposable;
    private List<Fragment> fragmentList;//视图集合

    /**
     * Static, so it holds the value from the most recently created instance and can be read
     * without a reference to one.
     */
    public static int RING_TYPE;//我的铃声来源

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frag_ring);

        //初始化视图
        tab_layout = (TabLayout) findViewById(R.id.tab_layout);
        view_pager = (ViewPager) findViewById(R.id.view_pager);

        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        fragmentList = new ArrayList<>();

        fragmentList.add(new MyRingFragment());  //我的铃声
        fragmentList.add(new NativeFragment());  //本地音乐

        RING_TYPE = getIntent().getIntExtra("type", 0);
        // Type 1 gives the incoming-call ringtone title, type 4 gives the alarm title, and any
        // other value, 0 included, gives the SMS title.
        tv_title.setText(RING_TYPE == 1 ? "来电铃声" : RING_TYPE == 4 ? "闹铃" : "短信");


        // tabTitles is set by a field initializer, so it already holds its value when onCreate
        // runs; its order must match fragmentList.
        view_pager.setAdapter(new RingFragmentAdapter(getSupportFragmentManager(), fragmentList, tabTitles));
        tab_layout.setupWithViewPager(view_pager);
        //设置下划线的边距
        TabLayoutUtils.setIndicatorMargin(tab_layout, 30, 30);

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    String[] tabTitles = new String[]{"我的铃声", "本地音乐"};


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Playback is reset only if something is still playing when the activity is destroyed.
        if (PlayerManager.getInstance().isPlaying()) {
            PlayerManager.getInstance().reset();
        }
    }
}
