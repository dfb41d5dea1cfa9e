/*
 * Drives one hidden WebView that loads a fixed page and runs named JavaScript functions in it for
 * the app, returning each answer through a callback. Initialization is a state machine. loadUrl or
 * reload marks it in progress and starts a retry timer, and the page reports success by calling
 * notifiyState with the name "init" through the "CL" bridge. Otherwise the timer reloads until
 * fifteen attempts are counted and then marks failure. Request methods build a JsRequest with
 * escaped arguments, and check runs it only when initialized and idle; it stays the single current
 * request until notifiyState parses the answer, clears it and calls its callback. Observers
 * waiting for initialization or for the current load are queued and signalled from those same
 * points, and after success a 28-minute timer reloads the page periodically.
 */
package com.prinedor.data.api;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.prinedor.data.entity.MobBizOperateResultEntity;
import com.prinedor.data.entity.RingEntity;
import com.prinedor.exception.WebJsResponseException;
import com.prinedor.manager.LogReportManager;
import com.prinedor.manager.UserManager;
import com.prinedor.util.LogUtil;
import com.prinedor.util.NetWorkUtils;
import com.prinedor.util.PhoneNumberCheck;
import com.prinedor.util.SPUtils;
import com.prinedor.util.UIUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observables.ConnectableObservable;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * webviewjs调用
 */
public class WebJsAPI {

    /**
     * Init constants are compared only against webViewInitState and load constants only against
     * webViewLoadState, so values repeated across the two groups, such as -1 and -2, do not
     * collide in use.
     */
    public static final int WEBVIEW_INIT = -1;//初始状态值
    public static final int WEBVIEW_INIT_ING = -2;//正在初始化
    public static final int WEBVIEW_INIT_SUCCESS = -4;//初始化成功
    public static final int WEBVIEW_INIT_FAIL = -5;//初始化失败
    /**
     * CustomCountDownTimer.onFinish keeps calling reload while currentInitCount is below this, so
     * counting the first loadUrl, at most 15 loads happen before the state becomes
     * WEBVIEW_INIT_FAIL.
     */
    public static final int WEBVIEW_INIT_MAX_COUNT = 15;//初始化最大次数

    /**
     * Once currentTempInitCount exceeds this, the next retry-timer tick fails every queued init
     * observer. With 1, that happens as soon as a reload follows the loadUrl of the same check
     * cycle.
     */
    public static final int WEBVIEW_TEMP_INIT_MAX_COUNT = 1;//临时初始化最大次数 用于提示

    public static final int WEBVIEW_LOADING = -1;//正在加载
    public static final int WEBVIEW_LOAD_COMPLETE = -2;//加载完成
    public static final int WEBVIEW_LOAD_FAIL = -33;//加载失败


    /**
     * Set by reload, while loadUrl sets WEBVIEW_INIT_ING; isAvailable and onConsoleMessage treat
     * both as initialization in progress.
     */
    public static final int WEBVIEW_RE_INIT_ING = -33;//正在重新初始化

    /**
     * Created once by getInstance; changeMobile uses it to send requests, and load-state observers
     * receive it as their value.
     */
    private static WebJsAPI mInstance;

    /**
     * Static so the one WebView outlives whatever container setParent attaches it to; each run of
     * initWebView replaces it with a new instance.
     */
    private static WebView mWebView;

    /**
     * Created by getWebView and dismissed when the page next reports through notifiyState.
     */
    private ProgressDialog progressDialog;

    private Context context;

    private String content;

    /**
     * Each new subscriber replaces loadStateEmitter, so only the most recent subscriber receives
     * load signals, and it receives them on the main thread.
     */
    private Observable<WebJsAPI> webJsLoadStateObservable;

    /**
     * Observers waiting for initialization. They are drained and cleared either by the "init"
     * report in notifiyState or with an error from the retry timer.
     */
    private LinkedList<WebJsInitObserver> webJsInitObservers;

    private ObservableEmitter<WebJsAPI> loadStateEmitter;

    /**
     * At most one request is in flight: check answers WEBVIEW_LOADING instead of storing a new one
     * while loading, and notifiyState clears this after handing out the result.
     */
    private JsRequest jsRequest;//当前请求
    /**
     * Created in initWebView with the Looper of the calling thread; consumeCurrentRequest posts
     * the JavaScript call through it.
     */
    private Handler handler;

    private int webViewInitState = WEBVIEW_INIT;//初始化状态值

    private int ringWebViewInitState = WEBVIEW_INIT;//初始化状态值

    private int webViewLoadState = WEBVIEW_LOAD_COMPLETE;//加载状态

    /**
     * Counts loadUrl and reload calls since the last reset. The retry timer compares it with
     * WEBVIEW_INIT_MAX_COUNT, and the periodic reload timer resets it to 0.
     */
    private int currentInitCount = 0;//当前初始化次数
    /**
     * Reset to 0 by each check and increased by every load attempt; see
     * WEBVIEW_TEMP_INIT_MAX_COUNT.
     */
    private int currentTempInitCount = 0;//临时当前初始化次数

    /**
     * Retry timer length in milliseconds. loadUrl and reload overwrite it for some network types,
     * and for other types the last value stays.
     */
    private int timeout = 5000;//超时时间

    private CountDownTimer requestTimer;
    /**
     * Retry timer for the current attempt. Each loadUrl or reload cancels the old one before
     * starting a new one, so only one runs at a time.
     */
    private CustomCountDownTimer reloadUrltimer = null;

    /**
     * Started on the "init" report. It runs 28 minutes with a tick every 4 minutes and then
     * reloads the page, but only if it is still initialized.
     */
    private CountDownTimer reloadWebviewtimer = new CountDownTimer(28 * 60 * 1000, 4 * 60 * 1000) {

        @Override
        public void onTick(long millisUntilFinished) {
            LogUtil.e("====>reloadWebviewtimer onTick millisUntilFinished=" + millisUntilFinished);
        }

        @Override
        public void onFinish() {
            if (webViewInitState == WEBVIEW_INIT_SUCCESS) {
                // Resetting gives the periodic reload a full retry budget, so counts left from
                // earlier attempts cannot push it straight to WEBVIEW_INIT_FAIL.
                currentInitCount = 0;//初始化为0
                reload();
            }
        }
    };

    /**
     * onPageFinished calls the listener on the WebView's UI thread when a finished URL ends with
     * "html?cc=2".
     */
    public void setPageLoadStateListener(PageLoadStateListener pageLoadStateListener) {
        this.pageLoadStateListener = pageLoadStateListener;
    }

    public PageLoadStateListener pageLoadStateListener;

    /**
     * Uses UIUtils.getContext() rather than its argument. It builds the WebView first, then the
     * init-observer list and the load-state observable.
     */
    private WebJsAPI(Context context) {
        LogUtil.e("test DisposableObserver start");
        this.context = UIUtils.getContext();
        initWebView();

        webJsInitObservers = new LinkedList<>();

        webJsLoadStateObservable = Observable.create(new ObservableOnSubscribe<WebJsAPI>() {
            @Override
            public void subscribe(ObservableEmitter<WebJsAPI> e) throws Exception {
                // Only the emitter is kept and nothing is emitted on subscription; signals come
                // later from notifiyState, onConsoleMessage or the 3-second timer.
                loadStateEmitter = e;
            }
        }).observeOn(AndroidSchedulers.mainThread());

    }

    /**
     * Resets both states and stops both timers but keeps the WebView. Afterwards webViewInitState
     * is WEBVIEW_INIT, which makes isAvailable call reInit.
     */
    public synchronized void destroy() {
        LogUtil.e("====>WebJSAPI destroy");
        webViewInitState = WEBVIEW_INIT;
        webViewLoadState = WEBVIEW_LOAD_COMPLETE;
        if (reloadUrltimer != null) {
            reloadUrltimer.cancel();
        }
        if (reloadWebviewtimer != null) {
            reloadWebviewtimer.cancel();
        }
    }

    /**
     * Stops current work through destroy, then builds a fresh WebView on the main thread, which
     * also starts a new loadUrl.
     */
    public synchronized void reInit() {
        LogUtil.e("webjs====>reInit");
        LogUtil.e("webjs====>reInit====>"+webViewInitState);
        destroy();
        UIUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                initWebView();
            }
        });
    }

    /**
     * Sends the cancel-token request through the singleton and only logs the returned message;
     * with no WebView it does nothing.
     */
    public void changeMobile() {
        if (mWebView != null) {
            mInstance.cancelToken(new WebJsCallBack() {
                @Override
                public void onResult(MobBizOperateResultEntity operateResultEntity) {
                    LogUtil.e(operateResultEntity.getMessage());
                }
            });
        }
    }

    /**
     * After success the observer is answered at once on the caller's thread. Otherwise it is
     * queued until notifiyState or the retry timer drains the queue.
     */
    public void subscribeWebJsInitObserver(WebJsInitObserver observer) {
        LogUtil.e("webjs====>subscribeWebJsInitObserver webViewInitState=" + webViewInitState);
        if (webViewInitState == WEBVIEW_INIT_SUCCESS) {
            observer.onNext(webViewInitState);
            observer.onComplete();
        } else {
            LogUtil.e("webjs====>subscribeWebJsInitObserver add initObserver webViewInitState=" + webViewInitState);
            webJsInitObservers.add(observer);
        }
    }

    /**
     * When nothing is loading the observer is answered at once. Otherwise it becomes the current
     * load-state subscriber, and a 3-second timer bounds the wait.
     */
    public void subscribeWebJsLoadStateObserver(WebJsLoadStateObserver observer) {
        if (webViewLoadState == WEBVIEW_LOAD_COMPLETE || webViewLoadState == WEBVIEW_LOAD_FAIL) {
            LogUtil.e("====> subscribeWebJsLoadStateObserver WEBVIEW_LOAD_COMPLETE|WEBVIEW_LOAD_FAIL");
            observer.onNext(mInstance);
            observer.onComplete();
        } else {
            LogUtil.e("====> subscribeWebJsLoadStateObserver WEBVIEW_LOADING");
            webJsLoadStateObservable.subscribe(observer);
            // After 3000 ms, a load still running gives the subscriber a WEBVIEW_LOADING error;
            // otherwise it gets the instance and completes. If notifiyState has already completed
            // the emitter, the timer does nothing.
            CountDownTimer countDownTimer = new CountDownTimer(3000, 500) {
                @Override
                public void onTick(long millisUntilFinished) {
                    LogUtil.e("====> subscribeWebJsLoadStateObserver onTick millisUntilFinished=" + millisUntilFinished);
                }

                @Override
                public void onFinish() {
                    LogUtil.e("====> subscribeWebJsLoadStateObserver onFinish webViewLoadState=" + webViewLoadState);
                    if (loadStateEmitter != null && !loadStateEmitter.isDisposed()) {
                        if (webViewLoadState == WEBVIEW_LOADING) {
                            LogUtil.e("loadStateEmitter.onError==>subscribeWebJsLoadStateObserver");
                            loadStateEmitter.onError(new WebJsResponseException(WEBVIEW_LOADING, "loading"));
                        } else {
                            loadStateEmitter.onNext(mInstance);
                            loadStateEmitter.onComplete();
                        }
                    }
                }
            };
            countDownTimer.start();
        }
    }

    /**
     * Clears cookies and caches and creates a new WebView with JavaScript on and DOM storage and
     * caching off. It registers the "CL" bridge the page reports through, installs both clients
     * and starts the first load.
     */
    private void initWebView() {
        /**清除数据**/
        removeAllCookie();
        handler = new Handler();
        mWebView = new WebView(context);
        final WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptCanOpenWindowsAutomatically(true); // 支持通过JS打开新窗口
        settings.setJavaScriptEnabled(true);// 启用JS脚本
        settings.setDomStorageEnabled(false); // 关闭DOM存储
        settings.setAppCacheEnabled(false);//是否使用缓存
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);      //不加载缓存内容
        // The page calls CL.notifiyState and CL.showSource. These bridge methods run on a WebView
        // background thread, not the main thread.
        mWebView.addJavascriptInterface(new JsInterface(), "CL");
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                LogUtil.e("===webjs===onConsoleMessage " + consoleMessage.message() + " -- From line "
                        + consoleMessage.lineNumber() + " of "
                        + consoleMessage.sourceId());
                if (consoleMessage != null) {
                    String message = consoleMessage.message();
                    if (!TextUtils.isEmpty(message)) {
                        // A blocked XMLHttpRequest during initialization triggers a reload. After
                        // success it fails the current request, but only while one is still
                        // loading.
                        if (message.contains("XMLHttpRequest cannot load")) {
                            if (webViewInitState != WEBVIEW_INIT_ING && webViewInitState != WEBVIEW_RE_INIT_ING) {
                                if (webViewInitState == WEBVIEW_INIT_SUCCESS && webViewLoadState == WEBVIEW_LOADING) {
                                    webViewLoadState = WEBVIEW_LOAD_FAIL;
                                    if (loadStateEmitter != null && !loadStateEmitter.isDisposed()) {
                                        LogUtil.e("loadStateEmitter.onError==>initWebView");
                                        // Ends the waiting load-state subscriber with an error, so
                                        // it does not wait for a result that will not come.
                                        loadStateEmitter.onError(new WebJsResponseException(WEBVIEW_LOAD_FAIL, "WEBVIEW_LOAD_FAIL"));
                                    }
                                }
                            } else {

                                // Reached only while initialization or reinitialization is in
                                // progress, so the load is retried at once instead of waiting for
                                // the retry timer.
                                reload();
                            }
                        }
                    }
                }
                // Returning true marks the console message as handled.
                return true;
            }
        });
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Any navigation is replaced by loading the current URL again, and returning true
                // cancels the requested navigation, so the WebView stays on its page.
                view.loadUrl(view.getUrl());
                return true;
            }


            @Nullable
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // Only reports to LogReportManager, with the pageName stored by the last
                // requestToPay; the request itself gets the default handling.
                if (url.endsWith("getPolicyInfo")) {
                    LogReportManager.getInstance().reportLog("getPolicyInfo",pageName,"1");
                }


                return super.shouldInterceptRequest(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Fires only when a listener is set and the URL matches; other finished pages are
                // ignored.
                if (url.endsWith("html?cc=2") && pageLoadStateListener != null) {
                    pageLoadStateListener.LoadStateListener();
                }
            }
        });
        // Starts the first load and its retry timer. Initialization completes later, when the page
        // reports "init".
        loadUrl();
    }

    /**
     * Performs a blocking GET and returns the body decoded as UTF-8. Text is appended only after
     * the whole body is read, so a malformed URL or I/O error returns an empty string. As a
     * network call on Android it must run off the main thread.
     */
    public String getScriptStr(String url) {

        LogUtil.e("url=" + url + " thread:" + Thread.currentThread().getName());
        StringBuffer sbr = new StringBuffer();
        HttpURLConnection connection = null;
        InputStream is = null;
        byte[] buffer = new byte[4096];
        int readLength = 0;
        try {
            URL u = new URL(url);
            connection = (HttpURLConnection) u.openConnection();
            connection.setDoInput(true);
            connection.setUseCaches(false);
            connection.setRequestMethod("GET");
            //获取服务器端返回的流
            is = connection.getInputStream();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();

            // read returns -1 at end of stream. All chunks of up to 4096 bytes are collected
            // before decoding, so a multibyte character split between chunks still decodes
            // correctly.
            while ((readLength = is.read(buffer)) > 0) {
                baos.write(buffer, 0, readLength);
            }
            byte[] data = baos.toByteArray();
            sbr.append(new String(data, "utf-8"));
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Runs whether reading succeeded or not, closing the stream and then disconnecting.
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
        return sbr.toString();
    }


    /**
     * Creates the instance on the first call only; later calls return it and ignore their
     * argument.
     */
    public static WebJsAPI getInstance(Context context) {


        if (mInstance == null) {
            synchronized (WebJsAPI.class) {
                if (mInstance == null) {
                    mInstance = new WebJsAPI(context);
                }
            }
        }
        return mInstance;
    }


    /**
     * Turns the init state into a yes/no answer. As a side effect it starts reinitialization from
     * WEBVIEW_INIT or WEBVIEW_INIT_FAIL. When showToast is true, every false answer shows the same
     * waiting toast.
     */
    public boolean isAvailable(boolean showToast) {
        switch (webViewInitState) {
            case WEBVIEW_INIT:
                reInit();
                if (showToast) {
                    UIUtils.showToast("数据正在初始化，请稍后……");
                }
                return false;
            case WEBVIEW_INIT_ING:
            case WEBVIEW_RE_INIT_ING:
                if (showToast) {
                    UIUtils.showToast("数据正在初始化，请稍后……");
                }
                return false;
            case WEBVIEW_INIT_FAIL:
                reInit();
                if (showToast) {
                    UIUtils.showToast("数据正在初始化，请稍后……");
                }
                return false;
            case WEBVIEW_INIT_SUCCESS:
                return true;
        }
        // Reached for any state value not listed in the switch.
        if (showToast) {
            UIUtils.showToast("数据正在初始化，请稍后……");
        }
        return false;
    }

    /**
     * Same as isAvailable(true), so a false result always shows the toast.
     */
    public boolean isAvailable() {
        return isAvailable(true);
    }

    /**
     * A view can have only one parent, so the WebView is detached from its current container
     * first; otherwise addView would throw IllegalStateException.
     */
    public void setParent(ViewGroup relativeLayout) {
        if (mWebView == null) {
            initWebView();
        }
        removeParent();
        relativeLayout.addView(mWebView);
    }

    public void removeParent() {
        LogUtil.e("===>removeParent mWebView=" + mWebView);
        ViewParent parent = mWebView.getParent();
        if (parent != null && parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(mWebView);
        }
        LogUtil.e("===>removeParent ok mWebView=" + mWebView);
    }

    /**
     * Each call replaces progressDialog with a new dialog that is not shown. The WebView is
     * created here only if none exists yet.
     */
    public WebView getWebView() {
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("数据加载中，请稍后");
        if (mWebView == null) {
            synchronized (WebView.class) {
                if (mWebView == null) {
                    initWebView();
                }
            }
        }
        return mWebView;
    }


    /**
     * Clears the WebView's cache, form data and history on the main thread and removes session and
     * persistent cookies. It then syncs the change and deletes the cache databases and
     * directories.
     */
    private void removeAllCookie() {
        UIUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (mWebView != null) {
                    mWebView.clearCache(true);
                    mWebView.clearFormData();
                    mWebView.clearHistory();
                    mWebView.clearMatches();
                }
            }
        });
        CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();

        Log.e("tag", "hasCookies:" + cookieManager.hasCookies());

        // Cookies are cleared but still accepted, so the next page load can set fresh ones.
        cookieManager.setAcceptCookie(true);
        //删除session cookie
        cookieManager.removeSessionCookie();
        cookieManager.removeAllCookie();
        Log.e("tag", "remove cookie!");
        Log.e("tag", "hasCookies:" + cookieManager.hasCookies());

        // CookieSyncManager.sync pushes the removals to storage on platform versions that use it.
        cookieSyncManager.sync();//同步cookie的修改

        clearWebViewCache();
    }

    public void setCOntent(String content) {
        this.content = content;
    }

    /**
     * Every validated request passes through here. After successful initialization it runs the
     * request when idle, or answers WEBVIEW_LOADING at once. Before that, with a network, it
     * starts loadUrl from WEBVIEW_INIT or otherwise answers "正在初始化". In the loadUrl branch and
     * when there is no network, the request is not stored and its callback is not called.
     */
    private synchronized void check(JsRequest jsRequest) {
        // Resetting here means the early failure notice to init observers counts only load
        // attempts made after this request.
        currentTempInitCount = 0;
        LogUtil.e("==webjs==check webViewInitState=" + webViewInitState + " webViewLoadState=" + webViewLoadState);
        if (webViewInitState == WEBVIEW_INIT_SUCCESS) {
            if (webViewLoadState != WEBVIEW_LOADING) {
                // Stored so that notifiyState can find the callback when the page answers.
                this.jsRequest = jsRequest;
                consumeCurrentRequest();//立即执行
            } else {
                // A busy WebView answers at once with WEBVIEW_LOADING rather than queueing the
                // request.
                WebJsCallBack jsCallBack = jsRequest.getJsCallBack();
                if (jsCallBack != null) {
                    MobBizOperateResultEntity resultEntity = new MobBizOperateResultEntity();
                    resultEntity.setCode(WEBVIEW_LOADING);
                    resultEntity.setMessage("WEBVIEW_LOADING");
                    jsCallBack.onResult(resultEntity);
                }
            }

        } else {
            String message = "";
            // Without a network nothing is started and nothing is answered.
            if (NetWorkUtils.isNetWorkAvailable()) {
                if (webViewInitState == WEBVIEW_INIT) {
                    loadUrl();
                } else {
                    message = "正在初始化";
                    WebJsCallBack jsCallBack = jsRequest.getJsCallBack();
                    if (jsCallBack != null) {
                        MobBizOperateResultEntity resultEntity = new MobBizOperateResultEntity();
                        resultEntity.setCode(WEBVIEW_LOADING);
                        resultEntity.setMessage(message);
                        jsCallBack.onResult(resultEntity);
                    }
                }
            }
        }
    }

    /**
     * The load state is set to loading before the post, so a request arriving before the posted
     * call runs is refused by check and by the guard above.
     */
    private void consumeCurrentRequest() {
        LogUtil.e("==consumeCurrentRequest mWebView=" + mWebView);
        if (mWebView == null || jsRequest == null) {
            return;
        }
        if (webViewLoadState == WEBVIEW_LOADING) {
            return;
        }
        webViewLoadState = WEBVIEW_LOADING;
        LogUtil.e("==consumeCurrentRequest Function=" + jsRequest.getFunction());
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    LogUtil.e("==run mWebView=" + mWebView);
                    String url = mWebView.getUrl();
                    LogUtil.e("==run Function=" + jsRequest.getFunction() + "=== url" + url);
                    // A javascript: URL evaluates the stored function text in the current page,
                    // for example toGetRingingState('...'). The answer comes back later through
                    // CL.notifiyState.
                    mWebView.loadUrl("javascript:" + jsRequest.getFunction());
                }
            });
        }
    }

    private static String jsString(String value) {
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder("'");
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if ((c >= '0' && c <= '9') || (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
                sb.append(c);
            } else {
                String hex = Integer.toHexString(c);
                sb.append("\\u");
                for (int j = hex.length(); j < 4; j++) {
                    sb.append('0');
                }
                sb.append(hex);
            }
        }
        return sb.append("'").toString();
    }

    private String pageName;
    /**
     * Starts one initialization attempt. With no network (type -1) it stops the retry timer and
     * marks failure. Otherwise it picks a timeout for some network types, marks WEBVIEW_INIT_ING,
     * counts the attempt, restarts the retry timer and loads the fixed page.
     */
    private void loadUrl() {
        int netWorketTpe = NetWorkUtils.getNetworkType();
        if (netWorketTpe == -1) {
            if (reloadUrltimer != null) {
                reloadUrltimer.cancel();
            }
            webViewInitState = WEBVIEW_INIT_FAIL;
            return;
        } else if (netWorketTpe == 11) {
            // For example, type 11 gives a 20000 ms retry timer that ticks every 1000 ms before
            // onFinish decides whether to reload.
            timeout = 20000;
        } else if (netWorketTpe == 12) {
            timeout = 15000;
        } else if (netWorketTpe == 13) {
            timeout = 15000;
        } else if (netWorketTpe == 0) {
            timeout = 15000;
        }
        webViewInitState = WEBVIEW_INIT_ING;
        currentInitCount++;
        currentTempInitCount++;
        LogUtil.e("==webjs======loadUrl====timeout=" + timeout);
        if (reloadUrltimer != null) {
            reloadUrltimer.cancel();
        }
        // The timer starts before the load, so a page that never reports "init" still reaches
        // onFinish and another attempt.
        reloadUrltimer = new CustomCountDownTimer(timeout, 1000);
        reloadUrltimer.start();

        mWebView.loadUrl("https://m.tonesite.example/app/mobile-proxy-2,00000600831.html");
    }

    /**
     * Same steps as loadUrl, but it marks WEBVIEW_RE_INIT_ING and reloads the page already in the
     * WebView instead of loading the fixed address.
     */
    private void reload() {
        int netWorketTpe = NetWorkUtils.getNetworkType();
        if (netWorketTpe == -1) {
            if (reloadUrltimer != null) {
                reloadUrltimer.cancel();
            }
            webViewInitState = WEBVIEW_INIT_FAIL;
            return;
        } else if (netWorketTpe == 11) {
            timeout = 20000;
        } else if (netWorketTpe == 12) {
            timeout = 15000;
        } else if (netWorketTpe == 13) {
            timeout = 15000;
        } else if (netWorketTpe == 0) {
            timeout = 15000;
        }
        webViewInitState = WEBVIEW_RE_INIT_ING;
        currentInitCount++;
        currentTempInitCount++;
        LogUtil.e("==webjs======reload====timeout=" + timeout);

        if (reloadUrltimer != null) {
            reloadUrltimer.cancel();
        }
        reloadUrltimer = new CustomCountDownTimer(timeout, 1000);
        reloadUrltimer.start();

        mWebView.reload();
    }

    /**
     * Queries the ring list for the phone. Like most request methods, it goes through check only
     * when getPhoneType returns 2; otherwise it answers at once on the caller's thread with code 0
     * and "参数异常".
     */
    public void requestCrbtList(String phone, WebJsCallBack webJsCallBack) {
        SPUtils.getStringValue("pro");
        JsRequest jsRequest = new JsRequest();
        jsRequest.setType("toQryUserRingBase");
        jsRequest.setFunction("toQryUserRingBase(" + jsString(phone) + ")");
        jsRequest.setJsCallBack(webJsCallBack);
        int phoneType = PhoneNumberCheck.getInstance().getPhoneType(phone);
        if (phoneType == 2) {
            check(jsRequest);
        } else {
            MobBizOperateResultEntity webJsResult = new MobBizOperateResultEntity();
            webJsResult.setCode(0);
            webJsResult.setMsg("参数异常");
            webJsCallBack.onResult(webJsResult);
        }
    }

    public void requestDefaultCrbtList(String phone, WebJsCallBack webJsCallBack) {
        SPUtils.getStringValue("pro");
        JsRequest jsRequest = new JsRequest();
        jsRequest.setType("toQryDefRing");
        jsRequest.setFunction("toQryDefRing(" + jsString(phone) + ")");
        jsRequest.setJsCallBack(webJsCallBack);
        int phoneType = PhoneNumberCheck.getInstance().getPhoneType(phone);
        if (phoneType == 2) {
            check(jsRequest);
        } else {
            MobBizOperateResultEntity webJsResult = new MobBizOperateResultEntity();
            webJsResult.setCode(0);
            webJsResult.setMsg("参数异常");
            webJsCallBack.onResult(webJsResult);
        }
    }

    /**
     * A null pro becomes "", so the page receives an empty string literal rather than 'null'.
     */
    public void requestCrbtState(String phone, WebJsCallBack webJsCallBack) {
        String pro = SPUtils.getStringValue("pro");
        if (pro == null) {
            pro = "";
        }
        JsRequest jsRequest = new JsRequest();
        jsRequest.setType("toGetCrbtState");
        jsRequest.setFunction("toGetCrbtState(" + jsString(phone) + "," + jsString(pro) + ")");
        jsRequest.setJsCallBack(webJsCallBack);
        int phoneType = PhoneNumberCheck.getInstance().getPhoneType(phone);
        if (phoneType == 2) {
            check(jsRequest);
        } else {
            MobBizOperateResultEntity webJsResult = new MobBizOperateResultEntity();
            webJsResult.setCode(0);
            webJsResult.setMsg("参数异常");
            webJsCallBack.onResult(webJsResult);
        }
    }

    public void requestVipState(String userId, WebJsCallBack webJsCallBack) {
        SPUtils.getStringValue("pro");
        JsRequest jsRequest = new JsRequest();
        jsRequest.setType("toGetOrderState");
        jsRequest.setFunction("toGetOrderState(" + jsString(userId) + ")");
        jsRequest.setJsCallBack(webJsCallBack);
        int phoneType = PhoneNumberCheck.getInstance().getPhoneType(userId);
        if (phoneType == 2) {
            check(jsRequest);
        } else {
            MobBizOperateResultEntity webJsResult = new MobBizOperateResultEntity();
            webJsResult.setCode(0);
            webJsResult.setMsg("参数异常");
            webJsCallBack.onResult(webJsResult);
        }
    }

    /**
     * Also requires a non-empty id; a null or empty id gets the parameter error before the page is
     * touched.
     */
    public void requestSetCrbt(String phone, String id, WebJsCallBack webJsCallBack) {
        String pro = SPUtils.getStringValue("pro");
        if (pro == null) {
            pro = "";
        }
        JsRequest jsRequest = new JsRequest();
        jsRequest.setType("toSetRing");
        jsRequest.setFunction("toSetRing(" + jsString(phone) + "," + jsString(pro) + "," + jsString(id) + ")");
        jsRequest.setJsCallBack(webJsCallBack);
        int phoneType = PhoneNumberCheck.getInstance().getPhoneType(phone);
        if (phoneType == 2 && !TextUtils.isEmpty(id)) {
            check(jsRequest);
        } else {
            MobBizOperateResultEntity webJsResult = new MobBizOperateResultEntity();
            webJsResult.setCode(0);
            webJsResult.setMsg("参数异常");
            webJsCallBack.onResult(webJsResult);
        }
    }


    /**
     * Stores pageName before checking, so the getPolicyInfo report made while this runs carries
     * it.
     */
    public void requestToPay(String userId, String pageName, WebJsCallBack webJsCallBack) {
        String pro = SPUtils.getStringValue("pro");
        if (pro == null) {
            pro = "";
        }
        this.pageName = pageName;
        JsRequest jsRequest = new JsRequest();
        jsRequest.setType("toPay");
        jsRequest.setFunction("toPay(" + jsString(userId) + "," + jsString(pro) + ")");
        jsRequest.setJsCallBack(webJsCallBack);
        int phoneType = PhoneNumberCheck.getInstance().getPhoneType(userId);
        if (phoneType == 2) {
            check(jsRequest);
        } else {
            MobBizOperateResultEntity webJsResult = new MobBizOperateResultEntity();
            webJsResult.setCode(0);
            webJsResult.setMsg("参数异常");
            webJsCallBack.onResult(webJsResult);
        }
    }

    /**
     * No number check is done: the request always goes to check, which decides whether it runs,
     * starts a load or is answered.
     */
    public void cancelToken(WebJsCallBack webJsCallBack) {
        JsRequest jsRequest = new JsRequest();
        jsRequest.setType("canceltoken");
        jsRequest.setFunction("to_cancel_token()");
        jsRequest.setJsCallBack(webJsCallBack);

        check(jsRequest);

    }






    /**
     * The number comes from the logged-in user through UserManager and is validated the same way
     * as a passed-in phone.
     */
    public void MobSetDefRing(String id, WebJsCallBack webJsCallBack) {

        JsRequest jsRequest = new JsRequest();
        jsRequest.setType("toSetDefRing");
        jsRequest.setFunction("toSetDefRing(" + jsString(UserManager.getInstance().getUserEntity(true).getMobile()) + "," + jsString(id) + ")");
        jsRequest.setJsCallBack(webJsCallBack);
        int phoneType = PhoneNumberCheck.getInstance().getPhoneType(UserManager.getInstance().getUserEntity(true).getMobile());
        if (phoneType == 2) {
            check(jsRequest);
        } else {
            MobBizOperateResultEntity webJsResult = new MobBizOperateResultEntity();
            webJsResult.setCode(0);
            webJsResult.setMsg("参数异常");
            webJsCallBack.onResult(webJsResult);
        }
    }


    /**
     * Like requestSetCrbt, requires both a valid number and a non-empty id.
     */
    public void requestDelCrbt(String phone, String id, WebJsCallBack webJsCallBack) {
        SPUtils.getStringValue("pro");
        JsRequest jsRequest = new JsRequest();
        jsRequest.setType("toDelRing");
        jsRequest.setFunction("toDelRing(" + jsString(phone) + "," + jsString(id) + ")");
        jsRequest.setJsCallBack(webJsCallBack);
        int phoneType = PhoneNumberCheck.getInstance().getPhoneType(phone);
        if (phoneType == 2 && !TextUtils.isEmpty(id)) {
            check(jsRequest);
        } else {
            MobBizOperateResultEntity webJsResult = new MobBizOperateResultEntity();
            webJsResult.setCode(0);
            webJsResult.setMsg("参数异常");
            webJsCallBack.onResult(webJsResult);
        }
    }

    public void requestUnsubscribeVIP(String userId, WebJsCallBack webJsCallBack) {
        SPUtils.getStringValue("pro");
        JsRequest jsRequest = new JsRequest();
        jsRequest.setType("toCancelOrder");
        jsRequest.setFunction("toCancelOrder(" + jsString(userId) + ")");
        jsRequest.setJsCallBack(webJsCallBack);
        int phoneType = PhoneNumberCheck.getInstance().getPhoneType(userId);
        if (phoneType == 2) {
            check(jsRequest);
        } else {
            MobBizOperateResultEntity webJsResult = new MobBizOperateResultEntity();
            webJsResult.setCode(0);
            webJsResult.setMsg("参数异常");
            webJsCallBack.onResult(webJsResult);
        }
    }

    /**
     * Stops the periodic reload and the retry timer and stores the request as current, so the next
     * notifiyState answer goes to its callback. It then loads the phone argument itself as the
     * WebView address, bypassing check and leaving the load state unchanged.
     */
    public void OpenRingSetOrder(String phone, WebJsCallBack webJsCallBack) {
        if (reloadWebviewtimer != null) {
            reloadWebviewtimer.cancel();
        }
        if (reloadUrltimer != null) {
            reloadUrltimer.cancel();
        }
        JsRequest jsRequest = new JsRequest();
        jsRequest.setType("toPay");
        jsRequest.setFunction("toPay(" + jsString(phone) + ")");
        jsRequest.setJsCallBack(webJsCallBack);
        this.jsRequest = jsRequest;
        mWebView.loadUrl(phone);

    }

    /**
     * pro is not replaced when null here, so jsString turns it into the literal 'null'.
     */
    public void requestToPayRinging(String userId, WebJsCallBack webJsCallBack) {
        String pro = SPUtils.getStringValue("pro");
        JsRequest jsRequest = new JsRequest();
        jsRequest.setType("toPayRinging");
        jsRequest.setFunction("toPayRinging(" + jsString(userId) + "," + jsString(pro) + ")");
        jsRequest.setJsCallBack(webJsCallBack);
        int phoneType = PhoneNumberCheck.getInstance().getPhoneType(userId);
        if (phoneType == 2) {
            check(jsRequest);
        } else {
            MobBizOperateResultEntity webJsResult = new MobBizOperateResultEntity();
            webJsResult.setCode(0);
            webJsResult.setMsg("参数异常");
            webJsCallBack.onResult(webJsResult);
        }
    }

    public void requestToCancelRinging(String userId, WebJsCallBack webJsCallBack) {
        SPUtils.getStringValue("pro");
        JsRequest jsRequest = new JsRequest();
        jsRequest.setType("toCancelRinging");
        jsRequest.setFunction("toCancelRinging(" + jsString(userId) + ")");
        jsRequest.setJsCallBack(webJsCallBack);
        int phoneType = PhoneNumberCheck.getInstance().getPhoneType(userId);
        if (phoneType == 2) {
            check(jsRequest);
        } else {
            MobBizOperateResultEntity webJsResult = new MobBizOperateResultEntity();
            webJsResult.setCode(0);
            webJsResult.setMsg("参数异常");
            webJsCallBack.onResult(webJsResult);
        }
    }

    public void requestToGetRingingState(String userId, WebJsCallBack webJsCallBack) {
        SPUtils.getStringValue("pro");
        JsRequest jsRequest = new JsRequest();
        jsRequest.setType("toGetRingingState");
        jsRequest.setFunction("toGetRingingState(" + jsString(userId) + ")");
        jsRequest.setJsCallBack(webJsCallBack);
        int phoneType = PhoneNumberCheck.getInstance().getPhoneType(userId);
        if (phoneType == 2) {
            check(jsRequest);
        } else {
            MobBizOperateResultEntity webJsResult = new MobBizOperateResultEntity();
            webJsResult.setCode(0);
            webJsResult.setMsg("参数异常");
            webJsCallBack.onResult(webJsResult);
        }
    }

    /**
     * pro is passed through unchanged as above, and id is not checked for emptiness, unlike
     * requestSetCrbt.
     */
    public void requestToDownRinging(String phone, String id, WebJsCallBack webJsCallBack) {
        String pro = SPUtils.getStringValue("pro");
        JsRequest jsRequest = new JsRequest();
        jsRequest.setType("toDownRinging");
        jsRequest.setFunction("toDownRinging(" + jsString(phone) + "," + jsString(pro) + "," + jsString(id) + ")");
        jsRequest.setJsCallBack(webJsCallBack);
        int phoneType = PhoneNumberCheck.getInstance().getPhoneType(phone);
        if (phoneType == 2) {
            check(jsRequest);
        } else {
            MobBizOperateResultEntity webJsResult = new MobBizOperateResultEntity();
            webJsResult.setCode(0);
            webJsResult.setMsg("参数异常");
            webJsCallBack.onResult(webJsResult);
        }
    }

    /**
     * Returns one of the WEBVIEW_INIT* constants.
     */
    public int getWebViewInitState() {
        return webViewInitState;
    }

    /**
     * Returns WEBVIEW_LOADING, WEBVIEW_LOAD_COMPLETE or WEBVIEW_LOAD_FAIL.
     */
    public int getWebViewLoadState() {
        return webViewLoadState;
    }

    public int getRingWebViewInitState() {
        return ringWebViewInitState;
    }

    /**
     * For a successful (code 1) answer of type toQryUserRingBase or toQryDefRing, turns the raw
     * ringbase text into RingEntity objects in the entity's data. Other answers are left
     * untouched.
     */
    private void parseRingInfo(MobBizOperateResultEntity entity) {
        if (!TextUtils.isEmpty(entity.getType())
                && entity.getCode() == 1
                && (entity.getType().equals("toQryUserRingBase") || entity.getType().equals("toQryDefRing"))) {
            String currentType = entity.getCurrentType();
            // Rewrites the wrapper before parsing; for example ({"a":1});} becomes [{"a":1}],},
            // and that text is then given to JSONArray.
            if (currentType.contains("({")) {
                currentType = currentType.replace("({", "[{");
            }
            if (currentType.contains(");}")) {
                currentType = currentType.replace(");}", "],}");
            }

            MobBizOperateResultEntity.Data realData = entity.new Data();
            try {
                realData.setResCode(entity.getCode() + "");
                JSONArray jsonArray = new JSONArray(currentType);
                List<RingEntity> ringEntities = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    RingEntity ringEntity = new RingEntity();
                    if (!jsonObject.isNull("contentId")) {
                        ringEntity.setRingid(jsonObject.getString("contentId"));
                    }
                    // contentId is read here without a null check, so an element that lacks it
                    // throws JSONException, and the catch below replaces the whole list with an
                    // empty one.
                    ringEntity.setSpringid(jsonObject.getString("contentId"));
                    if (!jsonObject.isNull("singerName")) {
                        ringEntity.setSonger(jsonObject.getString("singerName"));
                    }

                    if (!jsonObject.isNull("toneName")) {
                        ringEntity.setName(jsonObject.getString("toneName"));
                    }

                    if (!jsonObject.isNull("tonePreListenAddress")) {
                        ringEntity.setPlayUrl(jsonObject.getString("tonePreListenAddress"));
                    }
                    ringEntity.setSource(2);
                    ringEntities.add(ringEntity);
                }
                realData.setRingEntities(ringEntities);
                entity.setData(realData);
            } catch (JSONException e) {
                e.printStackTrace();
                realData.setRingEntities(new ArrayList<RingEntity>());
                entity.setData(realData);
            }
        }
    }

    /**
     * Deletes the two WebView cache databases through the app context, logging any failure, then
     * deletes the two cache directories when they exist.
     */
    public void clearWebViewCache() {

        //清理Webview缓存数据库
        try {
            UIUtils.getContext().deleteDatabase("webview.db");
            UIUtils.getContext().deleteDatabase("webviewCache.db");
        } catch (Exception e) {
            e.printStackTrace();
        }

        //WebView 缓存文件
        File appCacheDir = new File(UIUtils.getContext().getFilesDir().getAbsolutePath() + "/webcache");
        LogUtil.e("appCacheDir path=" + appCacheDir.getAbsolutePath());

        File webviewCacheDir = new File(UIUtils.getContext().getCacheDir().getAbsolutePath() + "/webviewCache");
        LogUtil.e("webviewCacheDir path=" + webviewCacheDir.getAbsolutePath());
        //删除webview 缓存目录
        if (webviewCacheDir.exists()) {
            webviewCacheDir.delete();
        }
        //删除webview 缓存 缓存目录
        if (appCacheDir.exists()) {
            appCacheDir.delete();
        }
    }

    public class JsInterface {

        /**
         * Receives every report from the page as JSON text. The name "init" marks initialization
         * done and releases queued init observers. Any other name is taken as the answer to the
         * current request and goes to its callback and to the load-state subscriber.
         */
        @JavascriptInterface
        public void notifiyState(String json) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            LogUtil.e("==webjs==>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>jsCallback" + json + " " + Thread.currentThread().getName());
            // A null report is ignored, leaving the current request and the load state unchanged.
            if (json == null) {
                return;
            }

            MobBizOperateResultEntity entity = new MobBizOperateResultEntity();
            try {
                JSONObject o = new JSONObject(json);
                if (!o.isNull("code")) {
                    entity.setCode(o.getInt("code"));
                }
                if (!o.isNull("ringbase")) {
                    entity.setCurrentType(o.getString("ringbase"));
                }

                if (!o.isNull("name")) {
                    entity.setType(o.getString("name"));
                }

                if (!o.isNull("msg")) {
                    entity.setMessage(o.getString("msg"));
                }
                if (!o.isNull("crbt")) {
                    entity.setCrbt(o.getString("crbt"));
                }

                if (!o.isNull("data")) {
                    JSONObject dataJson = new JSONObject(o.getString("data"));
                    if (!dataJson.isNull("downUrl")) {
                        MobBizOperateResultEntity.Data realData = entity.new Data();
                        realData.setDownUrl(dataJson.getString("downUrl"));
                        entity.setData(realData);
                    }
                }


            } catch (JSONException e) {
                // A malformed report becomes code 0, an empty type and "parse error", so it still
                // completes the current request instead of leaving it loading.
                e.printStackTrace();
                entity.setCode(0);
                entity.setType("");
                entity.setMessage("parse error");
            }
            String type = entity.getType();
            if (!TextUtils.isEmpty(type) && type.equals("init")) {
                webViewInitState = WEBVIEW_INIT_SUCCESS;
                // publish lets all queued observers subscribe before connect, so the single onNext
                // and onComplete reach each of them on the main thread.
                ConnectableObservable<Integer> observable = Observable.create(new ObservableOnSubscribe<Integer>() {
                    @Override
                    public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                        LogUtil.e("webjs ====>subscribe ");
                        emitter.onNext(webViewInitState);
                        emitter.onComplete();
                    }
                }).observeOn(AndroidSchedulers.mainThread()).publish();
                if (webJsInitObservers != null && webJsInitObservers.size() > 0) {
                    for (WebJsInitObserver observer : webJsInitObservers) {
                        observable.subscribe(observer);
                    }
                    observable.connect();
                    // Clearing after connect means each queued observer is signalled once; later
                    // subscribers are answered directly by subscribeWebJsInitObserver.
                    webJsInitObservers.clear();
                }

                if (reloadWebviewtimer != null) {
                    // Each "init" report starts the 28-minute periodic reload.
                    reloadWebviewtimer.start();
                }
            } else {
                //执行下一条请求
                parseRingInfo(entity);

                LogUtil.e("notifiy_state=" + json);

                LogUtil.e("notifiy_state jsRequest=" + jsRequest);
                // The callback is taken and jsRequest cleared before the state becomes complete. A
                // request started from inside the callback is then stored and run, not
                // overwritten.
                WebJsCallBack webJsCallBack = jsRequest != null ? jsRequest.getJsCallBack() : null;
                jsRequest = null;
                webViewLoadState = WEBVIEW_LOAD_COMPLETE;
                if (requestTimer != null) {
                    requestTimer.cancel();
                }
                if (webJsCallBack != null) {
                    webJsCallBack.onResult(entity);
                }

                // The most recent load-state subscriber, if still active, gets the instance and
                // completes; a later answer finds the emitter disposed and skips this.
                if (loadStateEmitter != null && !loadStateEmitter.isDisposed()) {
                    LogUtil.e("webjs WEBVIEW_LOAD_COMPLETE onNext=");
                    loadStateEmitter.onNext(mInstance);
                    loadStateEmitter.onComplete();
                }

            }
        }

        @JavascriptInterface
        public void showSource(String html, String url) {
            // Only logs the length of the page source and the URL it is given.
            LogUtil.e("==webjs==showSource html.length()=:" + html.length() + " " + Thread.currentThread().getName());
            LogUtil.e("==webjs==showSource url:" + url);
        }
    }

    /**
     * Retry timer for one load attempt. Each tick checks for success and may report early failure
     * to waiting init observers; the finish either reloads or marks failure.
     */
    class CustomCountDownTimer extends CountDownTimer {

        public CustomCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            LogUtil.e("==webjs==millisUntilFinished=" + millisUntilFinished + " webViewInitState=" + webViewInitState);
            LogUtil.e("==webjs==currentInitCount=" + currentInitCount + " currentTempInitCount=" + currentTempInitCount);

            if (webViewInitState == WEBVIEW_INIT_SUCCESS) {
                // Once initialized, the timer cancels itself so onFinish never reloads a page that
                // has already reported "init".
                reloadUrltimer.cancel();
            }
            if (currentTempInitCount > WEBVIEW_TEMP_INIT_MAX_COUNT) {
                ConnectableObservable<Integer> observable = Observable.create(new ObservableOnSubscribe<Integer>() {
                    @Override
                    public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                        // Throwing inside subscribe makes RxJava deliver the exception as onError,
                        // with the current init state as its code.
                        throw new WebJsResponseException(webViewInitState, "WEBVIEW_INIT_Fail");
                    }
                }).publish();
                if (webJsInitObservers != null && webJsInitObservers.size() > 0) {
                    for (WebJsInitObserver observer : webJsInitObservers) {
                        observable.subscribe(observer);
                    }
                    observable.connect();
                    webJsInitObservers.clear();
                }
                //重置currentTempInitCount
                currentTempInitCount = 0;
            }
        }

        @Override
        public void onFinish() {
            // Example: after the first loadUrl and 14 reloads, currentInitCount is 15, so the next
            // expiry sets WEBVIEW_INIT_FAIL; isAvailable later calls reInit from that state.
            if (webViewInitState != WEBVIEW_INIT_SUCCESS) {
                if (currentInitCount < WEBVIEW_INIT_MAX_COUNT) {
                    reload();
                } else {
                    webViewInitState = WEBVIEW_INIT_FAIL;
                }
            }
        }
    }


    /**
     * Implemented by callers that want to know when the "html?cc=2" page has finished loading.
     */
    public interface PageLoadStateListener {
        void LoadStateListener();
    }


    /**
     * onResult may run on the requesting thread (parameter errors, busy or initializing answers)
     * or later on the JavaScript bridge thread from notifiyState. Implementations that touch views
     * must therefore switch to the main thread.
     */
    public interface WebJsCallBack {

        public void onResult(MobBizOperateResultEntity result);
    }
}
