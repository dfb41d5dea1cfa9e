/*
 * Shows one of four full-size child pages (loading, success, empty, error) at a time, switching
 * between them through show(). Each page is created on first request, added as a MATCH_PARENT
 * child and then kept, so later switches only make the chosen page VISIBLE and every other
 * existing page GONE. Construction already shows the loading page. Subclasses supply the success
 * page through createSuccessPage and the retry action through onRetry, which a click on the error
 * page triggers.
 */
package com.prinedor.ui.widget;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.prinedor.R;

/**
 * 多页面的容器 有loading error empty success四种状态
 * error页面点击后交给子类重试
 * success页面superclass提供接口，有子类自行填充
 */
public abstract class PageContainer extends FrameLayout {

    /**
     * States accepted by show; UNKNOWN is only the field's starting value and, if passed in,
     * displays the error page.
     */
    public enum PageState {
        LOADING, SUCCESS, ERROR, EMPTY, UNKNOWN
    }

    /**
     * Each page stays null until it is first shown and is then kept as a child, so each layout is
     * inflated at most once per container.
     */
    private View loadingPage;
    private View successPage;
    private View emptyPage;
    private View errorPage;

    /**
     * Last state passed to show; it starts as UNKNOWN but every constructor replaces it with
     * LOADING.
     */
    private PageState currentPageState = PageState.UNKNOWN;

    public PageContainer(Context context) {
        super(context);
        initView();
    }

    public PageContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PageContainer(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Runs from every constructor, so the default loading layout is attached before the first
     * layout pass; the success page is not built here, so createSuccessPage first runs on the
     * first show(SUCCESS) call.
     */
    private void initView() {
        show(PageState.LOADING);
    }

    /**
     * Stores the state and dispatches to the matching page; a null state matches no branch and,
     * like UNKNOWN, shows the error page. Repeating the same state only re-applies the
     * visibilities.
     */
    public void show(final PageState pageState) {
        currentPageState = pageState;
        if (currentPageState == PageState.LOADING) {
            showLoadingPage();
        } else if (currentPageState == PageState.SUCCESS) {
            showSuccessPage();
        } else if (currentPageState == PageState.EMPTY) {
            showEmptyPage();
        } else if (currentPageState == PageState.ERROR) {
            showErrorPage();
        } else {
            showErrorPage();
        }
    }

    /**
     * The same create-once, show, hide-the-rest pattern is used by all four show methods; the hide
     * helpers skip null pages, so a page that was never requested is never inflated.
     */
    private void showLoadingPage() {
        if (loadingPage == null) {
            loadingPage = createLoadingPage();
            // Explicit MATCH_PARENT params are needed because the page is inflated with a null
            // root, so layout params from its XML root are not applied.
            addView(loadingPage, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        }
        loadingPage.setVisibility(VISIBLE);

        hideEmptyPage();
        hideErrorPage();
        hideSuccessPage();
    }

    private void showEmptyPage() {
        if (emptyPage == null) {
            emptyPage = createEmptyPage();
            addView(emptyPage, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        }
        emptyPage.setVisibility(VISIBLE);

        hideLoadingPage();
        hideSuccessPage();
        hideErrorPage();
    }

    private void showSuccessPage() {
        if (successPage == null) {
            successPage = createSuccessPage();
            addView(successPage, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        }
        successPage.setVisibility(VISIBLE);

        hideLoadingPage();
        hideEmptyPage();
        hideErrorPage();
    }

    private void showErrorPage() {
        if (errorPage == null) {
            errorPage = createErrorPage();
            addView(errorPage, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        }
        errorPage.setVisibility(VISIBLE);

        hideEmptyPage();
        hideLoadingPage();
        hideSuccessPage();
    }

    private View createLoadingPage() {
        return inflate(getContext(), R.layout.default_loading_view, null);
    }

    private View createEmptyPage() {
        return inflate(getContext(), R.layout.default_empty_view, null);
    }

    /**
     * Called once, on the first show(SUCCESS); the returned view is added full size and reused for
     * every later success state.
     */
    protected abstract View createSuccessPage();

    private View createErrorPage() {
        View errorView = inflate(getContext(), R.layout.default_error_view, null);
        // The listener sits on the root of the inflated error layout, so a tap anywhere on the
        // error page calls onRetry; the container does not change state by itself, so leaving the
        // error page needs a later show call.
        errorView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                PageContainer.this.onRetry();
            }
        });
        return errorView;
    }

    /**
     * Runs on the UI thread, from the error page's click listener.
     */
    protected abstract void onRetry();

    private void hideEmptyPage() {
        if (emptyPage != null) {
            emptyPage.setVisibility(GONE);
        }
    }

    private void hideLoadingPage() {
        if (loadingPage != null) {
            loadingPage.setVisibility(GONE);
        }
    }

    private void hideErrorPage() {
        if (errorPage != null) {
            errorPage.setVisibility(GONE);
        }
    }

    private void hideSuccessPage() {
        if (successPage != null) {
            successPage.setVisibility(GONE);
        }
    }
}
