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

        dao.insert("周杰伦");
        dao.insert("晴天");
        dao.insert("稻香");
        // searching a keyword again moves it to the top instead of adding it twice
        dao.insert("周杰伦");
        assertEquals(Arrays.asList("周杰伦", "稻香", "晴天"), dao.getAll("keyword"));

        dao.remove("稻香");
        assertEquals(Arrays.asList("周杰伦", "晴天"), dao.getAll("keyword"));

        dao.remove();
        assertTrue(new SearchHistoryDao(RuntimeEnvironment.getApplication()).getAll("keyword").isEmpty());
    }
}
