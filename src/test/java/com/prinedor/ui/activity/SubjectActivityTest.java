/*
 * Pages SubjectActivity's list to its end and opens one subject. The adapter holds one entry
 * beyond the subjects, hence the minus one: 20 subjects after the first page and 24 after the
 * second, then the no-more text.
 */
package com.prinedor.ui.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.prinedor.StandIn;
import com.prinedor.data.entity.PartEntity;
import com.prinedor.ui.Screens;
import com.prinedor.ui.view.listview.SubjectListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The subject list pages to its end; a tap opens the subject. */
@RunWith(RobolectricTestRunner.class)
public class SubjectActivityTest {
    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void theSubjectListLoadsMoreToItsEndAndOpensASubject() {
        SubjectActivity subjects = Robolectric.buildActivity(SubjectActivity.class).setup().get();
        Screens.waitForText(subjects, "专题·清晨");
        SubjectListView list = Screens.all(subjects.getWindow().getDecorView(), SubjectListView.class).get(0);
        assertEquals(20, list.getAdapter().getCount() - 1);
        // Selecting the last loaded row makes the list fetch the next page.
        list.setSelection(20);
        StandIn.waitFor(() -> list.getAdapter().getCount() - 1 == 24);
        list.setSelection(24);
        Screens.waitForText(subjects, "哎呀！别扯了！没有更多了…");

        // Position 2 with id 2 opens the subject whose pid is 2003; the intent carries it as data,
        // with type 3.
        list.performItemClick(null, 2, 2);
        Intent open = Screens.nextStarted(subjects);
        assertEquals(3, open.getIntExtra("type", -1));
        assertEquals("2003", ((PartEntity) open.getParcelableExtra("data")).getPid());
    }
}
