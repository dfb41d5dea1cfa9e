/*
 * Shows the messages stored in the local MsgEntity table, listed in reverse of the order the query
 * returns them. A tap marks that message read, saves it, redraws the list and posts an OpenEvent
 * of type 10. The list is read once when the view is set up, so messages stored later appear only
 * when the screen is opened again. Reload just shows the success page, and refresh and load-more
 * do nothing.
 */
package com.prinedor.ui.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.prinedor.R;
import com.prinedor.adapter.MessageAdaper;
import com.prinedor.data.entity.MsgEntity;
import com.prinedor.event.OpenEvent;
import com.prinedor.holder.LoadMoreHolder;
import com.prinedor.manager.DBManager;
import com.prinedor.ui.widget.PageContainer;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 消息列表
 */

public class MessageActivity extends BaseLoadDataActivity implements LoadMoreHolder.OnLoadMoreListener {


    private ListView lv_msg;

    @Override
    protected void onReload() {
        // There is no remote data, so a reload only switches the page back to the success state.
        showPageByState(PageContainer.PageState.SUCCESS);
    }

    @Override
    protected void initView2() {
        leftIcon.setImageResource(R.drawable.nav_btn_white_back);
        leftIcon.setVisibility(View.VISIBLE);
        titleText.setText(R.string.message);
        titleText.setTextColor(getResources().getColor(R.color.white));
        titleText.setVisibility(View.VISIBLE);
        showPageByState(PageContainer.PageState.SUCCESS);
        leftIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // All rows are read in one query with no filter or paging.
        final List<MsgEntity> msgList = DBManager.getInstance().getDaoSession(false).getMsgEntityDao().queryBuilder().build().list();
        // 消息列表按数据库顺序的倒序显示
        Collections.reverse(msgList);
        final MessageAdaper adaper = new MessageAdaper(msgList, this);
        // lv_msg is assigned in createContentView, so this code relies on that method having run
        // before initView2.
        lv_msg.setAdapter(adaper);
        lv_msg.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position indexes msgList directly, the same reversed list the adapter
                // was built from.
                MsgEntity msgEntity = msgList.get(position);
                msgEntity.setIsRead(true);
                // The changed read flag is written back to the database row before the list
                // redraws.
                DBManager.getInstance().getDaoSession(false).getMsgEntityDao().update(msgEntity);
                adaper.notifyDataSetChanged();
                OpenEvent event = new OpenEvent();
                // The event is posted on every tap, including taps on messages that were already
                // read.
                event.setOperateType(10);
                EventBus.getDefault().post(event);
            }
        });
    }

    @Override
    protected View createContentView() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.activity_msg_list, null);
        lv_msg = (ListView) findView(contentView, R.id.lv_msg);
        return contentView;
    }

    @Override
    protected void onRefresh(PtrFrameLayout ptrFrameLayout) {

    }

    @Override
    public void onLoadMore(LoadMoreHolder holder) {

    }

}
