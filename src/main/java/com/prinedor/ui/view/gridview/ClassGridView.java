/*
 * Shows a list of PartEntity items as a grid that reports the full height of its content instead
 * of scrolling by itself. Callers pass the list to setAdapter(List, boolean), which wraps it in
 * InnerAdapter. InnerAdapter keeps that same list reference, so a caller can change the list and
 * then call notifyDataSetChanged to redraw the grid. Each cell shows the entity's picture, loaded
 * through ImageLoader, and its name.
 */
package com.prinedor.ui.view.gridview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinedor.R;
import com.prinedor.data.entity.PartEntity;
import com.prinedor.util.ImageLoader;

import java.util.List;

public class ClassGridView extends GridView{

    /**
     * Null until setAdapter(List, boolean) receives a non-null list, and notifyDataSetChanged does
     * nothing while it is null.
     */
    private InnerAdapter adapter;

    public ClassGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Replaces the parent's height limit with AT_MOST and a size of Integer.MAX_VALUE >> 2
     * (536870911), the largest value that fits the size bits of a MeasureSpec. GridView then
     * measures every row and takes their total height, which is what a grid needs when it sits
     * inside a scrolling parent.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //自定义的重新以测量模式来重新测量一次控件大小。
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
    public void setAdapter(List<PartEntity> partInfos,boolean isCanShowTime) {
        // A null list keeps the previous adapter, if there is one, in place.
        if (partInfos!=null) {
            adapter = new InnerAdapter(partInfos,isCanShowTime);
            super.setAdapter(adapter);
        }
    }
    public void notifyDataSetChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    class InnerAdapter extends BaseAdapter {

        private List<PartEntity> partInfos;
        private boolean isCanShowTime;

        public InnerAdapter(List<PartEntity> partInfos,boolean isCanShowTime) {
            this.partInfos = partInfos;
            this.isCanShowTime=isCanShowTime;
        }

        @Override
        public int getCount() {
            return partInfos.size();
        }

        @Override
        public Object getItem(int position) {
            return partInfos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
           // Builds the cell from n_class_recommend_item_view on each call and looks up its title
           // and image views.
           View view = View.inflate(getContext(), R.layout.n_class_recommend_item_view, null);

            TextView tv_class_recommend_item_title = (TextView) view.findViewById(R.id.tv_class_recommend_item_title);
            ImageView iv_class_item_img = (ImageView) view.findViewById(R.id.iv_class_item_img);
            PartEntity partEntity = partInfos.get(position);
            String utime = partEntity.getUtime();
            //专辑图片
            ImageLoader.getInstance().loadClassifyImage(null, partEntity.getPicpath(), iv_class_item_img);

            if(partEntity!=null) {
                tv_class_recommend_item_title.setText(partEntity.getName());
            }
            return view;
        }

    }

}
