/*
 * Shows ActivityEntity rows through BaseListView with ActivityItemHolder cells, and opens the
 * tapped item's address with a VIEW intent. setType chooses how the address is built and which
 * label goes to the click report, so it should be set before the user can tap.
 */
package com.prinedor.ui.view.listview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.prinedor.R;
import com.prinedor.data.entity.ActivityEntity;
import com.prinedor.data.entity.UserEntity;
import com.prinedor.holder.ActivityItemHolder;
import com.prinedor.holder.BaseHolder;
import com.prinedor.manager.LogReportManager;
import com.prinedor.manager.UserManager;
import com.prinedor.util.UIUtils;

import java.util.List;

/**
 * 活动的页面的ListView显示样式
 */
public class ActivityListView extends BaseListView<ActivityEntity>{

    /**
     * A value of 1 uses each item's url as it is; any other value rewrites the url with the user's
     * mobile.
     */
    private int type;
    private String url;
    public ActivityListView(Context context) {
        super(context);
    }

    public ActivityListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setType(int type){
        this.type=type;
    }
    @Override
    protected void handleItemClick(View view, int position, List<ActivityEntity> data) {
        if(type==1){
            url=data.get(position).getUrl();
        }else{
            UserEntity entity = UserManager.getInstance().getUserEntity(true);
            // Drops the last five characters of the item's url and appends a fixed suffix whose
            // query parameter a carries the mobile from the current UserEntity. For a url ending
            // in "page.html", the kept part ends in "page".
            url=data.get(position).getUrl().substring(0,data.get(position).getUrl().length()-5)+",00000590521.html?a="+entity.getMobile();
        }

        // An empty or null url shows a toast instead of starting an activity, and the report is
        // logged only when an intent is started.
        if(!TextUtils.isEmpty(url)){
            Intent intent=new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri uri=Uri.parse(url);
            intent.setData(uri);
            getContext().startActivity(intent);
            LogReportManager.getInstance().reportLog("click_activity_item", type==1?"惊喜-真有钱":"惊喜-真好玩", data.get(position).getName());
        }else{
            UIUtils.showToast("访问地址不正确");
        }


    }

    @Override
    protected BaseHolder<ActivityEntity> getItemViewHolder() {
        View inflate = View.inflate(getContext(), R.layout.holder_activity_view, null);
        return new ActivityItemHolder(inflate);
    }

}
