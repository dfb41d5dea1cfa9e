package com.prinedor.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.ListView;

import com.prinedor.R;
import com.prinedor.StandIn;
import com.prinedor.ui.Screens;
import com.prinedor.ui.view.listview.RankRingListView;
import com.prinedor.ui.view.listview.RingTongListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The home tab: banner, shortcuts, category tabs with their ring lists (the end of a short
 * list, back to top); and the 铃声 tab's ring list with its next page.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeBrowseTest {
    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void theHomeTabShowsBannerShortcutsAndCategoryLists() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Screens.waitForText(home, "晨风练习曲");

        // category tabs: one page per part from the server, each a ring list of that part
        ViewPager pager = home.findViewById(R.id.view_pager);
        assertEquals(6, pager.getAdapter().getCount());
        assertEquals("虚拟歌手甲", pager.getAdapter().getPageTitle(0));
        RankRingListView list = Screens.all(pager, RankRingListView.class).get(0);
        assertEquals(6, list.getListData().size());
        // the page was short, so the footer tells there is no more
        list.setSelection(6);
        Screens.waitForText(home, "哎呀！别扯了！没有更多了…");
        assertTrue(list.getFirstVisiblePosition() > 0);
        home.findViewById(R.id.tv_back_top).performClick();
        shadowOf(home.getMainLooper()).idle();
        assertEquals(0, list.getFirstVisiblePosition());

        // banner: a subject opens DetailActivity, a web link opens through ACTION_VIEW
        List<Intent> opened = new ArrayList<>();
        for (ImageView banner : Screens.all(home.getWindow().getDecorView(), ImageView.class)) {
            if (banner.getId() == R.id.iv_banner && banner.isShown()) {
                banner.performClick();
                opened.add(Screens.nextStarted(home));
            }
        }
        assertTrue(opened.stream().anyMatch(i -> i.getComponent() != null
                && i.getComponent().getClassName().equals(DetailActivity.class.getName()) && "2001".equals(i.getStringExtra("lid"))));
        assertTrue(opened.stream().anyMatch(i -> Intent.ACTION_VIEW.equals(i.getAction())
                && i.getDataString().endsWith("/web/act/1.html")));

        // shortcuts
        int[] shortcuts = {R.id.tv_classify, R.id.tv_subject, R.id.ll_search, R.id.tv_day_recommend};
        Class<?>[] screens = {ClassifyActivity.class, SubjectActivity.class, SearchActivity.class, DayRecommendActivity.class};
        for (int i = 0; i < shortcuts.length; i++) {
            home.findViewById(shortcuts[i]).performClick();
            assertEquals(screens[i].getName(), Screens.nextStarted(home).getComponent().getClassName());
        }
    }

    @Test
    public void theRingTabListsRingsAndLoadsTheNextPage() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.bottom_activity).performClick();
        Screens.waitForText(home, "晴空练习曲");
        RingTongListView list = home.findViewById(R.id.lv_recommend_ring);
        assertEquals(20, list.getListData().size());
        list.setSelection(20);
        StandIn.waitFor(() -> list.getListData().size() == 32);
    }
}
