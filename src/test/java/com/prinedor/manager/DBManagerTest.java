/*
 * Stores a ring, a message and a part through DBManager's DAO sessions and reads each back, field
 * by field. Writes go through getDaoSession(false) and reads mostly through getDaoSession(true),
 * so each check also shows that data written through one session is seen through the other.
 * Because DBManager keeps one database for the whole run, the three entities share this single
 * test.
 */
package com.prinedor.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.prinedor.ApplicationContext;
import com.prinedor.data.db.dao.MsgEntityDao;
import com.prinedor.data.db.dao.RingEntityDao;
import com.prinedor.data.entity.MsgEntity;
import com.prinedor.data.entity.PartEntity;
import com.prinedor.data.entity.RingEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

// UIUtils.getContext() is the ApplicationContext instance, so the test runs with it as the app.
// DBManager keeps its database for the whole run, hence one test method.
@RunWith(RobolectricTestRunner.class)
@Config(application = ApplicationContext.class)
public class DBManagerTest {

    @Test
    public void ringMsgAndPartRowsRoundTrip() {
        RingEntity ring = new RingEntity();
        ring.setRingid("r1");
        ring.setName("晨风");
        // A long value, compared exactly on read.
        ring.setRtime(1546300800000L);
        ring.setPlayurl("http://a.example/r1.mp3");
        // playurl and playUrl differ only in case, yet come back with different values, so each
        // has its own column.
        ring.setPlayUrl("/storage/r1.mp3");
        ring.setIslike(1);
        ring.setShareurl("http://a.example/s/r1");
        // insertOrReplace makes a rerun with the same ringid overwrite the row rather than fail.
        DBManager.getInstance().getDaoSession(false).getRingEntityDao().insertOrReplace(ring);

        List<RingEntity> rings = DBManager.getInstance().getDaoSession(true).getRingEntityDao()
                .queryBuilder().where(RingEntityDao.Properties.Ringid.eq("r1")).list();
        // Exactly one row for "r1" shows the insert did not duplicate it.
        assertEquals(1, rings.size());
        RingEntity read = rings.get(0);
        assertEquals("晨风", read.getName());
        assertEquals(1546300800000L, read.getRtime());
        assertEquals("http://a.example/r1.mp3", read.getPlayurl());
        assertEquals("/storage/r1.mp3", read.getPlayUrl());
        assertEquals(1, read.getIslike());
        assertEquals("http://a.example/s/r1", read.getShareurl());
        // A field never set comes back null, not as an empty string.
        assertNull(read.getSonger());

        MsgEntity.CommentInfo info = new MsgEntity.CommentInfo();
        info.setPid("p9");
        info.setPcontent("好听");
        // A positional constructor; the later checks rely on the title and objid landing where
        // getTitle and the Objid property read them.
        MsgEntity msg = new MsgEntity("addr", "1", "内容", "2019-01-01", "标题", "o1", "2", info);
        MsgEntityDao msgDao = DBManager.getInstance().getDaoSession(false).getMsgEntityDao();
        msgDao.insertOrReplace(msg);
        // The new message has not been marked read, so it must match the IsRead false query.
        List<MsgEntity> unread = msgDao.queryBuilder().where(MsgEntityDao.Properties.IsRead.eq(false)).list();
        assertEquals(1, unread.size());

        MsgEntity stored = unread.get(0);
        stored.setIsRead(true);
        // Writes the changed read flag back through the same DAO.
        msgDao.update(stored);
        List<MsgEntity> msgs = DBManager.getInstance().getDaoSession(true).getMsgEntityDao()
                .queryBuilder().where(MsgEntityDao.Properties.Objid.eq("o1")).list();
        assertEquals(1, msgs.size());
        assertTrue(msgs.get(0).getIsRead());
        assertEquals("标题", msgs.get(0).getTitle());
        // The nested CommentInfo must come back with both of its fields.
        assertEquals("p9", msgs.get(0).getCommentinfo().getPid());
        assertEquals("好听", msgs.get(0).getCommentinfo().getPcontent());
        // After the update, no unread message is left.
        assertFalse(msgDao.queryBuilder().where(MsgEntityDao.Properties.IsRead.eq(false)).list().size() > 0);

        PartEntity part = new PartEntity();
        part.setPid("12");
        part.setName("流行");
        part.setLastClickTime(42L);
        DBManager.getInstance().getDaoSession(false).getPartEntityDao().insertOrReplace(part);
        // load looks a row up by its key, so pid "12" is the part's key here.
        PartEntity readPart = DBManager.getInstance().getDaoSession(true).getPartEntityDao().load("12");
        assertEquals("流行", readPart.getName());
        // lastClickTime must keep its long value of 42.
        assertEquals(42L, readPart.getLastClickTime());
    }
}
