/*
 * Builds tab-separated user-behaviour log lines and posts each one to a logging endpoint over
 * HTTP. The reportLog overloads fill missing trailing arguments with empty strings and end in the
 * six-argument version. That version formats the line through logBuild, clears the shared
 * open-ring vid after an open-success event, and sends the line on a new thread with results
 * delivered on the Android main thread. logBuild reads device, account, login and network state
 * from other helpers at call time. The nested classes hold the string constants used as event
 * names, log types, failure codes and page labels, and two static helpers join or pair values.
 */
package com.prinedor.manager;

import android.text.TextUtils;

import com.prinedor.data.okhttp.OkHttpUtils;
import com.prinedor.util.DateUtil;
import com.prinedor.util.LogUtil;
import com.prinedor.util.NetWorkUtils;
import com.prinedor.util.PhoneUtils;
import com.prinedor.util.SPUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 日志管理类
 * 提供log上报
 */
public class LogReportManager {
    /**
     * Lazily created single shared instance; it is only assigned inside the synchronized block of
     * getInstance.
     */
    private static LogReportManager instance;

    /**
     * Private so that getInstance is the only way to obtain an object.
     */
    private LogReportManager() {

    }

    /**
     * Double-checked lazy creation: the outer null test skips locking once the instance exists,
     * and the inner test under the class lock stops two threads that both saw null from each
     * creating an object.
     */
    public static LogReportManager getInstance() {
        if (instance == null) {
            synchronized (LogReportManager.class) {
                if (instance == null) {
                    instance = new LogReportManager();
                }
            }
        }
        return instance;
    }

    /**
     * Same as reportLog(event, "", "", "", "", ""): each shorter overload passes its arguments
     * through and appends one empty string until the six-argument version is reached.
     */
    public void reportLog(String event) {
        reportLog(event, "");
    }

    public void reportLog(String event, String wid) {
        reportLog(event, wid, "");
    }

    /**
     * The third argument lands in the parameter the six-argument method calls result, so it is
     * written to the log line's reason field; there is no separate ring field.
     */
    public void reportLog(String event, String wid, String ring_id) {
        reportLog(event, wid, ring_id, "");
    }

    /**
     * mobile goes into the tenth field, separate from the phone value in the sixth field.
     */
    public void reportLog(String event, String wid, String ring_id, String mobile) {
        reportLog(event, wid, ring_id, mobile, "");
    }

    /**
     * frompage, when non-empty, replaces the saved phone number in the sixth field of the log line
     * (see logBuild).
     */
    public void reportLog(String event, String wid, String ring_id, String mobile, String frompage) {
        reportLog(event, wid, ring_id, mobile, frompage, "");
    }

    /**
     * 用户行为日志
     *
     * @param event    事件
     * @param wid      曝光值
     * @param result   产生原因
     * @param mobile   手机号码
     * @param frompage 来自页面
     * @param phoneStr 当前的手机号码
     */
    public void reportLog(String event, String wid, String result, String mobile, String frompage, String phoneStr) {
        // The line is built on the calling thread, so the timestamp, login state and network type
        // reflect the moment of the call rather than the moment the request is sent.
        final String logContent = logBuild(EventType.EVENT, event, wid, result, mobile, frompage, phoneStr);
        // Logs the built line together with the current vid, before the vid may be cleared below.
        LogUtil.e("reportLog build=" + logContent + "|" + OpenRingInfoManager.getInstance().getVid());
        // event must not be null, since equals is called on it. Only the exact value
        // Event.OPEN_SUCCESS clears the vid held by OpenRingInfoManager, so later calls to getVid
        // return "" until a new vid is set.
        if (event.equals(Event.OPEN_SUCCESS)) {
            OpenRingInfoManager.getInstance().setVid("");
        }

        // Each call creates its own Observable and subscribes at once, so every report is an
        // independent request; nothing is queued, retried or batched here.
        Observable.create(new ObservableOnSubscribe<Response>() {
            @Override
            public void subscribe(ObservableEmitter<Response> e) throws Exception {
                // The URL is read from preferences on the background thread for every report, so a
                // changed LOG_URL takes effect on the next call.
                String logUrl = SPUtils.getStringValue(SPUtils.LOG_URL);
                // An empty or missing preference falls back to the built-in default URL. The log
                // line travels as the single form parameter info, and execute runs the POST
                // synchronously on this background thread; if it throws, RxJava routes the
                // exception to onError instead of onNext.
                e.onNext(OkHttpUtils.post().url(TextUtils.isEmpty(logUrl) ? "http://203.0.113.1:8080/l/addLog.htm?" : logUrl).addParams("info", logContent).build().execute());
                // Completing right after the one item makes this a single-response stream.
                e.onComplete();
            }
        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response>() {
                    // The Disposable is not kept, so a pending report cannot be cancelled from
                    // here.
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Response value) {
                        // Runs on the main thread and only logs the returned response.
                        LogUtil.e("reportLog onNext value=" + value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures from building or executing the request end up here and are only
                        // logged, so that report is dropped.
                        LogUtil.e("reportLog onError value=" + e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }


    /**
     * 日志拼接，各字段以制表符分隔
     *
     * @param logType  日志类型
     * @param action   行为
     * @param wid      曝光值
     * @param result   产生原因
     * @param mobile   手机号码
     * @param frompage 不为空时填入号码字段，否则使用保存的手机号
     * @param phoneStr 末尾字段
     */
    private String logBuild(String logType, String action, String wid, String result, String mobile, String frompage, String phoneStr) {
        // Returns seventeen fields in fixed order, each followed by a tab, the last one included.
        // The numbered notes start at the log type, which is the third field after the formatted
        // time and the fixed id. A null argument is written as the text null. Example:
        // reportLog("click_back") gives empty wid, reason, mobile and last fields, puts the saved
        // phone in the sixth field because frompage is empty, and writes "1" or "0" for login and
        // a label such as "WIFI" for the network.
        return
                DateUtil.forDate(System.currentTimeMillis()) + "\t" +
                        "YOUR_CP_ID" + "\t" +
                        logType + "\t" +//1.日志类型
                        PhoneUtils.generateUserCode() + "\t" +//2.设备ID
                        SPUtils.getStringValue("uid") + "\t" +//3.帐号ID
                        (TextUtils.isEmpty(frompage) ? SPUtils.getPhone("") : frompage) + "\t" +
                        "" + "\t" +//5.PUSHID(暂时为空)
                        action + "\t" +//6.行为
                        result + "\t" +//7.产生原因
                        mobile + "\t" +//8.手机号码
                        (UserManager.getInstance().isLogin() ? "1" : "0") + "\t" +//9.是否登录
                        getgetNetworkTypeStr(NetWorkUtils.getNetworkType()) + "\t" +//10.网络类型
                        "" + "\t" +//11.地区代码
                        "" + "\t" +//12.地区名称
                        wid + "\t" +//13.曝光值
                        "" + "\t" +//14.功能分区属性
                        phoneStr + "\t";
    }

    /**
     * Joins the six values with | in the given order; a null value appears as the text null.
     * Example: getContent("a", "b", "c", "d", "e", "f") returns "a|b|c|d|e|f".
     */
    public static String getContent(String pageSource, String pageName, String status, String desPageName, String desPageWId, String ringId) {
        return pageSource + "|" + pageName + "|" + status + "|" + desPageName + "|" + desPageWId + "|" + ringId;
    }


    /**
     * Pairs keys[i] with values[i] by position. values must have at least keys.length entries, or
     * the indexing throws ArrayIndexOutOfBoundsException, which is not caught here; extra values
     * are ignored. A repeated key keeps the value put last.
     */
    public static JSONObject params(String[] keys, String... values) {
        JSONObject params2 = new JSONObject();
        for (int i = 0; i < keys.length; i++) {
            // The try sits inside the loop so one failing pair does not stop the remaining pairs
            // from being added.
            try {
                params2.put(keys[i], values[i]);
            } catch (JSONException e) {
                // A failed put is printed and skipped, so the returned object may hold fewer pairs
                // than there are keys.
                e.printStackTrace();
            }
        }
        return params2;
    }

    /**
     * Turns the numeric code from NetWorkUtils.getNetworkType into the label written to the
     * network-type field. For example, 13 gives "4G", and any code other than 0, 11, 12 or 13
     * gives "Unknown".
     */
    private String getgetNetworkTypeStr(int type) {
         /*
        0.WIFI
        11.2G
        12.3G
        13.4G
        */
        switch (type) {
            case 0:
                return "WIFI";
            case 11:
                return "2G";
            case 12:
                return "3G";
            case 13:
                return "4G";

        }
        return "Unknown";
    }

    /**
     * log 类型
     */
    public class EventType {
        /**
         * Written to the log-type field; the reportLog path shown always passes EVENT.
         */
        public static final String EVENT = "Event";
        public static final String VISIT = "Visit";
    }

    /**
     * Event names passed as the event argument and written to the action field. These inner
     * classes are non-static, but their compile-time String constants can still be read as
     * LogReportManager.Event.X without an outer instance. The string value, not the constant name,
     * is what reaches the log; most values are snake_case, while some are camelCase or dotted,
     * such as doSetRing.doOK.
     */
    public class Event {
        public static final String USER_LAUNCH = "user_launch";                   //启动APP
        public static final String CLICK_SUBSCRIBE_WECHAT = "click_subscribe_wechat";   //关注微信公众号
        public static final String ENTERLOGINANDBINDPAGE = "enter_loginbind_page"; //进入登录和绑定页面
        public static final String CLICK_LOGIN = "click_login_button";                  //切换到登陆页面
        public static final String OLD_BINDING = "old_binding_not_vip";            //老用户移动、联通、普通会员
        public static final String OLD_BINGDING_VIP = "old_binding_vip";           //老用户月包会员
        public static final String NEW_BINDING = "new_binding_not_vip";            //新用户
        public static final String OLD_USER_LOGIN = "regularuser";                 //老用户通过回归登陆应用
        public static final String CLICK_PERSONAL_DATA = "click_personal_data";         //进入个人资料页面
        public static final String CLICK_CHANGE_NICKNAME = "click_change_name";         //编辑昵称
        public static final String CLICK_CHANGE_PHONENUMBER = "click_change_phonenumber";//更换号码
        public static final String CLICK_UNBIND = "click_unbind";                           //解绑手机号
        public static final String CLICK_UNBIND_DIALOG_CONFIRM = "click_unbind_dialog_confirm";    //解绑提示弹框确认
        public static final String CLICL_UNBIND_DIALOG_CONCEL = "click_unbind_dialog_cancel";    //解绑提示弹框取消
        public static final String CLICK_VIDEO = "click_video";                         //点击看视频开业务
        public static final String CLICK_OPEN_BUTTON = "doOpenServe";                      //点击开通权益
        public static final String CLICK_UPGRADE_BUTTON = "click_upgrade_button";                //点击升级彩铃会员
        public static final String CLICK_UNSUBSCRIBE_BUTTON = "click_unsubscribe_button";  //点击我要退订
        public static final String CLICK_HELP_BUTTON = "click_help_button";                //点击帮助
        public static final String CLICK_FEEDBACK_BUTTON = "click_feedback_button";                //点击意见反馈
        public static final String CLICK_MSG_BUTTON = "click_msg_button";                  //点击消息通知
        public static final String CLICK_SHARE_APP = "click_shareApp";                 //分享应用
        public static final String CLICK_LOG_OFF = "click_log_off";                        //点击退出登录
        public static final String CANCEL_PAY = "cancel_pay";                              //取消支付
        /**
         * The only event reportLog itself reacts to: after it is reported, the open-ring vid is
         * cleared.
         */
        public static final String OPEN_SUCCESS = "open_success";                          //激活成功
        public static final String OPEN_FAIL = "open_fail";                                //激活失败
        public static final String OPEN_CRBT_FAIL = "open_crbt_fail";                       //开通彩铃失败
        public static final String OPEN_CRBT_SUCCESS = "open_crbt_success";                   //开通彩铃成功
        public static final String OPEN_CRBT_InProcess = "open_crbt_inProcess";                    //开通彩铃进行中
        public static final String OPEN_ALI_PAY = "open_ali_Pay";                          //支付宝支付
        public static final String OPEN_WECAHT_PAY = "open_wechat_pay";                       //微信支付
        public static final String OPEN_UNIONPAY = "open_unionpay";                         //银联二维码开业务
        public static final String OPEN_UNIONPAY_FAIL = "open_unionpay_fail";                    //银联二维码开业务失败

        public static final String LOGINUSER = "loginUser";//登陆状态下，检查套餐的结果
        public static final String UNLOGINUSER = "unLoginUser";//非登陆状态下，检查套餐的结果
        public static final String UNBINDUSER = "unBundingUser";//手机绑定，检查套餐的结果
        public static final String CLICK_CRSQ_BUTTON = "click_cancelSubscribe";           //彩铃状态点击取消功能
        public static final String CLICK_MOB_CRSQ_BUTTON = "click_mobCancelSubscribe";   //彩铃状态手机绑定点取消功能
        public static final String CLICK_ZGCJH_BUTTON = "click_continueSubscribe";        //彩铃状态点击继承开通功能
        public static final String CLICK_MOB_ZGCJH_BUTTON = "click_mobContinueSubscribe";//彩铃状态手机绑定点继承开通
        public static final String CANCEL_WECHATPAY = "cancel_wechatpay";
        public static final String CANCEL_ALIPAY = "cancel_alipay";
        public static final String CANCEL_UNIONPAY = "cancel_unionpay";
        public static final String CANCELOPENSERVE = "cancelOpenServe";         //用户在支付改成放弃支付
        public static final String START_WECHATPAY = "start_wechatpay";           //调起微信支付
        public static final String START_ALIPAY = "start_alipay";               //调起支付宝支付
        public static final String START_UNIONPAY = "start_unionpay";            //银联二维码开业务
        public static final String VIP_CANCEL_SET_RING = "doSetRing.doNOT";                //会员彩铃曲库设置彩铃失败
        public static final String CLICK_BACK = "click_back";                          //点击返回
        public static final String CLICK_CUT_BUTTON = "click_cut_button";                //点击裁剪
        public static final String CLICK_SAVE_BUTTON = "click_save_button";               //点击保存
        public static final String CLICK_CONFIRM = "click_confirm_button";               //连续点击剪辑保存按钮点击“确定”
        public static final String CLICK_CANCEL = "click_cancel_button";                //连续点击剪辑保存按钮点击“取消”
        public static final String CLICK_SET_RING_TONE = "click_set_ring_tone";           //铃音列表点击设置彩铃
        public static final String CLICK_TAKE_PHOTO = "click_take_photo";              //点击拍照
        public static final String CLICK_SYSTEM_SETTING = "click_system_settings";        //点击系统设置
        public static final String CLICK_SUBJECT_ITEM = "click_subject_item";           //点击专题列表
        public static final String CLICK_MORE_RING = "click_subject_more_ring";           //专题详情:点击更多，查看更多铃声
        public static final String CLICK_RANK_ITEM = "click_rank_item";              //点击排行列表
        public static final String CLICK_CLASS_ITEM = "click_class_item";             //点击分类列表
        public static final String CLICK_AUDITION_BUTTON = "click_audition_button";         //点击试听
        public static final String CLICK_DOWNLOAD_RING = "doDown";               //点击下载铃声
        public static final String CLICK_SHARE = "click_share";
        public static final String CLICK_SINGLE_SHARE = "click_single_share";            //分享单曲
        public static final String CLICK_To_LIKE = "click_to_like";

        public static final String CLICK_SINGLE_LIKE = "click_single_like";               //点赞
        public static final String CLICK_PLAY_RING = "click_play_ring";                 //播放单曲
        public static final String CLICK_MY_CRBT = "click_my_crbt";                    //点击进入我的彩铃页面
        public static final String CLICK_MY_DIY = "click_my_diy";                      //点击进入我的diy页面
        public static final String CLICK_MY_RING_TONE = "click_my_ring_tone";            //点击进入我的铃声页面
        public static final String CLICK_MY_LIKE = "click_my_like";                      //点击进入我的点赞页面
        public static final String CLICK_MY_ALARM = "click_my_alarm";                   //点击进入我的闹铃页面
        /**
         * The doSetRing family is a set of distinct strings: the plain value, the _success and
         * _fail suffixes, and the dotted .doOK and .doNOT variants, so each one is logged as its
         * own action.
         */
        public static final String CLICK_SET_RING = "doSetRing";                    //设彩铃
        public static final String CLICK_SET_RING_SUCCESS = "doSetRing_success";          //设彩铃成功
        public static final String CLICK_SET_RING_FAIL = "doSetRing_fail";             //设彩铃失败
        public static final String CLICK_SET_RING_VIP = "doSetRing.doOK";
        public static final String CLICK_MYDIY_MORE = "click_myDiy_more";              //展开DIY更多设置
        public static final String CLICK_MYDIY_CUT = "click_myDiy_cut";                //剪辑
        public static final String CLICK_MYDIY_DELETERING = "click_myDiy_deleteRing";    //删除铃声
        public static final String CLICK_MYDIY_RING_TONE = "click_myDiyset_ring_tone";    //DIY设铃声
        public static final String CLICK_MYDIYSET_ALARM = "click_myDiyset_alarm";      //DIY设闹铃
        public static final String CLICK_MYDIY_SETRING = "click_myDiy_setRing";         //DIY设彩铃
        public static final String CLICK_RECORD_BUTTON = "click_record_button";          //点击录制
        public static final String CLICK_RERECORDING_BUTTON = "click_rerecording_button";   //点击重录
        public static final String CLICK_FINISH_BUTTON = "click_finish_button";          //点击完成
        public static final String CLICK_EDIT_BUTTON = "click_edit_button";             //点击编辑
        public static final String CLICK_ITUNES_SET_RING = "click_itunes_set_ring";      //DIY单曲循环设彩铃
        public static final String CLICK_ICLOUD_SET_RING = "click_icloud_set_ring";       //DIY设彩铃列表收藏到icloud
        public static final String CLICK_ADD_ICOUD_DRIVE_BUTTON = "click_add_icoud_drive_button"; //激活icloud功能
        public static final String CLICK_BACK_BUTTON = "click_back_button";             //点击返回
        public static final String CLICK_CUTALERT_CANCEL = "click_cutAlert_cancel";      //连续点击剪辑保存按钮点击“取消”
        public static final String CLICK_CUTALERT_CONFIRM = "click_cutAlert_confirm";     //连续点击剪辑保存按钮点击“确定”
        public static final String CLICK_RECORDALERT_CONFIRM = "click_recordAlert_confirm";//录制提示框/重录提示框点击“确定”
        public static final String CLICK_RECORDALERT_CANCEL = "click_recordAlert_cancel";//录制提示框/重录提示框点击“取消”
        public static final String CLICK_MAKE_DIY_RING = "click_make_diy_ring";          // 制作diy铃声
        public static final String CLICK_MINE = "click_mine";                     // 我的

        public static final String CLICK_CONSTELLATION_ITEM = "click_constellation_item";  // 我的星座铃声
        public static final String CLICK_RINGONE_LIBRARY = "click_ringtone_library";     // 铃声库
        public static final String CLICK_SET_RING_COURSE = "click_set_ring_course";   // 设铃教程
        public static final String CLICK_EXIT_DIALOG_CANCEL = "click_exit_dialog_cancel";    // 退出对话框-取消
        public static final String CLICK_EXIT_DIALOG_CONFIRM = "click_exit_dialog_confirm";   // 退出对话框-退出
        public static final String DOLIKE = "doLike";
        public static final String ISCRBT = "iscrbt";
        public static final String LOGIN = "login";                              //进入登陆页面次数
        public static final String CLICK_TAB_RECOMMEND = "click_tab_recommend";              //切换至推荐页面
        public static final String CLICK_TAB_CLASS = "click_tab_class";                     //切换至分类页面
        public static final String CLICK_TAB_SUBJECT = "click_tab_subject";                   //切换至专题页面
        public static final String CLICK_TAB_RANK = "click_tab_rank";                      //切换至排行页面
        public static final String CLICK_MORE_CLASS = "click_more_class";                   //查看更多分类
        public static final String DOCUT = "doCut";                      //剪切
        public static final String DOSHARE = "doShare";                     //分享
        public static final String CLICK_ALL_COMMENT = "click_all_comment";                 //查看所有评论
        public static final String CLICK_CLOSE_OPEN_DIALOG = "click_close_open_dialog";
        public static final String getPolicyInfo = "getPolicyInfo";
        public static final String CLICK_TELL_EDITER = "click_tell_editer";
        /**
         * 开通进行中
         */
        public static final String IN_OPEN_QUEEN = "open_inProcess";
        /**
         * The check-code events share the doSendCheckcode stem, and the click before sending
         * differs only by the .before suffix.
         */
        public static final String CLICK_GET_VCODE = "doSendCheckcode.before";    // 点击获取验证码
        public static final String GET_VCODE_SUCCESS = "doSendCheckcode";         // 验证码获取成功
        public static final String GET_VCODE_FAIL = "get_vcode_fail";         // 验证码获取失败
        public static final String LOGIN_SUCCESS = "login_success";         // 登录成功
        public static final String INPUT_VCODE_ERROR = "input_vcode_error";   //验证码输入错误
        public static final String LOGIN_FAIL = "login_fail";                // 登录失败
        public static final String BIND_SUCCESS = "bind_success";
        public static final String BIND_FAIL = "bind_fail";
        public static final String DOPLAYMV = "doPlayMv";
        public static final String LIKEMV = "LikeMv";
        public static final String SHAREMV = "ShareMv";
        public static final String SETRINGTONG = "setRingTong";
        public static final String SHARE_SUCCESS = "share_success";                      // 分享成功
        public static final String COMMIT_COMMENT_SUCCESS = "commit_comment_success";          // 提交评论成功
        public static final String COMMIT_COMMENT_FAIL = "commit_comment_fail";             // 提交评论失败
        public static final String MOBILEPAYPAGE = "mobile_pay_page";               // 进入页面
        public static final String CLICKAUTHOR = "clickAuthor";                    // 点授权页
        public static final String CANNOTORDER = "cannotOrder";
        public static final String KEEP_TIME = "keep_time";                         //播放mv停留时间
        public static final String CLICK_HOT_SEARCH = "click_hot_search";            //点击搜索框
        public static final String CLICK_TO_SEARCH = "click_to_search";            //点击搜索key
        public static final String CLICK_SINGLE_CUT = "click_single_cut";             //进入单曲剪辑页面
        public static final String CLICK_SUBJECT_LIKE = "click_subject_like";            //点击专题页面的点赞按钮
        public static final String CLICKMORE = "clickMore";                 //点击更多影视精彩
        public static final String CLICK_ACTIVITY_ITEM = "click_activity_item";
        public static final String CLICK_BINDING = "click_binding";
        public static final String CLICK_CANCEL_UNSUBSCRIBE_BUTTON = "click_cancel_unsubscribe_button";
        public static final String CLICK_COMMIT_BUTTON = "click_commit_button";
        public static final String CLICK_CONFIRM_UNSUBSCRIBE_BUTTON = "click_confirm_unsubscribe_button";
        public static final String CLICK_MORE_BUTTON = "click_more_button";
        public static final String CLICK_OPEN_SERVER_PAGE = "enter_open_page";
        public static final String CLICK_RECOMMEND_BANNER = "click_recommend_banner";
        public static final String CLICK_RECOMMEND_ONE = "click_recommend_one";
        public static final String CLICK_RECOMMEND_TEN = "click_recommend_ten";
        public static final String CLICK_SET_ALARM = "click_set_alarm";
    }

    /**
     * 功能辅助模块
     */
    public class Explain {
        /**
         * MVDETAIL and MINIPLAYER hold the same strings as the Page constants of the same names.
         */
        public static final String MVDETAIL = "mvDetail";
        public static final String MINIPLAYER = "miniPlayer";
    }

    /**
     * Failure codes in camelCase whose values differ from the Event constants with similar names.
     * For example, LOGIN_FAIL here is "loginFailed" while Event.LOGIN_FAIL is "login_fail", so the
     * two are not interchangeable.
     */
    public class OpenFail {
        public static final String BIND_FAIL = "bindFailed";              //授权失败
        public static final String LOGIN_FAIL = "loginFailed";                  //登陆失败
        public static final String OPEN_FAIL = "openCrbtFailed";                          //彩铃开通失败
        public static final String JSINIT_FAIL = "jsinitFailed";                     //jsbridge失败
    }

    /**
     * 页面模块
     */
    public class Page {
        /**
         * Page labels; most are Chinese text, while DIY, MINIPLAYER, MVLIST and MVDETAIL are plain
         * ASCII identifiers.
         */
        public static final String LINGSHENG = "铃声页";
        public static final String LOGIN = "登录页";
        public static final String MINE = "我的页";
        public static final String DIY = "DIY";
        public static final String ZHW = "惊喜-真好玩";
        public static final String ZYQ = "惊喜-真有钱";
        public static final String RECOMMEND = "铃声库-推荐页";
        public static final String SUBJECT = "铃声库-专题页";
        public static final String RANK = "铃声库-排行页";
        public static final String CLASS = "铃声库-分类页";
        public static final String MY_CRBT = "我的彩铃页";
        public static final String MY_DIY = "我的DIY页";
        public static final String RECORD = "录制页";
        public static final String CUT = "剪辑页";
        public static final String SET_RING_PAGE = "设铃页";
        public static final String SEARCH = "搜索页";
        public static final String UPGRADE = "升级会员页";
        public static final String DETAIL_SUBJECT = "专题详情页";
        public static final String DETAIL_CLASS = "分类详情页";
        public static final String DETAIL_RANK = "排行详情页";
        public static final String DETAIL_RECOMMEND_TEN = "日推十首详情页";
        public static final String DETAIL_RECOMMEND_ONE = "日推一首详情页";
        public static final String DETAIL_CONSTELLATION = "星座详情页";
        public static final String DETAIL_ACTIVITY_ZYQ = "真有钱活动详情页";
        public static final String DETAIL_ACTIVITY_ZHW = "真好玩活动详情页";
        public static final String MY_LIKE = "我的点赞页";
        public static final String PERSONAL_DATA = "个人资料页";
        public static final String CHANGE_MOBILE = "更换号码页";
        public static final String BINDING_PHONE = "绑定手机号码页";
        public static final String OPEN_DIALOG = "开业务弹窗";
        public static final String SETTING = "设置页";
        public static final String UNSUBSCRIBE = "退订页";
        public static final String SETRINGTONG = "设振铃页";
        public static final String MY_SingLike = "我的单曲点赞页";
        public static final String MY_SubjectLike = "我的专题点赞页";
        public static final String MINIPLAYER = "miniPlayer";
        public static final String ALL_COMMENT = "评论列表页";
        public static final String MVLIST = "mvList";
        public static final String MVDETAIL = "mvDetail";
        public static final String UPGRADECRBTVIP = "升级会员页-彩铃会员";
        public static final String UPGRADERINGVIP = "升级会员页-振铃会员";
        public static final String JJ = "我的DIY-剪辑";
        public static final String LZ = "我的DIY-录制";
    }
}
