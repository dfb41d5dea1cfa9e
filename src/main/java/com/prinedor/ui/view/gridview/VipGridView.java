/*
 * Builds a fixed six-cell grid from three parallel resource arrays and shows it at full height
 * inside its parent. setData() turns each index into a VipGridBean holding title and subtitle
 * strings and an image resource. setData(List) then stores the list in the data field and installs
 * a new VipGridAdapter, which reads that field directly because it is an inner class. Each cell
 * shows the image and the title.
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
import com.prinedor.data.entity.VipGridBean;

import java.util.ArrayList;
import java.util.List;

public class VipGridView extends GridView {

	private List<VipGridBean> data;
	/**
	 * titles, subtitles and vipGridImagRes are read by the same index in setData(), so they must
	 * keep the same length and order. The loop length comes from titles.
	 */
	private int[] titles = {
			R.string.vip_grid_title_1,
			R.string.vip_grid_title_2,
			R.string.vip_grid_title_3,
			R.string.vip_grid_title_4,
			R.string.vip_grid_title_5,
		    R.string.vip_grid_title_6
	};
	private int[] subtitles = {
			R.string.vip_grid_subtitle_1,
			R.string.vip_grid_subtitle_2,
			R.string.vip_grid_subtitle_3,
			R.string.vip_grid_subtitle_4,
			R.string.vip_grid_subtitle_5,
			R.string.vip_grid_subtitle_6
	};

	private int[] vipGridImagRes = {
			R.drawable.vip_icon1,
			R.drawable.vip_icon2,
			R.drawable.vip_icon3,
			R.drawable.vip_icon4,
			R.drawable.vip_icon5,
			R.drawable.vip_icon6
	};
	
	/*
	 * 重写此方法以自定义高度
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// AT_MOST with Integer.MAX_VALUE >> 2 lets GridView measure every row and report their
		// total height.
		heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		//自定义的重新以测量模式来重新测量一次控件大小。
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	public VipGridView(Context context) {
		super(context);
	}

	public VipGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public VipGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * Resolves the string resources through the view's Context. The local list shadows the data
	 * field until setData(List) assigns it.
	 */
	public void setData() {
		Context context = getContext();
		List<VipGridBean> data = new ArrayList<VipGridBean>();
		for (int i = 0; i < titles.length; i++) {
			VipGridBean vipGridBean = new VipGridBean();
			
			vipGridBean.setTitle(context.getString(titles[i]));
			vipGridBean.setSubtitle(context.getString(subtitles[i]));
			vipGridBean.setImgRes(vipGridImagRes[i]);
			
			data.add(vipGridBean);
		}
		setData(data);
	}
	
	/**
	 * A null list is ignored and the current cells stay. Otherwise every call replaces the
	 * adapter, so GridView rebuilds all cells.
	 */
	public void setData(List<VipGridBean> data) {
		if (data == null) {
			return;
		}
		this.data = data;
		setAdapter(new VipGridAdapter());
	}

	class VipGridAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			VipGridBean vipGridBean = data.get(position);
			
			// Inflates a new item_vip_grid view for each position.
			View view = View.inflate(getContext(), R.layout.item_vip_grid, null);
			
			ImageView iv_vip_image = (ImageView) view.findViewById(R.id.iv_vip_image);
			TextView tv_vip_title = (TextView) view.findViewById(R.id.tv_vip_title);
			
			iv_vip_image.setImageResource(vipGridBean.getImgRes());
			tv_vip_title.setText(vipGridBean.getTitle());
			
			return view;
		}
	}
}
