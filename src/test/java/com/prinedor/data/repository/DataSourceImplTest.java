/*
 * Each test gets a JDK HttpServer with one handler for every path. The handler reads the service
 * parameter from the query and replies with the body and status the test stored for that service.
 * Pointing API_URL at this server routes the data source's calls to it. The tests cover list
 * mapping, non-1 codes, HTTP failures, and which services fall back to a cached body.
 */
package com.prinedor.data.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.prinedor.data.entity.OrderStateEntity;
import com.prinedor.data.entity.RingListDataEntity;
import com.prinedor.exception.NetworkException;
import com.prinedor.exception.ResponseException;
import com.prinedor.util.SPUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import io.reactivex.observers.TestObserver;

/**
 * The rules the data layer rests on, against a local server that answers each service with a
 * body the test sets.
 */
@RunWith(RobolectricTestRunner.class)
public class DataSourceImplTest {
    private HttpServer server;
    /**
     * Keyed by service name; a service with no entry gets an empty body and status 200.
     */
    private final Map<String, String> bodies = new HashMap<>();
    private final Map<String, Integer> statuses = new HashMap<>();

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String query = exchange.getRequestURI().getQuery();
            // The greedy prefix and the capture take the value after the last service= up to the
            // next &, e.g. "a=1&service=get_ring_list&page=0" gives "get_ring_list"; a query
            // without service stays whole and so has no entry.
            String service = query.replaceAll(".*(^|&)service=([^&]*).*", "$2");
            byte[] body = bodies.getOrDefault(service, "").getBytes(StandardCharsets.UTF_8);
            // A length of -1 tells HttpServer there is no body, while 0 would mean chunked
            // encoding, so an empty body is sent as -1.
            exchange.sendResponseHeaders(statuses.getOrDefault(service, 200), body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        SPUtils.putStringValue(SPUtils.API_URL, "http://127.0.0.1:" + server.getAddress().getPort() + "/client/phone.htm?");
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void listPayloadIsMappedWithItsCounts() {
        bodies.put("get_ring_list", "{\"code\":1,\"msg\":\"ok\",\"data\":{\"list_count\":2,\"total_count\":30,"
                + "\"list\":[{\"ringid\":\"r1\",\"name\":\"晨光\"},{\"ringid\":\"r2\",\"name\":\"雨巷\"}]}}");
        RingListDataEntity data = DataSourceImpl.getInstance().getRingList("p1", 0, 2).blockingFirst();
        assertEquals(2, data.getList_count());
        assertEquals(30, data.getTotal_count());
        assertEquals("雨巷", data.getList().get(1).getName());
        // The JSON carries no source field, yet the mapped item is expected to have source 1.
        assertEquals(1, data.getList().get(0).getSource());
        assertFalse(data.isFromCache());
    }

    @Test
    public void anyCodeButOneIsAResponseExceptionWithTheServersCodeAndMessage() {
        bodies.put("get_user_orderstate", "{\"code\":1003,\"msg\":\"用户不存在\"}");
        TestObserver<OrderStateEntity> observer = DataSourceImpl.getInstance().getOrderState("13300000000").test();
        // The test expects code 1003 to surface as a ResponseException carrying the server's code
        // and msg unchanged, with no entity emitted.
        observer.assertError(e -> e instanceof ResponseException
                && ((ResponseException) e).getCode() == 1003 && "用户不存在".equals(e.getMessage()));
    }

    @Test
    public void aFailedRequestIsANetworkException() {
        // Only the status is set; the 500 alone is expected to become a NetworkException.
        statuses.put("get_user_orderstate", 500);
        DataSourceImpl.getInstance().getOrderState("13300000000").test().assertError(NetworkException.class);
    }

    @Test
    public void catalogueCallsFallBackToTheirCachedBodyAndUserCallsNever() {
        bodies.put("get_ring_list", "{\"code\":1,\"data\":{\"list_count\":1,\"total_count\":1,\"list\":[{\"ringid\":\"c1\"}]}}");
        bodies.put("get_user_orderstate", "{\"code\":1,\"data\":{\"orderstate\":\"1\"}}");
        // The first calls succeed while both services answer, which gives the data layer a chance
        // to store their bodies.
        DataSourceImpl.getInstance().getRingList("cached", 0, 20).blockingFirst();
        DataSourceImpl.getInstance().getOrderState("13300000001").blockingFirst();

        // With both services now failing, only the ring list is expected to be served from the
        // stored body, marked isFromCache.
        statuses.put("get_ring_list", 500);
        statuses.put("get_user_orderstate", 500);
        RingListDataEntity cached = DataSourceImpl.getInstance().getRingList("cached", 0, 20).blockingFirst();
        assertTrue(cached.isFromCache());
        assertEquals("c1", cached.getList().get(0).getRingid());
        DataSourceImpl.getInstance().getOrderState("13300000001").test().assertError(NetworkException.class);
        // other parameters are another cache entry
        DataSourceImpl.getInstance().getRingList("cached", 20, 20).test().assertError(NetworkException.class);
    }
}
