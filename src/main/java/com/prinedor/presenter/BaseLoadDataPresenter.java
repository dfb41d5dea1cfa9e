package com.prinedor.presenter;

import android.content.Context;

import com.prinedor.usecase.UseCase;
import com.prinedor.util.LogUtil;

import io.reactivex.observers.DisposableObserver;

/**
 * Holds the shared loading flag and use case for presenters that load one request at a time.
 * onStart calls loadData, which calls requestLoad. requestLoad sets loading and calls executeLoad
 * only when no load is in flight and a use case exists; subclasses override executeLoad to send
 * the request.
 */
public class BaseLoadDataPresenter implements BasePresenter {

    protected Context context;
    protected boolean loading;
    protected UseCase useCase;

    public BaseLoadDataPresenter(Context context) {
        this(context, null);
    }

    public BaseLoadDataPresenter(Context context, UseCase useCase) {
        this.context = context;
        this.useCase = useCase;
    }

    @Override
    public void onStart() {
        loadData();
    }

    public void loadData() {
        requestLoad();
    }

    protected void requestLoad() {
        if (loading) {
            return;
        }
        if (null != useCase) {
            loading = true;
            executeLoad();
        }
    }

    /*加载数据*/
    protected void executeLoad() {

    }

    public boolean isLoading() {
        return loading;
    }

    @Override
    public void onDestroy() {
        useCase.dispose();
    }

    /**
     * Inner, not static, so it clears the enclosing presenter's loading flag; an override of
     * onError must call super to keep that.
     */
    abstract class DefaultDisposableObserver<T> extends DisposableObserver<T> {
        @Override
        public void onError(Throwable e) {
            LogUtil.e("==onError==" + e);
            loading = false;
        }

        @Override
        public void onComplete() {
            loading = false;
        }
    }
}
