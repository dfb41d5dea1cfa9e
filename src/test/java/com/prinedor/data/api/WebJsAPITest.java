/*
 * Tests the WebView bridge by acting as the page. The first test checks that reInit deletes a
 * leftover cache directory. The second test takes the "CL" JavaScript interface from the shadow
 * WebView and sends it an init notice. It then starts an order-state CheckUserState request and
 * checks the javascript: URL that request loaded. Finally it sends the page's answer and checks
 * that the parsed result reaches both the observer and UserManager.
 */
package com.prinedor.data.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import com.prinedor.StandIn;
import com.prinedor.data.entity.MobBizOperateResultEntity;
import com.prinedor.manager.UserManager;
import com.prinedor.usecase.CheckUserState;
import com.prinedor.util.UIUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.observers.DisposableObserver;

/**
 * The carrier web bridge: no page or JavaScript runs here, so the test plays the page's part
 * through the "CL" object WebJsAPI registers: it reports init, then answers the one request a
 * China Mobile number's state check sends.
 */
@RunWith(RobolectricTestRunner.class)
public class WebJsAPITest {
    private static final String MOBILE = "13812345678";

    @Test
    public void aWebViewCacheLeftOnTheDeviceIsRemovedAtInit() {
        File cache = new File(UIUtils.getContext().getCacheDir(), "webviewCache");
        // mkdirs returns false when the directory already exists, so this also fails if an earlier
        // run left it behind.
        assertTrue(cache.mkdirs());
        WebJsAPI.getInstance(UIUtils.getContext()).reInit();
        // Idling the main looper runs any work reInit posted there before the directory is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(cache.exists());
    }

    @Test
    public void thePagesAnswerIsParsedAndHandedToItsCaller() {
        WebJsAPI api = WebJsAPI.getInstance(UIUtils.getContext());
        api.destroy();
        ShadowWebView page = shadowOf(api.getWebView());
        WebJsAPI.JsInterface cl = (WebJsAPI.JsInterface) page.getJavascriptInterface("CL");

        // The name "init" in the notice is what the next assert expects to set
        // WEBVIEW_INIT_SUCCESS.
        cl.notifiyState("{\"name\":\"init\"}");
        assertEquals(WebJsAPI.WEBVIEW_INIT_SUCCESS, api.getWebViewInitState());

        List<Object> values = new ArrayList<>();
        boolean[] done = {false};
        new CheckUserState().execute(new DisposableObserver<Object>() {
            @Override public void onNext(Object o) { values.add(o); }
            @Override public void onError(Throwable e) { done[0] = true; }
            @Override public void onComplete() { done[0] = true; }
        }, CheckUserState.Params.params(MOBILE, CheckUserState.ORDER_STATE, api));
        // The request only reaches the WebView once the main looper runs, so the expected URL can
        // be checked after idling.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:toGetOrderState('" + MOBILE + "')", page.getLastLoadedUrl());

        // The name matches the pending request, with code 1 and crbt "1"; the asserts below expect
        // both VIP and CRBT to be true as a result.
        cl.notifiyState("{\"name\":\"toGetOrderState\",\"code\":1,\"crbt\":\"1\",\"msg\":\"ok\"}");
        // Done is set by either onComplete or onError, so a parse failure ends the wait too and
        // then fails on values.get(0).
        StandIn.waitFor(() -> done[0]);

        MobBizOperateResultEntity answer = (MobBizOperateResultEntity) values.get(0);
        assertEquals(1, answer.getCode());
        assertEquals("toGetOrderState", answer.getType());
        assertEquals("ok", answer.getMessage());
        assertTrue(UserManager.getInstance().isVIP());
        assertTrue(UserManager.getInstance().isCrbt());
        assertEquals(WebJsAPI.WEBVIEW_LOAD_COMPLETE, api.getWebViewLoadState());
    }
}
