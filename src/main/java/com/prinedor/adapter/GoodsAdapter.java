/*
 * Shows VIP purchase plans in a RecyclerView. Each row shows a struck-through original price, the
 * sale price, a label for the plan's length, and a limited-time discount. Prices are stored in
 * hundredths and shown as whole units by integer division.
 */
package com.prinedor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prinedor.R;
import com.prinedor.data.entity.GoodsEntity;

import java.util.List;

public class GoodsAdapter extends RecyclerView.Adapter<GoodsAdapter.MyHodler> {

    private List<GoodsEntity> list;
    private Context context;

    public GoodsAdapter(List<GoodsEntity> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public MyHodler onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent for layout parameters, but does not attach, because
        // RecyclerView attaches the row itself.
        return new MyHodler(LayoutInflater.from(context).inflate(R.layout.holder_goods_item, parent, false));
    }

    /**
     * Looks up the four text views once for each inflated row, so binding only sets text.
     */
    public class MyHodler extends RecyclerView.ViewHolder {
        TextView vipType;
        TextView vipPrice;
        TextView originalPrice;
        TextView discount;

        public MyHodler(View itemView) {
            super(itemView);
            vipType = itemView.findViewById(R.id.tv_vip_type);
            vipPrice = itemView.findViewById(R.id.tv_vip_price);
            originalPrice = itemView.findViewById(R.id.tv_vip_aprice);
            discount = itemView.findViewById(R.id.tv_favorable);
        }
    }

    /**
     * Example: price 3000 and aprice 1500 show "原价：¥30" struck through, the sale price "15", and
     * the discount round(15000f / 3000) = 5, shown as "限时5折".
     */
    @Override
    public void onBindViewHolder(MyHodler holder, final int position) {
        // Integer division drops the remainder, so 1990 shows ¥19. The strikethrough covers the
        // whole text.
        SpannableString spannableString = new SpannableString(String.format("原价：¥%d", list.get(position).getPrice() / 100));
        spannableString.setSpan(new StrikethroughSpan(), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        holder.originalPrice.setText(spannableString);
        holder.vipPrice.setText(list.get(position).getAprice() / 100 + "");
        // timelimit 1 is labelled one month and 3 three months. Any other value is labelled half a
        // year.
        int type = list.get(position).getTimelimit();
        if (type == 1) {
            holder.vipType.setText("一个月VIP");
        } else if (type == 3) {
            holder.vipType.setText("三个月VIP");
        } else {
            holder.vipType.setText("半年VIP");
        }
        // The discount is aprice / price times 10, in floating point, rounded half up.
        holder.discount.setText("限时" + Math.round(list.get(position).getAprice() * 10f / list.get(position).getPrice()) + "折");

        // Rows take clicks but the listener does nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public int getItemCount() {
        // One row for each plan in the list.
        return list.size();
    }
}
