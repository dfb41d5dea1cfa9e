/*
 * Handles the confirm button of a membership upgrade view: it shows the signed-in user's mobile
 * number and, on confirm, picks one of several upgrade paths. Users for whom isCrbt is true and
 * isVIP is false get a payment dialog. Numbers of phone type 1 follow a login mode read from a
 * cached indicator JSON. All other numbers open the business activity directly. The holder
 * registers on the default EventBus at construction so that an OpenEvent can cancel its progress
 * dialog.
 */
package com.prinedor.holder.mine;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.prinedor.R;
import com.prinedor.data.entity.IndicatorBean;
import com.prinedor.dialog.MobilePayDialog;
import com.prinedor.dialog.PromptDialog;
import com.prinedor.event.OpenEvent;
import com.prinedor.holder.BaseHolder;
import com.prinedor.manager.LogReportManager;
import com.prinedor.manager.UserManager;
import com.prinedor.ui.activity.OpenBizActivity;
import com.prinedor.util.ActivityCollection;
import com.prinedor.util.NetWorkUtils;
import com.prinedor.util.PhoneNumberCheck;
import com.prinedor.util.SPUtils;
import com.prinedor.util.UIUtils;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BindingHodler extends BaseHolder<Boolean> implements View.OnClickListener {

  private TextView tv_phone;
  private Button btn_confirm;
  private Context context;

  public BindingHodler(View itemView) {
    super(itemView);
    // Registering here makes onOpenEvent receive posted OpenEvents on the main thread for as long
    // as this holder stays registered.
    EventBus.getDefault().register(this);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onOpenEvent(OpenEvent msg) {
    // Only operate type 3 cancels the dialog; dialog stays null until the first accepted confirm
    // press.
    if (msg.getOperateType() == 3){
      if (dialog != null)
        dialog.cancel();
    }
  }

  private ProgressDialog dialog;

  @Override
  public void onClick(View v) {
    switch (v.getId()){
      case R.id.btn_confirm:
        // The press does nothing when there is no usable user or no network.
        if (!UserManager.getInstance().isAvaliableUser(true) || !NetWorkUtils.isNetWorkAvailable()) {
          return;
        }
        final String phone = UserManager.getInstance().getUserEntity(true).getMobile();
        // Each accepted press logs doOpenServe with value 1; the paths that open the business
        // activity after a type-1 check log value 3 as well.
        LogReportManager.getInstance().reportLog("doOpenServe","升级会员页", "1");
        dialog = new ProgressDialog(getContext());
        dialog.setMessage(UIUtils.getString(R.string.loading_data));
        // 彩铃子用户
        if (UserManager.getInstance().isCrbt() && !UserManager.getInstance().isVIP()
            ) {
          MobilePayDialog payDialog = new MobilePayDialog(getContext(), "升级会员页");
          payDialog.show();
          // When the payment dialog closes, a user who has become VIP finishes the current
          // activity taken from ActivityCollection; otherwise the page stays.
          payDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
              if (UserManager.getInstance().isVIP()) {
                ActivityCollection.getInstance().getCurrentActivity().finish();
              }
            }
          });
        } else if (PhoneNumberCheck.getInstance().getPhoneType(phone) == 1) {
          // This reads the Indicator JSON saved in preferences; Gson yields null for a null
          // string, and the chained getters below would then throw, so this path needs the value
          // stored first.
          String json = SPUtils.getStringValue("Indicator");
          IndicatorBean indicatorBean = new Gson().fromJson(json, IndicatorBean.class);
          // The remark is read before the mode check even though only the prompt in mode 2 uses
          // it.
          String remark = indicatorBean.getCrbt().getPop().getContent();
          // Login mode 1 opens the business activity at once, mode 2 asks first through a prompt
          // dialog, and any other mode also opens it directly.
          if (indicatorBean.getLogin().getMode() == 1) {
            OpenBizActivity.startActivity(getContext(), phone, 6,
                0, 6, 32, "");
            LogReportManager.getInstance().reportLog("doOpenServe","升级会员页", "3");
          } else if (indicatorBean.getLogin().getMode() == 2) { //显示tips
            PromptDialog.Builder builder = new PromptDialog.Builder(getContext());
            builder.setTitle("确认升级VIP会员服务吗?");
            builder.setContent("开通后可免费不限次数更换全站彩铃哦~");
            builder.setOnlyShowRightButton(true);
            builder.setShowTariffRemark(true);
            builder.setShowCloseIcon(true);
            builder.setRemarkContext(remark);
            builder.setRightButtonClickListener(new PromptDialog.RightButtonClickListener() {
              @Override
              public void onRightButtonClicked(View view) {
                OpenBizActivity.startActivity(getContext(), phone, 6,
                    0, 6, 32, "");
                // Confirming in the prompt logs value 3 like the direct paths, while closing it
                // logs cancelOpenServe instead.
                LogReportManager.getInstance().reportLog("doOpenServe","升级会员页", "3");
              }
            });
            builder.setCloseButtonClickListener(new PromptDialog.CloseButtonClickListener() {
              @Override
              public void onCloseButtonClicked(View closeView) {
                LogReportManager.getInstance().reportLog("cancelOpenServe","升级会员页", "1");
              }
            });
            builder.build().show();
          } else { //不显示tips
            OpenBizActivity.startActivity(getContext(), phone, 6,
                0, 6, 32, "");
            LogReportManager.getInstance().reportLog("doOpenServe","升级会员页", "3");
          }
        } else {
          dialog = new ProgressDialog(getContext());
          dialog.setMessage(UIUtils.getString(R.string.loading_data));
          // This branch opens the same activity with the same arguments but sends no value-3 log,
          // unlike the type-1 paths.
          OpenBizActivity.startActivity(getContext(), phone, 6,
              0, 6, 32, "");

        }
        break;
    }
  }

  @Override
  protected void initViews() {
    tv_phone = (TextView) findViewById(R.id.tv_phone_number);
    btn_confirm = (Button) findViewById(R.id.btn_confirm);
    btn_confirm.setOnClickListener(this);

    // The number is filled once during setup and refreshView does nothing, so a later change of
    // user is not shown by this holder.
    tv_phone.setText(UserManager.getInstance().getUserEntity(true).getMobile());
  }

  @Override
  protected void refreshView() {

  }
}
