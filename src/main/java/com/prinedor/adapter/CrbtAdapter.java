/*
 * Shows a user's rings in a RecyclerView, each row carrying its rank, name, a delete button and a
 * set-default button. Both buttons look up the current user through UserManager and require VIP
 * status before a PromptDialog asks for confirmation. A confirmed delete runs DeleteCrbtSetting
 * with the mobile number and a ring id picked by phone type, then drops the row once the request
 * completes. A confirmed set-default either runs MobSetDufRing and turns its result code into a
 * message, or hands the work to RingManager.setDefRing. A ProgressDialog is shown while each
 * request runs and is closed from the request's callbacks.
 */
package com.prinedor.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinedor.R;
import com.prinedor.data.entity.ResponseEntity;
import com.prinedor.data.entity.ResultEntity;
import com.prinedor.data.entity.RingEntity;
import com.prinedor.dialog.PromptDialog;
import com.prinedor.event.RingEvent;
import com.prinedor.event.RxBus;
import com.prinedor.manager.RingManager;
import com.prinedor.manager.UserManager;
import com.prinedor.usecase.DeleteCrbtSetting;
import com.prinedor.usecase.MobSetDufRing;
import com.prinedor.util.LogUtil;
import com.prinedor.util.PhoneNumberCheck;
import com.prinedor.util.UIUtils;

import io.reactivex.observers.DisposableObserver;

import java.util.List;

public class CrbtAdapter extends RecyclerView.Adapter<CrbtAdapter.MyHodler> {
    /**
     * Held by reference, so the removal in the delete flow also changes the list the caller passed
     * in.
     */
    private List<RingEntity> list;
    private Context context;
    /**
     * Progress dialog of the set-default request, kept as a field so its observer callbacks can
     * dismiss it; each confirmation replaces it with a new one.
     */
    private ProgressDialog dialog;
    public CrbtAdapter(List<RingEntity> data, Context context) {
        this.list=data ;
        this.context = context ;
    }

    /**
     * Looks up the four row views once per inflated row so later binds can reuse them.
     */
    public class MyHodler extends RecyclerView.ViewHolder {

        TextView rankView;
        TextView ringNameView;
        TextView setDefaultView;
        ImageView deleteView;

        public MyHodler(View itemView) {
            super(itemView);
            rankView = (TextView) itemView.findViewById(R.id.tv_rank);
            ringNameView = (TextView) itemView.findViewById(R.id.tv_ring_name);
            setDefaultView = (TextView) itemView.findViewById(R.id.tv_set_default);
            deleteView = (ImageView) itemView.findViewById(R.id.tv_delete);
        }
    }

    @Override
    public MyHodler onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false leaves attaching to the RecyclerView while still
        // applying the parent's layout params.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_crbt_view, parent, false);
        return new MyHodler(itemView);
    }

    @Override
    public void onBindViewHolder(MyHodler holder, final int position) {
        // Rank is 1-based, so position 0 shows "1"; the + "" makes it text, since passing the int
        // alone would be read as a string resource id.
        holder.rankView.setText(position + 1 + "");
        holder.ringNameView.setText(list.get(position).getName());
        // Listeners are replaced on every bind, so the position captured here is the one the row
        // shows at that moment.
        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops when isAvaliableUser(true) reports no usable user; the mobile number is
                // read before the VIP check because the delete dialog needs it.
                if (!UserManager.getInstance().isAvaliableUser(true)) {
                    return;
                }

                final String mobile =
                        UserManager.getInstance().getUserEntity(true).getMobile();
                if (!UserManager.getInstance().isVIP()) {
                    UIUtils.showToast("不好意思,只有VIP会员才能操作哦");
                    return;
                }

                showDeleteCrbtDialog(context, mobile, position);
            }
        });

        holder.setDefaultView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The availability check for this path runs inside setDefaultRing, after the VIP
                // check below.
                String mobile =
                        UserManager.getInstance().getUserEntity(true).getMobile();
                if (!UserManager.getInstance().isVIP()) {
                    UIUtils.showToast("不好意思,只有VIP会员才能操作哦");
                    return;
                }

                setDefaultRing(list.get(position), mobile);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Phone type 2 deletes by the ring's springid and any other type by its ringid;
     * RingManager.checkRingId can end the flow before any dialog appears.
     */
    private void showDeleteCrbtDialog(final Context context, final String mobile, final int position) {
        final String ringId = PhoneNumberCheck.getInstance().getPhoneType(mobile)==2?list.get(position).getSpringid():list.get(position).getRingid();
        if (!RingManager.getInstance().checkRingId(ringId)) {
            return;
        }

        PromptDialog.Builder builder = new PromptDialog.Builder(context);
        builder.setContent(R.string.delete_crbt_ask);
        builder.setRightButtonClickListener(new PromptDialog.RightButtonClickListener() {
            @Override
            public void onRightButtonClicked(View view) {
                // Local dialog captured by the observer below, shown until the delete request
                // reports an error or completes.
                final ProgressDialog dialog = new ProgressDialog(context);
                dialog.setMessage(UIUtils.getString(R.string.loading_data));
                dialog.show();
                new DeleteCrbtSetting().execute(new DisposableObserver<ResponseEntity>() {
                    @Override
                    public void onNext(ResponseEntity value) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // One specific server message gets its own toast, which is shown in
                        // addition to the general failure toast below.
                        if (e != null) {
                            String message = e.getMessage();
                            if (!TextUtils.isEmpty(message) && message.equals("系统赠送铃音不能被删除")) {
                                UIUtils.showToast("系统赠送铃音不能被删除");
                            }
                        }
                        if (dialog != null && dialog.isShowing()) {
                            dialog.cancel();
                        }
                        UIUtils.showToast("删除失败");
                    }

                    @Override
                    public void onComplete() {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.cancel();
                        }
                        UIUtils.showToast("删除成功");
                        // Removes the element at the position captured at bind time and redraws
                        // every row, so later ranks shift down by one.
                        list.remove(position);
                        notifyDataSetChanged();
                    }
                }, DeleteCrbtSetting.Params.params(mobile, ringId));
            }
        });
        builder.build().show();

    }
    /**
     * Asks for confirmation, then routes by phone type; ring id, spring id, source id and name are
     * read up front so the callbacks use this entity's values.
     */
    public void setDefaultRing(final RingEntity ringEntity, final String mobile) {
        if (!UserManager.getInstance().isAvaliableUser(true)) {
            return;
        }
        final String ringId = ringEntity.getRingid();
        final String springId = ringEntity.getSpringid();
        final String sourceId = ringEntity.getSourceid();
        final String ringName = ringEntity.getName();
        PromptDialog.Builder builder = new PromptDialog.Builder(context);
        builder.setContent("确认设置为当前默认彩铃吗？");
        builder.setRightButtonClickListener(new PromptDialog.RightButtonClickListener() {
            @Override
            public void onRightButtonClicked(View view) {
                // Type 2 goes through MobSetDufRing with the ringid; any other type is passed to
                // RingManager.setDefRing with the springid and sourceid, without this adapter's
                // progress dialog.
                if (PhoneNumberCheck.getInstance().getPhoneType(mobile)==2){
                    dialog = new ProgressDialog(context);
                    dialog.setCancelable(true);
                    dialog.setMessage("努力加载中，请稍后");
                    dialog.show();
                    new MobSetDufRing().execute(new DisposableObserver<ResultEntity>() {
                        @Override
                        public void onNext(ResultEntity value) {
                            LogUtil.e("ResultEntity===>"+value);
                            // Result 1 shows a confirmation dialog; codes 1003, 1004, 1006, 1007
                            // and 1008 each show their own string resource, and any other code
                            // shows nothing.
                            if (value.getRes() == 1) {
                                PromptDialog.Builder build = new PromptDialog.Builder(context);
                                build.setTitle("最亲爱的VIP会员");
                                build.setContent("恭喜您，默认彩铃设置成功，12小时内生效，请耐心等待哈~！");
                                build.setOnlyShowRightButton(true);
                                build.setRightText("朕知道了");
                                RxBus.getInstance().send(new RingEvent(ringName));
                                build.build().show();
                            } else if (value.getRes() == 1003) {
                                UIUtils.showToast(R.string.set_crbt_buzhichi);
                            } else if (value.getRes() == 1004) {
                                UIUtils.showToast(R.string.set_crbt_dgsb);
                            } else if (value.getRes() == 1006) {
                                UIUtils.showToast(R.string.set_crbt_shenhe);
                            } else if (value.getRes() == 1007) {
                                UIUtils.showToast(R.string.set_crbt_lygq);
                            } else if (value.getRes() == 1008) {
                                UIUtils.showToast(R.string.set_crbt_bcz);
                            }
                            // A RingEvent with the ring name is posted for every result reaching
                            // here, whether or not the code was 1.
                            RxBus.getInstance().send(new RingEvent(ringName));
                            // Dismisses the dialog held in the field, which is the one created by
                            // the latest confirmation.
                            dialog.dismiss();
                        }

                        @Override
                        public void onError(Throwable e) {
                            LogUtil.e("ResultEntity===>"+e.getMessage());
                            dialog.dismiss();
                        }

                        @Override
                        public void onComplete() {
                            LogUtil.e("ResultEntity===>");
                            dialog.dismiss();
                        }
                    }, MobSetDufRing.Params.params(ringId));
                }else {
                    RingManager.getInstance().setDefRing(context,springId,sourceId, mobile, "我的彩铃",ringEntity.getName());
                }

            }
        });
        builder.build().show();
    }

}
