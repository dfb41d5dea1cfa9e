/*
 * Logs each RxJava callback for a stream of WebJsAPI objects through LogUtil.e. onNext records
 * only that an item arrived, not its contents. Errors are logged in the throwable's string form
 * and go no further.
 */
package com.prinedor.data.api;

import com.prinedor.util.LogUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class WebJsLoadStateObserver implements Observer<WebJsAPI> {
    @Override
    public void onSubscribe(Disposable d) {
        LogUtil.e("====>WebJsLoadStateObserver onSubscribe ");
    }

    @Override
    public void onNext(WebJsAPI value) {
        LogUtil.e("====>WebJsLoadStateObserver onNext ");
    }

    @Override
    public void onError(Throwable e) {
        LogUtil.e("====>WebJsLoadStateObserver onError e "+e);
    }

    @Override
    public void onComplete() {
        LogUtil.e("====>WebJsLoadStateObserver onComplete ");
    }
}
