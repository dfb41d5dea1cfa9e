/*
 * Checks that CacheManager returns the body stored under a key, reports its size in bytes, and
 * empties on delete.
 */
package com.prinedor.data.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class CacheManagerTest {

    @Test
    public void putIsReadBackAndDeleteEmptiesIt() {
        CacheManager cache = CacheManager.getInstance();
        // The cache is a shared instance, so it is cleared first to drop entries left by other
        // tests.
        cache.delete();
        String key = "service=ring&page=1&@";
        String body = "{\"code\":1,\"msg\":\"铃声\"}";

        cache.put(key, body);
        assertEquals(body, cache.get(key));
        // The size matches the UTF-8 byte length of the body, not its character count, because
        // each Chinese character here takes three bytes.
        assertEquals(body.getBytes(StandardCharsets.UTF_8).length, cache.size());

        cache.delete();
        assertNull(cache.get(key));
        assertEquals(0, cache.size());
    }
}
