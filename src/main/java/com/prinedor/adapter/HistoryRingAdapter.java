/*
 * Shows a list of ringtone file names, each row with a button that opens a PromptDialog; only its
 * right button resolves the name against FileManager's music directory and hands the file to
 * RingManager.setRingtone with the adapter's type. Rows are recycled through a ViewHodler stored
 * in the view's tag. The list and type are fixed at construction.
 */
package com.prinedor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinedor.R;
import com.prinedor.data.cache.FileManager;
import com.prinedor.dialog.PromptDialog;
import com.prinedor.manager.RingManager;
import com.prinedor.util.UIUtils;

import java.io.File;
import java.util.List;

public class HistoryRingAdapter extends android.widget.BaseAdapter {
    public List<String> list;
    public Context context;
    /**
     * Passed unchanged to RingManager.setRingtone; this adapter does not interpret it.
     */
    private int type;
    public HistoryRingAdapter(List<String> list, Context context,int type) {
        this.list = list;
        this.context = context;
        this.type=type;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        // The holder caches the row's child views so a recycled row skips the findViewById
        // lookups.
        ViewHodler hodler;
        if (view==null){
            hodler=new ViewHodler();
            view= LayoutInflater.from(context).inflate(R.layout.holder_history_search_item,viewGroup,false);
            hodler.iv_delete_history=view.findViewById(R.id.iv_delete_history);
            hodler.tv_history_text=view.findViewById(R.id.tv_history_text);
            hodler.tv_update_ring=view.findViewById(R.id.tv_update_ring);
            hodler.ll_item=view.findViewById(R.id.ll_item);
            view.setTag(hodler);
        }else {
            hodler= (ViewHodler) view.getTag();
        }
        // Set on every bind, not only on inflation, so a recycled row always shows the change
        // button and hides the delete icon.
        hodler.tv_update_ring.setVisibility(View.VISIBLE);
        hodler.tv_history_text.setText(list.get(position).toString());
        hodler.iv_delete_history.setVisibility(View.GONE);
        // The listener is replaced on each bind and captures this position, so a recycled row acts
        // on its current item.
        hodler.tv_update_ring.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PromptDialog.Builder builder=new PromptDialog.Builder(context);
                builder.setContent("确认更换为当前铃声？");
                builder.setRightButtonClickListener(new PromptDialog.RightButtonClickListener() {
                    @Override
                    public void onRightButtonClicked(View v) {
                        // Entries are bare file names, e.g. "a.mp3" becomes a File named "a.mp3"
                        // inside the music directory; a name whose file is missing only produces a
                        // toast and RingManager is not called.
                        String dir = FileManager.getInstance().getMusicPath();
                        final File file = new File(dir, list.get(position));
                        if (file.exists()){
                            RingManager.getInstance().setRingtone((file), context,type);
                        }else {
                            UIUtils.showToast("设置铃声失败,此铃声不存在");
                        }
                    }
                });
                builder.build().show();
            }
        });
        return view;
    }
    public class ViewHodler{
        private TextView tv_history_text;
        private ImageView iv_delete_history;
        private TextView tv_update_ring;
        private LinearLayout ll_item;
    }
}
