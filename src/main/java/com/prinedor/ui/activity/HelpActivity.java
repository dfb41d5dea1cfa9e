/*
 * Shows a help page in a WebView and offers an unsubscribe action to the logged-in member. The
 * stored phone number is read from preferences only when the network is available. It affects both
 * the selected state of the unsubscribe label and the checks in onClick. A tap on unsubscribe runs
 * CheckUserState behind a progress dialog. When that completes, an ordered chain of UserManager
 * checks picks one prompt to show, and only the last branch offers to open UnsubscribeActivity.
 * The pending use case is disposed in onDestroy.
 */
package com.prinedor.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.prinedor.R;
import com.prinedor.data.api.WebJsAPI;
import com.prinedor.data.entity.UserEntity;
import com.prinedor.dialog.PromptDialog;
import com.prinedor.manager.LogReportManager;
import com.prinedor.manager.UserManager;
import com.prinedor.ui.widget.PageContainer;
import com.prinedor.usecase.CheckUserState;
import com.prinedor.util.LogUtil;
import com.prinedor.util.NetWorkUtils;
import com.prinedor.util.SPUtils;
import com.prinedor.util.UIUtils;

import in.srain.cube.views.ptr.PtrFrameLayout;

import io.reactivex.observers.DisposableObserver;

/**
 * 帮助中心页面，通过web展示属于什么状态
 *
 **/
public class HelpActivity extends BaseLoadDataActivity implements View.OnClickListener {
	private WebView mWebView;
	private TextView tv_unsubscribe;
	/**
	 * This progress dialog is shown while CheckUserState runs. onClick reads its isShowing state
	 * to ignore repeated taps.
	 */
	private ProgressDialog dialog;
	/**
	 * Phone number from preferences, with an empty default. An empty or null value counts as "no
	 * bound mobile" in the unsubscribe checks.
	 */
	private String phone;
	/**
	 * Kept in a field so onDestroy can dispose the request that is still running.
	 */
	private CheckUserState getUserOrderState;
	
	@Override
	protected void onRefresh(PtrFrameLayout ptrFrameLayout) {
		
	}
	
	@Override
	protected void onReload() {
		// Passes through LOADING, then goes straight to SUCCESS or ERROR depending only on network
		// availability. It refreshes phone but does not reload the WebView.
		showPageByState(PageContainer.PageState.LOADING);
		if (NetWorkUtils.isNetWorkAvailable()) {
			phone = SPUtils.getPhone("");
			showPageByState(PageContainer.PageState.SUCCESS);
		} else {
			showPageByState(PageContainer.PageState.ERROR);
		}
	}
	
	@Override
	protected void initView2() {
		leftIcon.setOnClickListener(this);
		titleText.setText(R.string.setting_help);
		titleText.setVisibility(View.VISIBLE);
		leftIcon.setVisibility(View.VISIBLE);
		leftIcon.setImageResource(R.drawable.nav_btn_white_back);
		titleText.setTextColor(getResources().getColor(R.color.white));
		titleBar.setBackgroundResource(R.color.mine_tab_color);

		// The same network check as onReload. Without a network, phone keeps its previous value,
		// which may still be null.
		if (NetWorkUtils.isNetWorkAvailable()) {
			phone = SPUtils.getPhone("");
			showPageByState(PageContainer.PageState.SUCCESS);
		} else {
			showPageByState(PageContainer.PageState.ERROR);
		}

		
	}
	
	@Override
	protected View createContentView() {
		// LOADING stays in place until onPageFinished or onReceivedError moves the page to another
		// state.
		showPageByState(PageContainer.PageState.LOADING);
		View view = UIUtils.inflate(R.layout.help_act);
		tv_unsubscribe = findView(view, R.id.tv_unsubscribe);
		mWebView = findView(view, R.id.webview);
		tv_unsubscribe.setOnClickListener(this);
		leftIcon.setOnClickListener(this);
		initView();
		dialog = new ProgressDialog(this);
		dialog.setMessage(UIUtils.getString(R.string.loading_data));
		return view;
	}
	
	private void initView() {
		// JavaScript, zoom, a wide viewport and overview mode let a page laid out for a wider
		// screen fit the view. SINGLE_COLUMN reflows content into the view width.
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setSupportZoom(true);
		mWebView.getSettings().setBuiltInZoomControls(true);
		mWebView.getSettings().setUseWideViewPort(true);
		mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		mWebView.getSettings().setLoadWithOverviewMode(true);
		mWebView.setWebViewClient(new WebViewClient() {
			
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// The unsubscribe label becomes visible only after the page has finished loading.
				showPageByState(PageContainer.PageState.SUCCESS);
				tv_unsubscribe.setVisibility(View.VISIBLE);
			}
			
			@Override
			public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
				super.onReceivedError(view, request, error);
				showPageByState(PageContainer.PageState.ERROR);
			}
		});
        mWebView.loadUrl("http://m.helpcenter.example/m/helps.html");
		// With no user entity, the label keeps the selected state it has in the layout.
		UserEntity user = UserManager.getInstance().getUserEntity(true);
		if (user == null) {
			return;
		}
		LogUtil.e("user.getOrderendtime()=" + user.getOrderendtime());
		// TextUtils.isEmpty treats null as empty, so a phone not yet read counts as missing.
		// Example: orderendtime 0 with a stored phone leaves the label unselected; orderendtime 5,
		// or an empty phone, selects it.
		if (user.getOrderendtime() <= 0 && !TextUtils.isEmpty(phone)) {
			tv_unsubscribe.setSelected(false);
		} else {
			tv_unsubscribe.setSelected(true);
		}
		
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.iv_left:
				finish();
				break;
			case R.id.tv_unsubscribe:
				// Taps are ignored while the progress dialog is up, so only one check runs at a
				// time.
				if (dialog.isShowing()) return;
				// Branches are checked in order. Logged in without a phone gives the no-mobile
				// prompt. Not logged in gives the no-login prompt whatever the phone holds. Only a
				// logged-in user with a phone reaches the network check.
				if (UserManager.getInstance().isLogin() && TextUtils.isEmpty(phone)) {
					PromptDialog.Builder builder = new PromptDialog.Builder(this);
					builder.setOnlyShowRightButton(true);
					builder.setContent(R.string.unsubscribe_no_mobile);
					builder.build().show();
				} else if (!UserManager.getInstance().isLogin()) {
					PromptDialog.Builder builder = new PromptDialog.Builder(this);
					builder.setOnlyShowRightButton(true);
					builder.setContent(R.string.unsubscribe_no_login);
					builder.build().show();
				} else {
					executeUnsubscribe();
				}
				break;

		}
	}
	
	private void executeUnsubscribe() {
		// The dialog is shown before the request starts, and both onError and onComplete cancel
		// it.
		dialog.show();
		getUserOrderState = new CheckUserState();
		getUserOrderState.execute(new DisposableObserver<Object>() {
			// The emitted value is not used; onComplete reads the outcome from UserManager
			// instead.
			@Override
			public void onNext(Object o) {
				
			}
			
			@Override
			public void onError(Throwable e) {
				dialog.cancel();
				UIUtils.showToast(R.string.load_data_error);
			}
			
			@Override
			public void onComplete() {
				dialog.cancel();
				// Each check below shows one prompt and returns, so the first condition that
				// matches decides the dialog.
				if (UserManager.getInstance().getUserEntity(false) == null) {
					PromptDialog.Builder builder = new PromptDialog.Builder(HelpActivity.this);
					builder.setOnlyShowRightButton(true);
					builder.setContent(R.string.unsubscribe_no_login);
					builder.setOnlyShowRightButton(true);
					builder.build().show();
					return;
				}
				if (!UserManager.getInstance().isVIP()) {//非会员
					PromptDialog.Builder builder = new PromptDialog.Builder(HelpActivity.this);
					builder.setOnlyShowRightButton(true);
					builder.setContent(R.string.unsubscribe_no_vip);
					builder.build().show();
					return;
				}
				// This line is reached only for VIP users, because the previous check returns
				// otherwise, so the isVIP() term is always true here.
				if (!UserManager.getInstance().isPhonePay() && UserManager.getInstance().getOrderType().equals("21") && UserManager.getInstance().isVIP()) {
					PromptDialog.Builder builder = new PromptDialog.Builder(HelpActivity.this);
					builder.setOnlyShowRightButton(true);
					builder.setContent(UIUtils.getString(R.string.mobile_Pay_unsubscribe_for_iphone, UserManager.getInstance().getDueTime()));
					builder.build().show();
					return;
				}
				// && binds tighter than ||, so this reads as (not phone pay and VIP and order end
				// time not -1) or order type "-1". An order type of "-1" shows this prompt
				// whatever the other values are.
				if (!UserManager.getInstance().isPhonePay() && UserManager.getInstance().isVIP() && UserManager.getInstance().getOrderStateEntity().getOrderendtime() != -1 || UserManager.getInstance().getOrderType().equals("-1")) {
					PromptDialog.Builder builder = new PromptDialog.Builder(HelpActivity.this);
					builder.setOnlyShowRightButton(true);
					builder.setContent(UIUtils.getString(R.string.mobile_pay_unsubscribe_for_android, UserManager.getInstance().getDueTime()));
					builder.build().show();
					return;
				}

				// This is the only branch that lets the user go on. The confirm listener opens
				// UnsubscribeActivity and passes the phone under the extra key "type".
				if (UserManager.getInstance().isCanUnSubcribe()) {
					PromptDialog.Builder builder = new PromptDialog.Builder(HelpActivity.this);
					builder.setTitle("温馨提示");
					builder.setLeftButtonClickListener(new PromptDialog.LeftButtonClickListener() {
						@Override
						public void onLeftButtonClicked(View view) {
							LogReportManager.getInstance().reportLog("click_cancel_unsubscribe_button");
						}
					});
					builder.setContent(R.string.unsubscribe_ask_content);
					builder.setLeftButtonClickListener(new PromptDialog.LeftButtonClickListener() {
						@Override
						public void onLeftButtonClicked(View view) {
							LogReportManager.getInstance().reportLog("click_confirm_unsubscribe_button");
							Intent intent = new Intent(HelpActivity.this, UnsubscribeActivity.class);
							intent.putExtra("type", phone);
							startActivity(intent);
						}
					});
					
					
					builder.setLeftText(R.string.unsubscribe_ask_left_text);
					builder.setRightText(R.string.unsubscribe_ask_right_text);
						builder.build().show();
				} else {
					// Otherwise a single-button prompt appears with the due time formatted into
					// its message.
					PromptDialog.Builder builder = new PromptDialog.Builder(HelpActivity.this);
					builder.setOnlyShowRightButton(true);
					builder.setContent(UIUtils.getString(R.string.unsubscribe_no, UserManager.getInstance().getDueTime()));
					builder.build().show();
				}
				
			}
		}, CheckUserState.Params.params(phone, 0, WebJsAPI.getInstance(this)));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (getUserOrderState != null) {
			getUserOrderState.dispose();
		}
	}
}
