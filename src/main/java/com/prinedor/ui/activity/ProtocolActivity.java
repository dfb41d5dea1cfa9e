/*
 * Pulls a title and a URL from the intent and shows the URL in a WebView as the page content. The
 * title bar gets a back icon that finishes the activity. The page state is set to SUCCESS both at
 * setup and on reload, and pull-to-refresh does nothing.
 */
package com.prinedor.ui.activity;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.prinedor.R;
import com.prinedor.ui.widget.PageContainer;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * Shows a protocol web page; the intent's "title" goes into the title bar and "url" is loaded.
 */
public class ProtocolActivity extends BaseLoadDataActivity {
    private String title;
    private String url;

    @Override
    protected void getIntentData() {
        title = getIntent().getStringExtra("title");
        url = getIntent().getStringExtra("url");
    }

    @Override
    protected void initView2() {
        leftIcon.setVisibility(View.VISIBLE);
        leftIcon.setImageResource(R.drawable.btn_back);
        leftIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        titleText.setVisibility(View.VISIBLE);
        titleText.setText(title);
        showPageByState(PageContainer.PageState.SUCCESS);
    }

    @Override
    protected View createContentView() {
        View view = View.inflate(this, R.layout.activity_webview, null);
        WebView webView = (WebView) findView(view, R.id.wv_webview);
        // With a WebViewClient set, links open inside this WebView rather than in another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
        return view;
    }

    @Override
    protected void onReload() {
        showPageByState(PageContainer.PageState.SUCCESS);
    }

    @Override
    protected void onRefresh(PtrFrameLayout frame) {
    }
}
