package com.prinedor.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.prinedor.StandIn;
import com.prinedor.MineTab;
import com.prinedor.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.Map;

/**
 * Help, from the Mine tab: the help page goes to the WebView (no page loads here, so the test
 * plays its part through the screen's WebViewClient); the unsubscribe entry shows once the page
 * has finished, a failed page shows the error page, and a tap on it tries again.
 */
@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {
    // the screens log user actions: the log server is the stand-in, never the code's own address
    @Rule
    public StandIn standIn = new StandIn();


    @Test
    public void theHelpPageAndItsStates() {
        MineTab.deviceUser();
        HelpActivity activity = Robolectric.buildActivity(HelpActivity.class, MineTab.tap(R.id.rl_help)).setup().get();
        WebView web = activity.findViewById(R.id.webview);
        View unsubscribe = activity.findViewById(R.id.tv_unsubscribe);
        assertEquals("http://m.helpcenter.example/m/helps.html", shadowOf(web).getLastLoadedUrl());
        assertTrue(web.isShown());
        assertFalse(unsubscribe.isShown());

        WebViewClient client = shadowOf(web).getWebViewClient();
        client.onPageFinished(web, "http://m.helpcenter.example/m/helps.html");
        assertTrue(unsubscribe.isShown());

        client.onReceivedError(web, new WebResourceRequest() {
            @Override public Uri getUrl() { return Uri.parse("http://m.helpcenter.example/m/helps.html"); }
            @Override public boolean isForMainFrame() { return true; }
            @Override public boolean isRedirect() { return false; }
            @Override public boolean hasGesture() { return false; }
            @Override public String getMethod() { return "GET"; }
            @Override public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        }, new WebResourceError() {
            @Override public int getErrorCode() { return WebViewClient.ERROR_HOST_LOOKUP; }
            @Override public CharSequence getDescription() { return "net::ERR_NAME_NOT_RESOLVED"; }
        });
        assertFalse(web.isShown());
        ViewGroup pages = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.ll_root)).getChildAt(1);
        View shown = null;
        for (int i = 0; i < pages.getChildCount(); i++) {
            if (pages.getChildAt(i).getVisibility() == View.VISIBLE) shown = pages.getChildAt(i);
        }
        shown.performClick();
        assertTrue(web.isShown());
    }
}
