/*
 * Opens DetailActivity once for each page type, with the extras that type's caller gives: the week
 * entry with a day recommendation, a rank from its part list, and a subject by id alone. Each test
 * checks the rings the page shows and the header it sets. The week and rank tests scroll past the
 * last ring until the end-of-list text shows, and the rank test checks the size of each page along
 * the way.
 */
package com.prinedor.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.os.Parcelable;
import android.widget.TextView;

import com.prinedor.R;
import com.prinedor.StandIn;
import com.prinedor.data.entity.RecommendPage;
import com.prinedor.ui.Screens;
import com.prinedor.ui.view.listview.DetailRingListView;
import com.prinedor.ui.view.listview.SubjectRingListView;
import com.prinedor.usecase.GetPartListData;
import com.prinedor.usecase.GetRecommendPageData;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The page types of DetailActivity, each opened with the extras its caller gives: its header and
 * rings, and where its paging ends.
 */
@RunWith(RobolectricTestRunner.class)
public class DetailPageTypesTest {
    /**
     * A JUnit rule, so it wraps each test method.
     */
    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void theWeekRecommendationShowsItsTenRingsAndHasNoMorePages() {
        // WeekRecommendHolder: type 0 and the day recommendation of the recommend page
        RecommendPage page = Screens.run(new GetRecommendPageData(), null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class);
        // The type picks the day recommendation layout; the cast on the next line selects
        // putExtra's Parcelable overload.
        intent.putExtra("type", DetailActivity.TYPE_DAY_RECOMMEND);
        intent.putExtra("data", (Parcelable) page.getRecommendDay());
        DetailActivity week = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        // Read without waiting, unlike the rank below; the ten rings are there once setup returns.
        DetailRingListView list = Screens.ringList(week);
        assertEquals(10, list.getListData().size());
        // This page type hides the detail title.
        assertFalse(((TextView) week.findViewById(R.id.tv_detail_title)).isShown());
        // Selecting past the tenth ring scrolls to the end and asks for another page; as none
        // comes, the end-of-list text shows.
        list.setSelection(11);
        Screens.waitForText(week, "哎呀！别扯了！没有更多了…");
    }

    @Test
    public void aRankLoadsPagesOfTwentyToItsEnd() {
        // Reuses DetailActivityTest.open, which takes rank 3001 from the first page of the rank
        // list.
        DetailActivity rank = DetailActivityTest.open(GetPartListData.TYPE_RANK, "3001", DetailActivity.TYPE_RANK).get();
        StandIn.waitFor(() -> Screens.ringList(rank) != null);
        DetailRingListView list = Screens.ringList(rank);
        // The first page holds 20 rings.
        assertEquals(20, list.getListData().size());
        assertEquals("热歌榜", ((TextView) rank.findViewById(R.id.tv_title)).getText().toString());
        list.setSelection(21);
        // The second page adds 12: 20 + 12 = 32.
        StandIn.waitFor(() -> list.getListData().size() == 32);
        // Scrolling past 32 asks for a third page, which brings nothing, so the end text shows.
        list.setSelection(33);
        Screens.waitForText(rank, "哎呀！别扯了！没有更多了…");
    }

    @Test
    public void aSubjectOpensByItsIdAlone() {
        // the banner, a liked subject and a comment message pass only "lid"
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class);
        // With only "lid", the screen loads subject 2001 by itself; it gives six rings and its
        // title.
        intent.putExtra("lid", "2001");
        DetailActivity subject = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        StandIn.waitFor(() -> !Screens.all(subject.getWindow().getDecorView(), SubjectRingListView.class).isEmpty());
        assertEquals(6, Screens.all(subject.getWindow().getDecorView(), SubjectRingListView.class).get(0).getListData().size());
        assertEquals("专题·清晨", ((TextView) subject.findViewById(R.id.tv_title)).getText().toString());
    }
}
