/*
 * Two-tab DIY screen, with a cut list and a recorded list held in a ViewPager and linked to a
 * TabLayout. An edit button toggles edit mode for the current tab: it loads that tab's saved
 * entries from DiyDao and, if any exist, flips the button label and sends a DiyEvent with the tab
 * index and the new mode over RxBus. Switching pages, or receiving a MyDiyActivity item from
 * RxBus, resets the button to "编辑" without sending an event. The RxBus subscription is disposed in
 * onDestroy.
 */
package com.prinedor.ui.activity;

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
import com.prinedor.data.db.DiyDao;
import com.prinedor.data.entity.SaveRingEntity;
import com.prinedor.event.DiyEvent;
import com.prinedor.event.RxBus;
import com.prinedor.manager.LogReportManager;
import com.prinedor.ui.fragment.MyCutFragment;
import com.prinedor.ui.fragment.MyReadFragment;
import com.prinedor.util.TabLayoutUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * Description : 我的DIY
 */

public class MyDiyActivity extends AppCompatActivity {
    /**
     * Titles follow the order of fragmentList. A tab's index, as a string ("0" or "1"), is also
     * the key passed to DiyDao.getList.
     */
    String[] tabTitles = {"我的剪辑", "我的录制"};
    private List<Fragment> fragmentList;
    private TabLayout tab_layout;
    private ViewPager view_pager;
    private ImageView iv_back;
    private TextView tv_editer;

    /**
     * false means not editing, with the button showing "编辑". true means editing, with the button
     * showing "完成".
     */
    private Boolean editer = false;

    private DiyDao diyDao;

    private Disposable disposable;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frag_diy);
        tab_layout = (TabLayout) findViewById(R.id.tab_layout);
        view_pager = (ViewPager) findViewById(R.id.view_pager);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_editer = (TextView) findViewById(R.id.tv_editer);
        fragmentList = new ArrayList<>();
        fragmentList.add(new MyCutFragment());
        fragmentList.add(new MyReadFragment());
        RingFragmentAdapter adapter = new RingFragmentAdapter(getSupportFragmentManager(), fragmentList, tabTitles);
        view_pager.setAdapter(adapter);
        // The "item" extra picks the starting tab and defaults to 0. It is applied only after the
        // tabs are linked to the pager.
        int item = getIntent().getIntExtra("item", 0);
        tab_layout.setupWithViewPager(view_pager);
        TabLayoutUtils.setIndicatorMargin(tab_layout, 60, 60);

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        view_pager.setCurrentItem(item);
        view_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                tv_editer.setText("编辑");
                editer = false;

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        tv_editer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int curr = view_pager.getCurrentItem();
                diyDao=new DiyDao(MyDiyActivity.this);
                // When the current tab has no saved entries (null or empty), the click does
                // nothing: no toggle, no event, no log.
                List<SaveRingEntity> list=  diyDao.getList(curr+"");
                if (list==null||list.size()==0){
                    return;
                }
                // The label shows the state being left. For example, with editer false the text
                // becomes "完成", editer becomes true, and DiyEvent(curr, true) is sent.
                tv_editer.setText(editer ? "编辑" : "完成");
                editer = !editer;
                DiyEvent diyEvent = new DiyEvent(curr, editer);
                RxBus.getInstance().send(diyEvent);
                LogReportManager.getInstance().reportLog("click_edit_button");
            }
        });
        // Any MyDiyActivity item sent on RxBus resets the button to "编辑" and clears the edit flag.
        // The Disposable kept from onSubscribe is what onDestroy uses to end the subscription.
        RxBus.getInstance().toObservable(MyDiyActivity.class).subscribe(new Observer<MyDiyActivity>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposable = d;
            }

            @Override
            public void onNext(MyDiyActivity value) {
                tv_editer.setText("编辑");
                editer = false;
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });

    }

    @Override
    protected void onDestroy() {
        // Ends the RxBus subscription so that a later item no longer touches this activity's views
        // after it is destroyed.
        if (disposable != null) {
            disposable.dispose();
        }
        super.onDestroy();
    }
}
