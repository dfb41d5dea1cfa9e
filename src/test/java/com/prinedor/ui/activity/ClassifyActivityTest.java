/*
 * Opens ClassifyActivity, taps the first grid's first item and the second grid's second item, and
 * builds DetailActivity from each intent this starts. The boutique intent carries type 4 and the
 * part as "data", and its list holds ten rings. The singer intent carries type 5, and every ring
 * it lists has that singer.
 */
package com.prinedor.ui.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.GridView;

import com.prinedor.StandIn;
import com.prinedor.data.entity.PartEntity;
import com.prinedor.ui.Screens;
import com.prinedor.ui.view.listview.DetailRingListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Boutique categories and hot singers; a tap opens that category's rings. */
@RunWith(RobolectricTestRunner.class)
public class ClassifyActivityTest {
    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void aCategoryOrASingerOpensItsRings() {
        ClassifyActivity classify = Robolectric.buildActivity(ClassifyActivity.class).setup().get();
        // Waits for content in both grids before collecting the GridViews, so both are populated
        // when tapped.
        Screens.waitForText(classify, "闹铃");
        Screens.waitForText(classify, "虚拟歌手乙");
        // Grids come back in layout order: the category grid first, then the singer grid.
        List<GridView> grids = Screens.all(classify.getWindow().getDecorView(), GridView.class);

        grids.get(0).performItemClick(null, 0, 0);
        Intent boutique = Screens.nextStarted(classify);
        assertEquals(4, boutique.getIntExtra("type", -1));
        assertEquals("5001", ((PartEntity) boutique.getParcelableExtra("data")).getPid());
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, boutique).setup().get();
        Screens.waitForText(detail, "晨风练习曲");
        // Ten rings is the first page's count for this category.
        assertEquals(10, Screens.all(detail.getWindow().getDecorView(), DetailRingListView.class).get(0).getListData().size());

        grids.get(1).performItemClick(null, 1, 1);
        Intent singer = Screens.nextStarted(classify);
        assertEquals(5, singer.getIntExtra("type", -1));
        DetailActivity singerDetail = Robolectric.buildActivity(DetailActivity.class, singer).setup().get();
        // Waits for the list view to exist and for its data to be non-null, since getListData is
        // null before the first page arrives.
        StandIn.waitFor(() -> !Screens.all(singerDetail.getWindow().getDecorView(), DetailRingListView.class).isEmpty()
                && Screens.all(singerDetail.getWindow().getDecorView(), DetailRingListView.class).get(0).getListData() != null);
        for (com.prinedor.data.entity.RingEntity ring : Screens.all(singerDetail.getWindow().getDecorView(), DetailRingListView.class).get(0).getListData()) {
            assertEquals("虚拟歌手乙", ring.getSonger());
        }
    }
}
