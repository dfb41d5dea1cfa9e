/*
 * Shows one purchasable plan with its name, discounted price, struck-through original price and a
 * rounded discount label, dividing prices by 100 with integer division. Each holder subscribes to
 * GoodsEvent on RxBus while its views are set up. The holder whose goodid equals the event's pos
 * switches to the selected colors and background, and every other subscribed holder switches to
 * the unselected ones.
 */
package com.prinedor.holder;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinedor.R;
import com.prinedor.data.entity.GoodsEntity;
import com.prinedor.event.GoodsEvent;
import com.prinedor.event.RxBus;

import io.reactivex.functions.Consumer;

public class GoodsItemHolder extends RecyclerViewBaseHolder<GoodsEntity> {

    TextView tvVipType, tvVipPrice, tvVipAprice, tvFavorable, tvPriceIcon;
    LinearLayout llGoodsItem;

    public GoodsItemHolder(View itemView, Context context) {
        super(itemView, context);
    }

    @Override
    protected void initViews() {
        tvVipType = getViewById(R.id.tv_vip_type);
        tvVipPrice = getViewById(R.id.tv_vip_price);
        tvVipAprice = getViewById(R.id.tv_vip_aprice);
        tvFavorable = getViewById(R.id.tv_favorable);
        tvPriceIcon = getViewById(R.id.tv_price_icon);
        llGoodsItem = getViewById(R.id.ll_goods_item);
        // Subscribes once per holder, and data is read when an event arrives, so the comparison
        // uses whichever item is bound at that moment.
        RxBus.getInstance().toObservable(GoodsEvent.class)
                .subscribe(new Consumer<GoodsEvent>() {
                    @Override
                    public void accept(GoodsEvent goodsEvent) throws Exception {
                        if (goodsEvent.getPos().equals(data.getGoodid())) {
                            selectState();
                        } else {
                            unSelectState();
                        }
                    }
                });
    }

    @Override
    protected void updateView() {
        // Integer division drops the remainder, so a price of 1990 shows ¥19.
        SpannableString mSpannableString = new SpannableString(String.format("原价：¥%d",data.getPrice() / 100));
        StrikethroughSpan mStrikethroughSpan = new StrikethroughSpan();
        // Strikes through the whole text from index 0 to its end.
        mSpannableString.setSpan(mStrikethroughSpan, 0, mSpannableString.length(), 34);
        tvVipAprice.setText(mSpannableString);
        tvVipPrice.setText(data.getAprice() / 100 + "");

        data.getTimelimit();
        tvVipType.setText(data.getName());
        //根据充值信息获取折扣percentage
        double percentage;
        double rechargeMoney = data.getAprice();
        double originalMoney = data.getPrice();
        // The price ratio times 10 gives the discount in tenths; aprice 1990 over price 2990 gives
        // about 6.66. A price of 0 makes the ratio infinite or NaN, and the later int cast then
        // yields Integer.MAX_VALUE or 0.
        percentage = rechargeMoney / originalMoney * 10;
        double remainder = percentage % 1;
        // Rounds half up by hand: 6.66 has remainder 0.66 and becomes 7, 6.4 becomes 6, and 6.5
        // becomes 7, so the label reads 限时7折.
        if (remainder > 0.5 || remainder == 0.5) {
            percentage = Math.ceil(percentage);
        } else {
            percentage = Math.floor(percentage);
        }
        tvFavorable.setText("限时" + (int) percentage + "折");
    }

    public void selectState() {
        // Applies the selected text colors and the selected background shape.
        tvVipType.setTextColor(Color.parseColor("#B79B5A"));
        tvVipPrice.setTextColor(Color.parseColor("#865E20"));
        tvVipAprice.setTextColor(Color.parseColor("#B79B5A"));
        tvPriceIcon.setTextColor(Color.parseColor("#865E20"));
        llGoodsItem.setBackground(getContext().getResources().getDrawable(R.drawable.price_select_bac_shape));
    }

    public void unSelectState() {
        // Restores the unselected text colors and background shape.
        tvVipType.setTextColor(Color.parseColor("#666666"));
        tvVipPrice.setTextColor(Color.parseColor("#FF5338"));
        tvVipAprice.setTextColor(Color.parseColor("#BABABA"));
        tvPriceIcon.setTextColor(Color.parseColor("#FF5338"));
        llGoodsItem.setBackground(getContext().getResources().getDrawable(R.drawable.price_unselect_bac_shape));
    }
}
