package com.prinedor.ui.activity;

import android.view.View;
import android.widget.TextView;

import com.prinedor.R;
import com.prinedor.data.entity.GoodsEntity;
import com.prinedor.ui.widget.PageContainer;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * Stand-in for the UnionPay payment: the outside payment service MobilePayDialog hands a
 * UnionPay goods ("goodsInfo", a GoodsEntity) to. That service is not rebuilt here: the screen shows
 * the goods and answers unpaid, and closing it returns to the pay dialog with nothing paid.
 */
public class UnionpayActivity extends BaseLoadDataActivity implements View.OnClickListener {

    private GoodsEntity goodsInfo;

    @Override
    protected void getIntentData() {
        // Absent when MobilePayDialog opens this screen after a server order.
        goodsInfo = (GoodsEntity) getIntent().getSerializableExtra("goodsInfo");
    }

    @Override
    protected void initView2() {
        titleText.setText(R.string.unionpay_title);
        leftIcon.setVisibility(View.VISIBLE);
        leftIcon.setImageResource(R.drawable.btn_back);
        leftIcon.setOnClickListener(this);
        showPageByState(PageContainer.PageState.SUCCESS);
    }

    @Override
    protected View createContentView() {
        View view = View.inflate(this, R.layout.activity_unionpay, null);
        TextView tv_goods_name = findView(view, R.id.tv_goods_name);
        TextView tv_goods_price = findView(view, R.id.tv_goods_price);
        if (goodsInfo != null) {
            tv_goods_name.setText(goodsInfo.getName());
            // Prices are in cents.
            tv_goods_price.setText("¥" + goodsInfo.getAprice() / 100.0);
        }
        findView(view, R.id.btn_confirm).setOnClickListener(this);
        return view;
    }

    @Override
    protected void onReload() {

    }

    @Override
    protected void onRefresh(PtrFrameLayout ptrLayout) {

    }

    @Override
    public void onClick(View v) {
        setResult(RESULT_CANCELED);
        finish();
    }
}
