/*
 * Logs each RxJava callback for a stream of Integer values through LogUtil.e. The subscribe, next
 * and complete messages carry the name passed to the constructor. Values and errors are only
 * logged, never stored or passed on.
 */
package com.prinedor.data.api;

import com.prinedor.util.LogUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class WebJsInitObserver implements Observer<Integer> {

    String name = null;

    public WebJsInitObserver(String name) {
        this.name = name;
    }

    @Override
    public void onSubscribe(Disposable d) {
        LogUtil.e("====>WebJsInitObserver onSubscribe name="+name);
    }

    @Override
    public void onNext(Integer value) {
        // No separator comes before "name=", so the value 3 with name "a" logs "value=3name=a".
        LogUtil.e("====>WebJsInitObserver onNext value="+value+"name="+name);
    }

    @Override
    public void onError(Throwable e) {
        // This is the only message without the name, so errors from different instances can't be
        // told apart in the log.
        LogUtil.e("====>WebJsInitObserver onError e "+e);
    }

    @Override
    public void onComplete() {
        LogUtil.e("====>WebJsInitObserver onComplete name="+name);
    }
}
