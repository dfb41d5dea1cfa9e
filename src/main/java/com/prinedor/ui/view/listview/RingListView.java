/*
 * Plays a ring when a row is tapped and keeps several ring lists in step through RxBus events
 * carrying the shared RingInfoManager. selectItem drives the shared PlayerManager, stores the
 * entity and play state on RingInfoManager, broadcasts it and marks rows with update and
 * restorePlaystate; the subscription made in init lets each list undo its own marked row when
 * another ring starts or stops. lastPosition and selectedEntity hold the state both paths read.
 * Subclasses supply the row holder and an item type, and type 1 turns tap handling off.
 */
package com.prinedor.ui.view.listview;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.prinedor.R;
import com.prinedor.data.entity.RingEntity;
import com.prinedor.event.RxBus;
import com.prinedor.holder.BaseHolder;
import com.prinedor.holder.RingItemHolder;
import com.prinedor.manager.LogReportManager;
import com.prinedor.manager.RingInfoManager;
import com.prinedor.player.OnPlayListener;
import com.prinedor.player.PlayerManager;
import com.prinedor.util.LogUtil;
import com.prinedor.util.UIUtils;

import io.reactivex.functions.Consumer;

import java.util.List;

/**
 * 铃音列表的基类
 * 负责点击播放以及与其它列表同步播放状态
 */
public abstract class RingListView extends BaseListView<RingEntity> {

    /**
     * Index of the row this list last marked as playing, or -1 when none; taps, player callbacks
     * and bus events all restore or clear that row by this index.
     */
    public int lastPosition = -1; //当前点击的那个item
    RingItemHolder selectedHolder;  //当前选择的holder
    RingEntity selectedEntity;  //当前选择的铃音
    private long lastClickTime;
    /**
     * Page label sent with the play log, empty until setPageName is called.
     */
    private String pageName = "";
    public RingListView(Context context) {
        super(context);
    }

    public RingListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    @Override
    protected void init() {
        super.init();
        this.setDivider(new ColorDrawable(UIUtils.getCoclor(R.color.ring_item_line)));
        this.setDividerHeight(UIUtils.dip2px(0.5f));
            // Each list subscribes once here, so it receives the broadcasts sent by this list and
            // by the others.
            RxBus.getInstance().toObservable(RingInfoManager.class).subscribe(new Consumer<RingInfoManager>() {
                @Override
                public void accept(RingInfoManager ringInfoManager) throws Exception {
                    // State 1 is sent when selectItem starts a ring, 4 when a repeated tap stops
                    // it and 2 when playback completes; 5 is not sent in this class and carries a
                    // like value.
                    switch (ringInfoManager.getPlayState()){
                        case 1:
                            // While the player is still on this list's selected ring, nothing here
                            // changes.
                            if(PlayerManager.getInstance().isPlaying()&& selectedEntity!= null && PlayerManager.getInstance().getRingEntity().getRingid().equals(selectedEntity.getRingid())){
                                break;
                            }else{
                                // Another ring started: a marked row here is restored and cleared,
                                // and the player is reset only when its ring differs from the
                                // event's ring.
                                if(lastPosition != -1) {
                                    if (!PlayerManager.getInstance().getRingEntity().getRingid().equals(ringInfoManager.getEntity().getRingid())) {
                                        PlayerManager.getInstance().reset();
                                    }
                                    restorePlaystate(RingListView.this, lastPosition, true);
                                    lastPosition = -1;
                                    break;
                                }
                                break;
                            }
                        case 4:
                            // Precedence groups this as (playing and the selected ring is current)
                            // or lastPosition == -1; either case leaves rows untouched, otherwise
                            // the marked row is restored with false and lastPosition is kept.
                            if (PlayerManager.getInstance().isPlaying() && selectedEntity != null && (PlayerManager.getInstance().getRingEntity().getRingid().equals(selectedEntity.getRingid())) || lastPosition ==-1) {
                                break;
                            }
                            restorePlaystate(RingListView.this, lastPosition, false);
                            break;
                        case 2:
                            break;
                        case 5:
                            // Copies the event's like value onto the selected ring and refreshes
                            // its row, only when the ring ids match.
                            if(selectedEntity != null && selectedEntity.getRingid().equals(ringInfoManager.getEntity().getRingid())){
                                selectedEntity.setIslike(ringInfoManager.getEntity().getIslike());
                                refreshData(RingListView.this, lastPosition);
                            }
                            break;
                    }
                }
            });
    }

    protected abstract int getRingItemType();

    @Override
    protected void handleItemClick(View v, int position, List<RingEntity> data) {
        // Lists of type 1 ignore taps entirely.
        if (getRingItemType() == 1) {
            return;
        }
        Object obj = v.getTag();
        if (obj != null && obj instanceof RingItemHolder) {
            RingItemHolder holder = (RingItemHolder) obj;
            selectItem(holder, data.get(position), position);
        }
        // A tap on the last row also calls setSelection on it, scrolling the list to that row.
        if (position == data.size() - 1) {
            setSelection(position);
        }
    }


    public void selectItem(final RingItemHolder holder, RingEntity entity, final int currentPosition) {
        //防止快速点击
        long curTime = System.currentTimeMillis();
        // Taps within 700 ms are dropped but still move lastClickTime: taps at 0, 500 and 1000 ms
        // leave only the first accepted, since each gap is under 700 ms.
        if (curTime - lastClickTime < 700) {
            lastClickTime = curTime;
            return;
        }
        lastClickTime = curTime;
        if (selectedHolder == null) {
            selectedHolder = holder;
        }
        if (selectedEntity == null) {
            selectedEntity = entity;
        }
        // A new listener is handed to the player on every accepted tap; its callbacks act on
        // lastPosition as it stands when they fire.
        PlayerManager.getInstance().setPlayListener(new OnPlayListener() {
            @Override
            public void onPrepared(RingEntity ringEntity) {
                LogUtil.e("ringlistview onPrepared=="+ringEntity.getName());
            }

            @Override
            public void onStart() {
                LogUtil.e("ringlistview onStart==");
                if(lastPosition != -1) {
                    update(RingListView.this, lastPosition);
                }

            }

            @Override
            public void inProgress(float rate, long position, int state) {
            }

            @Override
            public void onStop() {
                LogUtil.e("ringlistview onStop==" + lastPosition);
                if(lastPosition != -1) {
                    // getItemViewHolder builds a new holder here, and its content view's clickable
                    // and shown state picks the flag passed to restorePlaystate.
                    View view = getItemViewHolder().getContentView();
                    if (view.isClickable() && view.isShown()) {
                            restorePlaystate(RingListView.this, lastPosition, true);
                    }else{
                        restorePlaystate(RingListView.this, lastPosition, false);
                    }
                }
            }

            @Override
            public void onReset() {
                LogUtil.e("ringlistview onReset==");
                if(lastPosition != -1) {
                    View view = getItemViewHolder().getContentView();
                    if(view.isClickable() && view.isShown()) {
                        restorePlaystate(RingListView.this, lastPosition, true);
                    }else{
                        restorePlaystate(RingListView.this, lastPosition, false);
                    }
                }
            }

            @Override
            public void onComplete() {
                LogUtil.e("ringlistview onComplete==");
                if(lastPosition != -1){
                    restorePlaystate(RingListView.this,lastPosition,true);
                    // After completion the row is restored and state 2 is broadcast, which the bus
                    // handler in init ignores.
                    RingInfoManager.getInstance().setPlayState(2);
                    RxBus.getInstance().send(RingInfoManager.getInstance());
                }
            }

            @Override
            public void onError(Throwable throwable) {
                LogUtil.e("ringlistview onError == throwable=" + throwable);
                UIUtils.showToast("铃音播放失败");
                notifyDataSetChanged();
            }
        });
        // A second tap on the marked row while it plays stops it and broadcasts state 4, and
        // lastPosition keeps pointing at that row.
        if (lastPosition == currentPosition && PlayerManager.getInstance().isPlaying()) { //如果当前的和上次相同 而且正在播放
            PlayerManager.getInstance().reset(); //直接停止
            RingInfoManager.getInstance().setPlayState(4);
            RxBus.getInstance().send(RingInfoManager.getInstance());
            lastPosition = currentPosition;
            return;
        }
        // The tapped ring is already playing though it is not the marked row: playback stops, the
        // row is updated and lastPosition becomes -1.
        if (PlayerManager.getInstance().isPlaying() && PlayerManager.getInstance().getRingEntity().getRingid().equals(entity.getRingid())) { //点击的铃音正在播放
            lastPosition = -1;
            PlayerManager.getInstance().reset();
            update(RingListView.this, currentPosition);
        } else {
            //还原恢复
            if(lastPosition != -1){
                if(PlayerManager.getInstance().isPlaying()){
                    PlayerManager.getInstance().reset();
                }
                restorePlaystate(RingListView.this, lastPosition, true);
            }
            //开始播放
            RingInfoManager.getInstance().setEntity(entity);
            RingInfoManager.getInstance().setPlayState(1);
            PlayerManager.getInstance().play(entity);
            RxBus.getInstance().send(RingInfoManager.getInstance());
            //先更新view 再改变引用 顺序不能错误
            update(RingListView.this, currentPosition);
            if (lastPosition != currentPosition) {
                lastPosition = currentPosition;
            }
            selectedHolder = holder;
            selectedEntity = entity;
            // The log value joins ring id, name, singer and reringid with "|" and ends in "||", so
            // ids 12 and 34 give "12|name|singer|34||".
            LogReportManager.getInstance().reportLog("click_play_ring", pageName, entity.getRingid()+"|"+entity.getName()+"|"+entity.getSonger()+"|"+entity.getReringid()+"||");
        }
    }


    @Override
    protected BaseHolder<RingEntity> getItemViewHolder() {
        return getItemView();
    }

    /**
     * Returns the base class's data list itself, so changes made through it show up in this list's
     * rows.
     */
    public List<RingEntity> getListData() {
        return data;
    }

    protected abstract BaseHolder<RingEntity> getItemView();

}
