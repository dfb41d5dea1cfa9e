package com.prinedor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.prinedor.R;
import com.prinedor.data.entity.TEntity;
import com.prinedor.holder.UserlikeViewHolder;

import java.util.List;

/**
 * The liked subjects list (SubjectLikeFragment): one subject row per item, positions index the
 * data, so a tap's position is the subject's. The like list comes whole, so there is no
 * load-more row.
 */
public class UerlikeAdapter extends BaseAdapter {

    private List<TEntity> data;
    private Context context;

    public UerlikeAdapter(List<TEntity> data, Context context) {
        this.data = data;
        this.context = context;
    }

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
        UserlikeViewHolder holder;
        if (convertView == null) {
            holder = new UserlikeViewHolder(View.inflate(context, R.layout.subject_holder_view, null));
            convertView = holder.getContentView();
            convertView.setTag(holder);
        } else {
            holder = (UserlikeViewHolder) convertView.getTag();
        }
        holder.setData(data.get(position), position);
        return convertView;
    }
}
