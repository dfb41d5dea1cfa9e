/*
 * Lifecycle pair: start loading in onStart, dispose the use case in onDestroy.
 */
package com.prinedor.presenter;

public interface BasePresenter {

    public void onStart();

    public void onDestroy();
}
