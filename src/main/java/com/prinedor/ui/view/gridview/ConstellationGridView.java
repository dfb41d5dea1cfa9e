/*
 * Shows ConstellationDataEntity items in a grid whose height grows to fit all rows. Each cell
 * shows a name and a picture loaded through ImageLoader, together with one of twelve bundled
 * sign_icon drawables chosen by position. setAdapter(List) wraps the list in InnerAdapter and
 * hands it to GridView. The nested ConstellationComparator maps a name to an index by searching it
 * for each entry of a fixed twelve-entry table.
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
import com.prinedor.data.entity.ConstellationDataEntity;
import com.prinedor.util.ImageLoader;
import com.prinedor.util.LogUtil;

import java.util.Comparator;
import java.util.List;

public class ConstellationGridView extends GridView{

    public ConstellationGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * Resolves to GridView.setAdapter(ListAdapter) because InnerAdapter is a ListAdapter. The list
     * is held by reference in the adapter field.
     */
    public void setAdapter(List<ConstellationDataEntity> response) {
        setAdapter(new InnerAdapter(response));
    }

    /**
     * Uses the same AT_MOST measure as the other grids, with size Integer.MAX_VALUE >> 2, so the
     * grid takes the height of all its rows.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //自定义的重新以测量模式来重新测量一次控件大小。
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    class InnerAdapter extends BaseAdapter{

        private List<ConstellationDataEntity> mConstellationBeen;
        /**
         * Twelve drawables indexed by adapter position, so the list must hold at most twelve
         * items. Binding position 12 would throw ArrayIndexOutOfBoundsException.
         */
        private int[] imgs = new int[]{R.drawable.sign_icon_1,R.drawable.sign_icon_2,R.drawable.sign_icon_3,R.drawable.sign_icon_4
                ,R.drawable.sign_icon_5,R.drawable.sign_icon_6,R.drawable.sign_icon_7,R.drawable.sign_icon_8,R.drawable.sign_icon_9
                ,R.drawable.sign_icon_10,R.drawable.sign_icon_11,R.drawable.sign_icon_12};
        public InnerAdapter(List<ConstellationDataEntity> response) {
            this.mConstellationBeen = response;
        }

        @Override
        public int getCount() {
            return mConstellationBeen.size();
        }

        @Override
        public Object getItem(int position) {
            return mConstellationBeen.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = View.inflate(getContext(), R.layout.n_constellation_item_view, null);
            TextView tv_constellation_title = (TextView) view.findViewById(R.id.tv_constellation_title);
            ImageView iv_constellation = (ImageView) view.findViewById(R.id.iv_constellation);
            tv_constellation_title.setText(mConstellationBeen.get(position).getName());
            // Passes the position's drawable as both resource arguments of loadImage, together
            // with the entity's picpath.
            ImageLoader.getInstance().loadImage(mConstellationBeen.get(position).getPicpath(), imgs[position], imgs[position], iv_constellation);
            return view;
        }
    }
    class ConstellationComparator implements Comparator<ConstellationDataEntity> {
        String[] signs={"白","金","双子","巨","狮","处","天枰","天蝎","射","摩","水","双鱼"};
        @Override
        public int compare(ConstellationDataEntity lhs, ConstellationDataEntity rhs) {
            return getPosition(lhs.getName())>getPosition(rhs.getName())?0:1;
        }

        /**
         * Returns the index of the first table entry contained in str, scanning from index 0. A
         * name with no match also yields 0, the same as a match on the first entry. For example, a
         * name containing "狮" and none of the earlier entries gives 4.
         */
        private int getPosition(String str){
            LogUtil.e("str=="+str);
            for(int i=0;i<signs.length;i++){
                if(str.contains(signs[i])){
                    LogUtil.e("Position=="+i);
                    return i;
                }
            }
            return 0;
        }
    }

}
