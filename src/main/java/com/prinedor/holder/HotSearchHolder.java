/*
 * Shows up to ten hot search keywords, taken in order from the RecommendEntity names, as tags in a
 * five-span staggered grid. A tap on a non-empty tag passes its text to the listener and logs a
 * hot-search click. setDataToFlowView builds the same kind of clickable tags inside a FlowLayout
 * and gives the first three a distinct style.
 */
package com.prinedor.holder;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prinedor.R;
import com.prinedor.adapter.SearchTagAdapter;
import com.prinedor.data.entity.RecommendEntity;
import com.prinedor.manager.LogReportManager;
import com.prinedor.ui.widget.FlowLayout;
import com.prinedor.util.LogUtil;
import com.prinedor.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class HotSearchHolder extends BaseHolder<List<RecommendEntity>> {

    private RecyclerView rl_hot_tag;
    private FlowLayout fl_hot_tag;
    private ArrayList<String> keywords;
    private OnTagClickListener mOnTagClickListener;

    public HotSearchHolder(View view, OnTagClickListener onTagClickListener) {
        super(view);
        mOnTagClickListener = onTagClickListener;
    }

    @Override
    protected void initViews() {
        rl_hot_tag = findViewById(R.id.rl_hot_tag);
        // Five spans with orientation 0, the HORIZONTAL constant of StaggeredGridLayoutManager, so
        // the spans are rows and items run sideways.
        rl_hot_tag.setLayoutManager(new StaggeredGridLayoutManager(5, 0));
    }

    @Override
    protected void refreshView() {
        // Rebuilt on each refresh, and the click listener reads this field, so taps index the
        // newest keyword list.
        keywords = new ArrayList<>();
        for (RecommendEntity listsBean : data) {
            // Keeps only the first 10 names but still walks the whole list; for example, 15
            // entries give 10 keywords.
            if (keywords.size() < 10) {
                keywords.add(listsBean.getName());
            }
        }
        LogUtil.e("data:" + String.valueOf(data));
        LogUtil.e("keywords:" + keywords);
        SearchTagAdapter searchTagAdapter = new SearchTagAdapter(getContext(), keywords, 1);
        searchTagAdapter.setOnItemClickListener(new SearchTagAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                String text = keywords.get(position);
                // Empty or null keywords are ignored on tap.
                if (TextUtils.isEmpty(text)) {
                    return;
                }
                // The click is logged only when a listener is present.
                if (mOnTagClickListener != null) {
                    mOnTagClickListener.onTagClicked(text);
                    LogReportManager.getInstance().reportLog("click_hot_search", "搜索页", text);
                }
            }
        });
        rl_hot_tag.setAdapter(searchTagAdapter);
    }


    /**
     * 往流式布局中填充值
     *
     * @param keywords
     * @param flowLayout
     */
    private void setDataToFlowView(List<String> keywords, FlowLayout flowLayout) {
        /* 移除流式布局中之前所有的view*/
        if (flowLayout.getChildCount() > 0) {
            // Clears the tags from any earlier call so that repeated fills do not pile up.
            flowLayout.removeAllViews();
        }
        flowLayout.setUsesSurplusSpacing(true);
        flowLayout.setMinUsesSurplusSpacingCount(3);
        int index = 0;
        for (String keyword : keywords) {
            final TextView textView = new TextView(contentView.getContext());
            textView.setText(keyword);
            // Padding is given in dp and converted to pixels: 6 dp on the sides and 3 dp at top
            // and bottom.
            textView.setPadding(UIUtils.dip2px(6), UIUtils.dip2px(3), UIUtils.dip2px(6), UIUtils.dip2px(3));
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            textView.setLayoutParams(layoutParams);
            // The first three keywords get the top-three background and their own text color, and
            // the rest use the plain tag style.
            if (index < 3) {
                textView.setBackgroundResource(R.drawable.search_tag_top_three_shape);
                textView.setTextColor(Color.parseColor("#ffffff"));
            } else {
                textView.setBackgroundResource(R.drawable.search_tag_shape);
                textView.setTextColor(Color.parseColor("#818181"));
            }
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads the text back from the tapped view, so the listener needs no captured
                    // keyword.
                    String text = ((TextView) view).getText().toString();
                    if (TextUtils.isEmpty(text)) {
                        return;
                    }
                    if (mOnTagClickListener != null) {
                        mOnTagClickListener.onTagClicked(text);
                        LogReportManager.getInstance().reportLog("click_hot_search", "搜索页", text);
                    }
                }
            });
            textView.setTextSize(14);
            textView.setSingleLine(true);
            // A long keyword stays on one line and is cut with an ellipsis at its end.
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setGravity(Gravity.CENTER);
            flowLayout.addView(textView);
            index++;
        }
    }


    /**
     * Receives the text of a tapped tag; HistorySearchHolder uses it for history tags too.
     */
    public interface OnTagClickListener {
        public void onTagClicked(String text);
    }
}
