/*
 * Checks the search history DAO: newest entries come first, re-inserting a word moves it to the
 * top, remove with a word drops that entry, and remove with no argument clears everything.
 */
package com.prinedor.data.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SearchHistoryDaoTest {

    @Test
    public void addOrderDeleteOneAndClear() {
        SearchHistoryDao dao = new SearchHistoryDao(RuntimeEnvironment.getApplication());
        assertTrue(dao.getAll("keyword").isEmpty());

        dao.insert("虚拟歌手甲");
        dao.insert("晨风");
        dao.insert("雨巷");
        // searching a keyword again moves it to the top instead of adding it twice
        dao.insert("虚拟歌手甲");
        // The inserts run 甲, 晨风, 雨巷, 甲, so newest first gives 甲, 雨巷, 晨风, with 甲 appearing only
        // once.
        assertEquals(Arrays.asList("虚拟歌手甲", "雨巷", "晨风"), dao.getAll("keyword"));

        dao.remove("雨巷");
        assertEquals(Arrays.asList("虚拟歌手甲", "晨风"), dao.getAll("keyword"));

        dao.remove();
        // A fresh DAO on the same application reads the stored table, which shows the clear was
        // persisted and not only held in the first object.
        assertTrue(new SearchHistoryDao(RuntimeEnvironment.getApplication()).getAll("keyword").isEmpty());
    }
}
