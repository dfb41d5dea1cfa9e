/*
 * Holds the in-memory session state: the user, ringback state, order state and an init flag, all
 * on one lazily created singleton. Query methods derive login, VIP, ring-VIP, pay-type and
 * due-date answers from these fields. When no usable user is held, getUserEntity and
 * isAvaliableUser can call login(), which shows a non-cancellable prompt whose right button
 * re-runs AppManager.init on the current activity. setUserEntity also persists the uid and phone
 * through SPUtils.
 */
package com.prinedor.manager;

import android.text.TextUtils;
import android.view.View;

import com.prinedor.data.entity.CrbtStateEntity;
import com.prinedor.data.entity.OrderStateEntity;
import com.prinedor.data.entity.UserEntity;
import com.prinedor.dialog.PromptDialog;
import com.prinedor.util.ActivityCollection;
import com.prinedor.util.DateUtil;
import com.prinedor.util.LogUtil;
import com.prinedor.util.PhoneNumberCheck;
import com.prinedor.util.SPUtils;

public class UserManager {
    private static UserManager instance;
    private UserEntity userEntity;
    private CrbtStateEntity crbtStateEntity;
    private OrderStateEntity orderStateEntity;
    private boolean isInitSuccess;

    private UserManager() {
    }

    public static UserManager getInstance() {
        if (instance == null) {
            synchronized (UserManager.class) {
                if (instance == null) {
                    instance = new UserManager();
                }
            }
        }
        return instance;
    }

    public boolean isInitSuccess() {
        return isInitSuccess;
    }

    public void setInitSuccess(boolean initSuccess) {
        isInitSuccess = initSuccess;
    }

    public UserEntity getUserEntity(boolean showError) {
        // The prompt is skipped when the stored login type is -1. The possibly null entity is
        // returned either way.
        int loinType = SPUtils.getIntegerValue("logintype");
        if (showError) {
            if (userEntity == null || TextUtils.isEmpty(userEntity.getUid())) {
                if (loinType != -1)
                    login();
            }
        }
        return userEntity;
    }

    public boolean isAvaliableUser(boolean showError) {
        SPUtils.getIntegerValue("logintype");
        // A user counts as available only with a non-null entity, a non-empty uid and a successful
        // init; a user with a uid but no init still fails.
        if (userEntity != null && !TextUtils.isEmpty(userEntity.getUid())&&isInitSuccess){
            return true;
        }
        if (showError) {
            login();
        }
        return false;
    }

    public void setUserEntity(UserEntity userEntity) {
        LogUtil.e("====>setUserEntity userEntity="+userEntity);
        this.userEntity = userEntity;
        // Passing null clears only the in-memory user; the stored uid and phone stay as they were.
        if (userEntity == null) return;
        SPUtils.putStringValue("uid", userEntity.getUid());
        SPUtils.putPhone(userEntity.getMobile());
    }

    public CrbtStateEntity getCrbtStateEntity() {
        return crbtStateEntity;
    }

    public void setCrbtStateEntity(CrbtStateEntity crbtStateEntity) {
        this.crbtStateEntity = crbtStateEntity;
    }

    public OrderStateEntity getOrderStateEntity() {
        return orderStateEntity;
    }

    public void setOrderStateEntity(OrderStateEntity orderStateEntity) {
        this.orderStateEntity = orderStateEntity;
    }

    public boolean isCrbt() {
        boolean isCrbt = false;
        if (crbtStateEntity != null) {
            String iscrbt = crbtStateEntity.getIscrbt();// 彩铃状态：1：已开通彩铃；
            if (!TextUtils.isEmpty(iscrbt)) {
                // Only the exact string "1" counts as ringback enabled; null, empty or any other
                // value gives false.
                if ("1".equals(iscrbt))
                    isCrbt = true;
            }
        }
        return isCrbt;
    }

    public boolean isVIP() {
        boolean isVIP = false;
        if (orderStateEntity != null) {
            int orderstate = orderStateEntity.getOrderstate();
            long orderendtime = orderStateEntity.getOrderendtime();
            // An end time of -1 means state decides (2 or 3 is VIP), and 0 means not VIP. Any
            // other value is compared as a millisecond timestamp, e.g. an end time one second
            // after now gives true.
            if (orderendtime == -1) {
                switch (orderstate) {
                    case 2:
                    case 3:
                        isVIP = true;
                        break;
                    default:
                        isVIP = false;
                        break;
                }
            } else if (orderendtime == 0) {
                isVIP = false;
            } else {
                if (System.currentTimeMillis() <= orderendtime) {
                    isVIP = true;
                }
            }
        }

        return isVIP;
    }

    public int getPhoneType() {
        // Returns -1 when there is no user or mobile number, without calling the checker.
        if (userEntity == null || TextUtils.isEmpty(userEntity.getMobile()))
            return -1;
        return PhoneNumberCheck.getInstance().getPhoneType(userEntity.getMobile());
    }

    public boolean isRingVIP() {
        boolean isRingVip = false;
        if (orderStateEntity != null && orderStateEntity.getIsRingVip() == 1)
            isRingVip = true;
        return isRingVip;
    }

    public boolean isLogin() {
        boolean islogin = false;
        if (userEntity != null) {
            // Any one of mobile, QQ, Weibo or WeiXin being non-empty counts as logged in.
            islogin = (!TextUtils.isEmpty(userEntity.getMobile())) || (!TextUtils.isEmpty(userEntity.getQq())) || (!TextUtils.isEmpty(userEntity.getWeibo())) || (!TextUtils.isEmpty(userEntity.getWeixin()));
        }
        return islogin;
    }

    public boolean isPhonePay() {
        // Needs a logged-in user whose order type is exactly "0".
        return userEntity != null && isLogin() && userEntity.getOrdertype().equals("0");
    }

    public String getOrderType(){
        // Returns "-1" when no user is held; otherwise returns the entity's own order type.
        String type = "-1";
        if (userEntity != null){
            type = userEntity.getOrdertype();
        }
        return type;
    }


    public boolean isNeedOPenBiz() {
        // Defaults to true, including when no order state is held. Unlike isVIP, a future end time
        // still returns true; only end time -1 with state 2 or 3 gives false.
        boolean isNeedOpen = true;
        LogUtil.e("====>isNeedOPenBiz orderStateEntity="+orderStateEntity);
        if (orderStateEntity != null) {
            int orderstate = orderStateEntity.getOrderstate();
            long orderendtime = orderStateEntity.getOrderendtime();
            if (orderendtime == -1) {
                switch (orderstate) {
                    case 2:
                    case 3:
                        isNeedOpen = false;
                        break;
                    default:
                        isNeedOpen = true;
                        break;
                }
            } else if (orderendtime == 0) {
                isNeedOpen = true;
            } else {
                isNeedOpen = true;
            }
        }
        return isNeedOpen;
    }

    public boolean isCanUnSubcribe() {
        // Reads the order state directly, so setOrderStateEntity must have stored a non-null value
        // first.
        return orderStateEntity.getOrderendtime() == -1;
    }

    public String getDueTime() {
        String dueTime;
        // Prefers the user's end time unless it is -1 or 0, then falls back to the order state's,
        // so the user must be non-null, and the order state too on the fallback path.
        if (userEntity.getOrderendtime() != -1 && userEntity.getOrderendtime() != 0) {
            dueTime = DateUtil.formatDateyyMMdd(userEntity.getOrderendtime());
        } else {
            dueTime = DateUtil.formatDateyyMMdd(orderStateEntity.getOrderendtime());
        }
        return dueTime;
    }
    public String getDueTime(long Ordertime) {
        LogUtil.e(Ordertime+"---->"+DateUtil.formatDateyyMMdd(Ordertime));
        return DateUtil.formatDateyyMMdd(Ordertime);
    }

    public void login(){
        // Builds the prompt on the current activity; it can't be cancelled, so the user must press
        // a button to close it.
        PromptDialog.Builder builder = new PromptDialog.Builder(ActivityCollection.getInstance().getCurrentActivity());
        builder.setContent("已从个人中心断开，是否重新连接");
        builder.setCancleble(false);
        builder.setRightButtonClickListener(new PromptDialog.RightButtonClickListener() {
            @Override
            public void onRightButtonClicked(View view) {
                AppManager.init(ActivityCollection.getInstance().getCurrentActivity());
            }
        });
        builder.build().show();
    }


}
