/*
 * Shows a web page chosen by the launching Intent inside the base load-data screen, with back and
 * share icons in the title bar. getIntentData reads an int "type" extra and a parcelable "data"
 * extra. Based on the type, it takes the URL, title and share fields from either an ActivityEntity
 * or a DayRecommendDataEntity. createContentView configures the WebView and loads that URL, and
 * initView2 fills the title bar. The page state shown is SUCCESS or ERROR depending only on
 * whether a network is available, and Back walks the page's history before closing.
 */
package com.prinedor.ui.activity;

import android.content.Intent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.prinedor.R;
import com.prinedor.data.entity.ActivityEntity;
import com.prinedor.data.entity.DayRecommendDataEntity;
import com.prinedor.ui.widget.PageContainer;
import com.prinedor.util.NetWorkUtils;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class WebViewActivity extends BaseLoadDataActivity implements View.OnClickListener {
    private WebView wv_webview;
    private String url;
    private String title;
    private String shareDesc;
    private String shareImage;

    /**
     * Holds the raw parcelable extra; its real class depends on type and it is cast in
     * getIntentData.
     */
    private Object intentData;
    private ImageView iv_webview_share;
    private ImageView iv_webview_back;
    /**
     * Read with -1 as the default, so a missing extra matches none of the constants below and
     * leaves url, title and the share fields null.
     */
    private int type;
    /**
     * These values decide which entity class the "data" extra is cast to: 1 and 2 expect an
     * ActivityEntity, 0 a DayRecommendDataEntity.
     */
    public static final int TYPE_ONE_RECOMMEND = 0;
    public static final int TYPE_ACTIVITY_ZYQ = 1;
    public static final int TYPE_ACTIVITY_ZHW = 2;

    @Override
    public void getIntentData() {
        Intent intent = getIntent();
        type = intent.getIntExtra("type", -1);
        intentData = intent.getParcelableExtra("data");
        // The type and the data extra must be paired by the caller, since a mismatched class fails
        // the cast here; activity entries carry no share description, hence the empty shareDesc.
        if (type == TYPE_ACTIVITY_ZHW || type == TYPE_ACTIVITY_ZYQ) {
            ActivityEntity activityEntity = (ActivityEntity) intentData;
            url = activityEntity.getUrl();
            title = activityEntity.getName();
            shareDesc = "";
            shareImage = activityEntity.getLogopath();
        } else if (type == TYPE_ONE_RECOMMEND) {
            DayRecommendDataEntity recommendDataEntity = (DayRecommendDataEntity) intentData;
            url = recommendDataEntity.getOneshare();
            title = recommendDataEntity.getOnetitle();
            // The share text joins the ring name and ringer with " by " and appends a fixed
            // hashtag line after a newline.
            shareDesc = recommendDataEntity.getOneringname() + " by " + recommendDataEntity.getOneringer() + "\n" +
                    "#每日推荐带你飞，或鸡汤或砒霜或吐槽或科普#";
            shareImage = recommendDataEntity.getOnepicpath();
        }
    }

    /**
     * Pull-to-refresh does nothing on this screen; the page is loaded once, in createContentView.
     */
    @Override
    protected void onRefresh(PtrFrameLayout frame) {
    }

    @Override
    protected void onReload() {
        // Only the page state changes here, LOADING and then SUCCESS or ERROR from the current
        // network check; the WebView is not asked to load again.
        showPageByState(PageContainer.PageState.LOADING);
        if (NetWorkUtils.isNetWorkAvailable()) {
            showPageByState(PageContainer.PageState.SUCCESS);
        } else {
            showPageByState(PageContainer.PageState.ERROR);
        }
    }

    @Override
    protected void initView2() {
        leftIcon.setVisibility(View.VISIBLE);
        leftIcon.setImageResource(R.drawable.btn_back);
        rightIcon.setImageResource(R.drawable.btn_share);
        rightIcon.setVisibility(View.VISIBLE);
        titleText.setVisibility(View.VISIBLE);
        titleText.setText(title);

        // This listener and the one registered in createContentView both finish the activity, so
        // the back icon closes the screen whichever is set last.
        leftIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The state reflects network availability at this moment, not whether the web page itself
        // finished loading.
        if (NetWorkUtils.isNetWorkAvailable()) {
            showPageByState(PageContainer.PageState.SUCCESS);
        } else {
            showPageByState(PageContainer.PageState.ERROR);
        }
    }

    @Override
    protected View createContentView() {
        View view = View.inflate(this, R.layout.activity_webview, null);
        wv_webview = (WebView) findView(view, R.id.wv_webview);
        leftIcon.setOnClickListener(this);
        rightIcon.setOnClickListener(this);
        WebSettings wvSetting = wv_webview.getSettings();
        // JavaScript and DOM storage are turned on so script-driven pages run, and LOAD_NO_CACHE
        // makes each load fetch from the network instead of the cache.
        wvSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        wvSetting.setJavaScriptEnabled(true);  //支持js
        wvSetting.setDomStorageEnabled(true);
        wvSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // A plain WebViewClient keeps link navigation inside this WebView rather than handing URLs
        // to an external browser, which builds the history onBackPressed steps through.
        wv_webview.setWebViewClient(new WebViewClient());
        wv_webview.loadUrl(url);
        return view;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // wv_webview is assigned only in createContentView, so these lifecycle hooks check for
        // null in case the content view was never built.
        if (wv_webview != null)
            wv_webview.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (wv_webview != null)
            wv_webview.onResume();
    }

    @Override
    protected void onDestroy() {
        // destroy releases the WebView's resources; it runs after super.onDestroy and nothing may
        // use the WebView afterwards.
        super.onDestroy();

        if (wv_webview != null)
            wv_webview.destroy();
    }

    @Override
    public void onBackPressed() {
        // Back first moves to the previous page in the WebView's history and closes the activity
        // only when there is none.
        if (wv_webview != null && wv_webview.canGoBack()) {
            wv_webview.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        // This activity is registered on both title-bar icons in createContentView; the iv_left
        // case closes the screen.
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.iv_right:
                if (type != TYPE_ONE_RECOMMEND && type != TYPE_ACTIVITY_ZHW) {
                    if (type == TYPE_ACTIVITY_ZYQ) {
                    }
                }
                break;
        }
    }
}
