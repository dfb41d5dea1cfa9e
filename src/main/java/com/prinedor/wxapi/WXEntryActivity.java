/*
 * Empty subclass whose behaviour comes entirely from WXCallbackActivity.
 */
package com.prinedor.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {

}
