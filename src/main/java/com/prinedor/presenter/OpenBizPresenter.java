/*
 * Sits between the open screens and the use cases. The constructor wraps an OpenDialogPresenter
 * whose view callbacks are relayed one to one to IOpenBizView. openBiz picks one use case, runs it
 * with an OpenObserver and turns its completion or error into a single view callback. Use cases
 * are made on first need and reused on later calls, so onDestroy disposes only those ever created,
 * plus the dialog presenter.
 */
package com.prinedor.presenter;

import android.content.Context;

import com.prinedor.data.entity.ResponseEntity;
import com.prinedor.data.entity.UserEntity;
import com.prinedor.exception.DefaultErrorBundle;
import com.prinedor.exception.ResponseException;
import com.prinedor.iview.IOpenBizView;
import com.prinedor.iview.IOpenDialogView;
import com.prinedor.manager.UserManager;
import com.prinedor.ui.widget.PageContainer;
import com.prinedor.usecase.GetOpenRingSetOrder;
import com.prinedor.usecase.OpenCrbt;
import com.prinedor.usecase.OpenMob;
import com.prinedor.usecase.OrderReport;
import com.prinedor.util.LogUtil;
import com.prinedor.util.SPUtils;

import io.reactivex.observers.DisposableObserver;

/**
 * Presenter of the open flow (OpenBizActivity, BindingDialog). Login, binding and the user-state
 * check are OpenDialogPresenter's, whose callbacks are handed on to IOpenBizView. openBiz opens
 * the business by phone type and open type:
 * <ul>
 * <li>open type 35 (the ring-set page): the ring-set order, GetOpenRingSetOrder with order type
 * "8" (the returnurl branch), reported by openRingSuccess / openRingFail;</li>
 * <li>China Mobile numbers (phone type 2): OpenMob, the CRBT first for a user without it, else the
 * order, reported by showOpenSuccessMsg / showOpenFailMsg;</li>
 * <li>other numbers without CRBT: OpenCrbt, reported by openCrbtSuccess / openCrbtFail;</li>
 * <li>other numbers with CRBT: the VIP order, GetOpenRingSetOrder with order type "0", reported by
 * showOpenSuccessMsg / showOpenFailMsg.</li>
 * </ul>
 * The SMS code the user typed for the open (stored under "vcode" by BindingDialog and LoginHolder)
 * goes with OpenCrbt and the order. Every opening that succeeds is reported with OrderReport.
 * The page name the callers give is not used here: the views log with their own.
 */
public class OpenBizPresenter implements BasePresenter {

    private final IOpenBizView openBizView;
    private final OpenDialogPresenter dialogPresenter;
    private OpenCrbt openCrbt;
    private GetOpenRingSetOrder ringSetOrder;
    private OpenMob openMob;
    private OrderReport orderReport;

    public OpenBizPresenter(final IOpenBizView openBizView, Context context, String pageName) {
        this.openBizView = openBizView;
        // Each IOpenDialogView method is forwarded unchanged to the same method of openBizView; a
        // method added to IOpenDialogView needs a forwarder here for this class to compile.
        dialogPresenter = new OpenDialogPresenter(new IOpenDialogView() {
            @Override
            public void checkUserStateSuccess(UserEntity userEntity, int matchType, int buyType) {
                openBizView.checkUserStateSuccess(userEntity, matchType, buyType);
            }

            @Override
            public void checkUserStateFail(String errorMsg, UserEntity userEntity, int matchType, int buyType) {
                openBizView.checkUserStateFail(errorMsg, userEntity, matchType, buyType);
            }

            @Override
            public void bindSuccess(String phoneNumber, int bindResult, String requestCode, String errorMsg) {
                openBizView.bindSuccess(phoneNumber, bindResult, requestCode, errorMsg);
            }

            @Override
            public void bindFail(String requestCode, String errorMsg) {
                openBizView.bindFail(requestCode, errorMsg);
            }

            @Override
            public void loginSuccess(String phoneNumber, int loginResult, String requestCode, String errorMsg) {
                openBizView.loginSuccess(phoneNumber, loginResult, requestCode, errorMsg);
            }

            @Override
            public void loginFail(String requestCode, String errorMsg) {
                openBizView.loginFail(requestCode, errorMsg);
            }

            @Override
            public void openCrbtSuccess(String result, int openResult) {
                openBizView.openCrbtSuccess(result, openResult);
            }

            @Override
            public void openCrbtFail(String errorMsg, int errorCode) {
                openBizView.openCrbtFail(errorMsg, errorCode);
            }

            @Override
            public void hideProgressDialog() {
                openBizView.hideProgressDialog();
            }

            @Override
            public void showProgressDialog(String message) {
                openBizView.showProgressDialog(message);
            }

            @Override
            public void showPageByState(PageContainer.PageState pageState) {
                openBizView.showPageByState(pageState);
            }
        }, context);
    }

    /**
     * Login, binding and the state check pass straight to the dialog presenter, and their results
     * come back through the forwarder above.
     */
    public void login(String phoneNumber, int loginType, String tag, String callBackTag) {
        dialogPresenter.login(phoneNumber, loginType, tag, callBackTag);
    }

    public void bindUser(String phoneNumber, int infoType, int bindType, String tag, String callBackTag) {
        dialogPresenter.bindUser(phoneNumber, infoType, bindType, tag, callBackTag);
    }

    public void checkUserState(int checkType, int fromType) {
        dialogPresenter.checkUserState(checkType, fromType);
    }

    public void openBiz(final String phone, int phoneType, final int openType) {
        LogUtil.e("====>openBiz phone=" + phone + " phoneType=" + phoneType + " openType=" + openType);
        // Read once per call, so a code stored after openBiz starts is not used; the China Mobile
        // branch does not send it at all.
        String vcode = SPUtils.getStringValue("vcode");
        // Open type is tested before phone type, so on the ring-set page even a China Mobile
        // number (phone type 2, open type 35) takes the ring-set order, not OpenMob.
        if (openType == 35) {
            if (ringSetOrder == null) {
                ringSetOrder = new GetOpenRingSetOrder();
            }
            ringSetOrder.execute(new OpenObserver<Object>(phone) {
                @Override
                void onOpened() {
                    // Reports a fixed 1 as the result rather than the open type.
                    openBizView.openRingSuccess(phone, 1);
                }

                @Override
                void onFailed(String msg, int code) {
                    openBizView.openRingFail(msg, code);
                }
            }, GetOpenRingSetOrder.Params.params(phone, "8", vcode));
        } else if (phoneType == 2) {
            if (openMob == null) {
                openMob = new OpenMob();
            }
            // UserManager decides at call time whether the request is the CRBT or the order: a
            // user without CRBT gets TYPE_CRBT. Success and failure are reported the same way for
            // both.
            openMob.execute(new OpenObserver<ResponseEntity>(phone) {
                @Override
                void onOpened() {
                    openBizView.showOpenSuccessMsg("", openType);
                }

                @Override
                void onFailed(String msg, int code) {
                    openBizView.showOpenFailMsg(msg, openType);
                }
            }, OpenMob.Params.params(UserManager.getInstance().isCrbt() ? OpenMob.TYPE_ORDER : OpenMob.TYPE_CRBT, phone));
        } else if (!UserManager.getInstance().isCrbt()) {
            // Reached by numbers other than China Mobile when UserManager says the user has no
            // CRBT; success passes the phone as the result and the open type as the open result.
            if (openCrbt == null) {
                openCrbt = new OpenCrbt();
            }
            openCrbt.execute(new OpenObserver<Object>(phone) {
                @Override
                void onOpened() {
                    openBizView.openCrbtSuccess(phone, openType);
                }

                @Override
                void onFailed(String msg, int code) {
                    openBizView.openCrbtFail(msg, code);
                }
            }, OpenCrbt.Params.params(phone, vcode, OpenCrbt.TYPE_OPEN_CRBT, openType));
        } else {
            // The same ringSetOrder instance serves this branch and the ring-set page. Example:
            // phone type 1, CRBT present and open type 32 land here, order with type "0", and on
            // success call showOpenSuccessMsg("", 32).
            if (ringSetOrder == null) {
                ringSetOrder = new GetOpenRingSetOrder();
            }
            ringSetOrder.execute(new OpenObserver<Object>(phone) {
                @Override
                void onOpened() {
                    openBizView.showOpenSuccessMsg("", openType);
                }

                @Override
                void onFailed(String msg, int code) {
                    openBizView.showOpenFailMsg(msg, openType);
                }
            }, GetOpenRingSetOrder.Params.params(phone, "0", vcode));
        }
    }

    /**
     * The end of one opening: success once the stream completes (then the order report), failure
     * with the server's message and code.
     */
    private abstract class OpenObserver<T> extends DisposableObserver<T> {
        /**
         * Kept so that completion can send the order report for the number that was opened.
         */
        private final String phone;

        OpenObserver(String phone) {
            this.phone = phone;
        }

        abstract void onOpened();

        abstract void onFailed(String msg, int code);

        @Override
        public void onNext(T value) {
            // Values are only logged; success is decided by onComplete alone, so a stream that
            // emits and then errors still ends as a failure.
            LogUtil.e("====>openBiz onNext value=" + value);
        }

        @Override
        public void onError(Throwable e) {
            LogUtil.e("====>openBiz onError e=" + e);
            // The server's code for a ResponseException, -1 for anything else, such as a failed
            // connection.
            int code = e instanceof ResponseException ? ((ResponseException) e).getCode() : -1;
            // DefaultErrorBundle picks the text: the server's message, the network message or the
            // generic one.
            onFailed(new DefaultErrorBundle((Exception) e).getErrorMessage(), code);
        }

        @Override
        public void onComplete() {
            // The report is started before the view is told, and its outcome never changes the
            // result: a failed report is only logged.
            reportOrder(phone);
            onOpened();
        }
    }

    private void reportOrder(String phone) {
        // One OrderReport is made on the first success and reused for every later report.
        if (orderReport == null) {
            orderReport = new OrderReport();
        }
        orderReport.execute(new DisposableObserver<ResponseEntity>() {
            @Override
            public void onNext(ResponseEntity value) {
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.e("====>orderReport onError e=" + e);
            }

            @Override
            public void onComplete() {
            }
        }, OrderReport.Params.params(phone, OrderReport.REPORT_TYPE_SUBSCRIBE));
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onDestroy() {
        // The dialog presenter is released first; each use case is checked for null because it
        // exists only if its branch ever ran.
        dialogPresenter.onDestroy();
        if (openCrbt != null) {
            openCrbt.dispose();
        }
        if (ringSetOrder != null) {
            ringSetOrder.dispose();
        }
        if (openMob != null) {
            openMob.dispose();
        }
        if (orderReport != null) {
            orderReport.dispose();
        }
    }
}
