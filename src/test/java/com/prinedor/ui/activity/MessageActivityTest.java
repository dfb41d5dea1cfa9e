/*
 * Seeds the local message table with a read plain message and a newer unread one carrying comment
 * info, then attaches NewMineFragment so the server's welcome message is fetched. MessageActivity
 * is then driven against the same rows. List order, the comment message's link to DetailActivity
 * and the Mine tab's unread dot are all checked. Each item click must write its read flag through
 * the DAO for the dot to follow.
 */
package com.prinedor.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.prinedor.Accounts;
import com.prinedor.R;
import com.prinedor.StandIn;
import com.prinedor.data.db.dao.MsgEntityDao;
import com.prinedor.data.entity.MsgEntity;
import com.prinedor.manager.DBManager;
import com.prinedor.ui.fragment.NewMineFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The messages from the local database, newest first; a tap marks one read and
 * the Mine tab's dot follows; a featured-comment message links to its subject.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {

    /**
     * Builds a row with the given id and time, stored as a string. A message with comment info
     * gets type "2" and starts unread; one without gets type "1" and starts read.
     */
    private static MsgEntity message(String objid, String title, long time, MsgEntity.CommentInfo info) {
        MsgEntity m = new MsgEntity();
        m.setObjid(objid);
        m.setType(info == null ? "1" : "2");
        m.setTitle(title);
        m.setContent(title);
        m.setTime(String.valueOf(time));
        m.setIsRead(info == null); // the plain one was read before
        m.setCommentinfo(info);
        return m;
    }

    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void newestFirstTapMarksReadDotFollowsCommentLinksToSubject() {
        MsgEntityDao dao = DBManager.getInstance().getDaoSession(false).getMsgEntityDao();
        // Emptying the table first means the count reaches exactly 3 once the welcome message is
        // added.
        dao.deleteAll();
        Accounts.start();
        MsgEntity.CommentInfo info = new MsgEntity.CommentInfo();
        info.setPid("p1");
        info.setPname("夏日");
        info.setPcontent("好听");
        info.setPtime("1700000000000");
        dao.insert(message("a", "older", 1700000000000L, null));
        // The featured message is 100000 ms newer than the older one, so in the list it sits
        // between the welcome message and it.
        dao.insert(message("b", "featured", 1700000100000L, info));

        BaseActivity home = Robolectric.setupActivity(BaseActivity.class);
        NewMineFragment mine = new NewMineFragment();
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, mine).commitNow();
        View dot = mine.getView().findViewById(R.id.iv_msg).findViewById(R.id.iv_dian);
        StandIn.waitFor(() -> dao.count() == 3); // the server's welcome arrives last, unread
        assertEquals(View.VISIBLE, dot.getVisibility());

        MessageActivity messages = Robolectric.setupActivity(MessageActivity.class);
        ListView list = messages.findViewById(R.id.lv_msg);
        assertEquals(3, list.getAdapter().getCount());
        // A null convertView makes the adapter build fresh rows, which serve both for reading
        // titles and as the views passed to performItemClick.
        View newest = list.getAdapter().getView(0, null, list);
        View featured = list.getAdapter().getView(1, null, list);
        assertEquals("欢迎", ((TextView) newest.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("older", ((TextView) list.getAdapter().getView(2, null, list).findViewById(R.id.tv_title)).getText().toString());

        featured.findViewById(R.id.tv_intent).performClick();
        Intent subject = shadowOf(messages).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), subject.getComponent().getClassName());
        // The link carries the comment's pid as the lid extra.
        assertEquals("p1", subject.getStringExtra("lid"));

        list.performItemClick(newest, 0, 0);
        assertEquals(View.VISIBLE, dot.getVisibility()); // "featured" is still unread
        list.performItemClick(featured, 1, 1);
        assertTrue(dao.load("b").getIsRead());
        // The dot hides only once the last unread row has been read.
        assertEquals(View.INVISIBLE, dot.getVisibility());
    }
}
