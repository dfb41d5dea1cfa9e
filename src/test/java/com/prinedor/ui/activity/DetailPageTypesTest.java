package com.prinedor.ui.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.prinedor.StandIn;
import com.prinedor.data.entity.RecommendPage;
import com.prinedor.ui.Screens;
import com.prinedor.ui.view.listview.DetailRingListView;
import com.prinedor.usecase.GetRecommendPageData;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DetailPageTypesTest {
    @Rule
    public StandIn standIn = new StandIn();

    private DetailActivity open(int type, String key, android.os.Parcelable data) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class);
        intent.putExtra("type", type);
        if (key != null) intent.putExtra("key", key);
        if (data != null) intent.putExtra("data", data);
        DetailActivity d = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        for (int i = 0; i < 50; i++) { org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle(); try { Thread.sleep(20);} catch (Exception e) {} }
        return d;
    }

    private void dump(String label, DetailActivity d) {
        System.out.println("=== " + label);
        dumpView(d.getWindow().getDecorView(), "");
    }

    private void dumpView(View v, String ind) {
        String txt = v instanceof android.widget.TextView ? " '" + ((android.widget.TextView) v).getText() + "'" : "";
        String id = "";
        try { id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : ""; } catch (Exception e) {}
        if (v.isShown()) System.out.println(ind + v.getClass().getSimpleName() + " " + id + txt);
        if (v instanceof android.view.ViewGroup && !(v instanceof android.widget.AbsListView)) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) dumpView(((android.view.ViewGroup) v).getChildAt(i), ind + " ");
        } else if (v instanceof android.widget.AbsListView) {
            System.out.println(ind + " count=" + ((android.widget.AbsListView) v).getCount() + " children=" + ((android.view.ViewGroup) v).getChildCount());
        }
    }

    @Test
    public void explore() {
        RecommendPage page = Screens.run(new GetRecommendPageData(), null);
        dump("type0", open(0, null, page.getRecommendDay()));
        dump("type1", open(1, "白羊座", null));
        com.prinedor.data.entity.PartEntity rank = null;
        for (com.prinedor.data.entity.PartEntity p : Screens.run(new com.prinedor.usecase.GetPartListData(), com.prinedor.usecase.GetPartListData.Params.params(2, 0, 0, -1, 1)).getList()) rank = rank == null ? p : rank;
        dump("type2", open(2, null, rank));
        dump("type6", open(6, null, null));
    }
}
