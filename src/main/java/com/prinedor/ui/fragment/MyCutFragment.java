/*
 * Lists the locally saved rings that DiyDao returns, in reversed order. A tap plays or stops an
 * item, and an edit mode lets the user select items and delete them. Edit mode is switched on and
 * off by DiyEvent messages from RxBus, and select_state decides whether a tap selects or plays.
 * Deleting removes the file first, then the database row, then the list entry. The PlayerManager
 * singleton is shared, so this fragment installs its own play listener and stops playback when
 * hidden or when its view is destroyed.
 */
package com.prinedor.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinedor.R;
import com.prinedor.adapter.DiylistAdapter;
import com.prinedor.data.db.DiyDao;
import com.prinedor.data.entity.RingEntity;
import com.prinedor.data.entity.SaveRingEntity;
import com.prinedor.dialog.PromptDialog;
import com.prinedor.event.DiyEvent;
import com.prinedor.event.RxBus;
import com.prinedor.event.SubjectEvent;
import com.prinedor.manager.LogReportManager;
import com.prinedor.player.OnPlayListener;
import com.prinedor.player.PlayerManager;
import com.prinedor.ui.activity.HomeActivity;
import com.prinedor.ui.activity.MyDiyActivity;
import com.prinedor.util.FileUtil;
import com.prinedor.util.UIUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class MyCutFragment extends Fragment implements View.OnClickListener {
    private ListView lv_cut_list;
    private TextView tv_ctu_select;
    private RelativeLayout rl_cut_select;
    private TextView tv_cut_delete;
    private DiylistAdapter adapter;
    private List<SaveRingEntity> list;
    private PlayerManager playerManager;
    /**
     * The item last sent to the player. Its name is compared with a tapped item to decide between
     * stop and play.
     */
    private SaveRingEntity ringEntity;
    /**
     * True while in edit mode. It is set from each DiyEvent and reset to false when the fragment
     * becomes visible.
     */
    private Boolean select_state = false;
    private DiyDao diyDao;
    private LinearLayout ll_null;
    private TextView tv_cut_diy;
    /**
     * Held so onDestroyView can end the DiyEvent subscription.
     */
    private Disposable diyDisposable;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        return inflater.inflate(R.layout.frag_cut, null, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are looked up in the activity's view tree, not the fragment root, so these ids
        // must be unique across the whole activity.
        lv_cut_list = (ListView) getActivity().findViewById(R.id.lv_cut_list);
        tv_ctu_select = (TextView) getActivity().findViewById(R.id.tv_ctu_select);
        rl_cut_select = (RelativeLayout) getActivity().findViewById(R.id.rl_cut_select);
        tv_cut_delete = (TextView) getActivity().findViewById(R.id.tv_cut_delete);
        ll_null = (LinearLayout) getActivity().findViewById(R.id.ll_null);
        tv_cut_diy = (TextView) getActivity().findViewById(R.id.tv_cut_diy);
        tv_ctu_select.setOnClickListener(this);
        tv_cut_delete.setOnClickListener(this);
        tv_cut_diy.setOnClickListener(this);
        diyDao = new DiyDao(getContext());
        list = diyDao.getList("0");
        playerManager = PlayerManager.getInstance();
        ringEntity = new SaveRingEntity();
        // With no items the method returns here, so the adapter, item listener, RxBus subscription
        // and play listener are never set up; only the empty view shows.
        if (list == null || list.size() == 0) {
            ll_null.setVisibility(View.VISIBLE);
            return;
        }
        // Reverses the DAO order in place. The adapter gets this same list, so list positions
        // match row positions.
        Collections.reverse(list);
        adapter = new DiylistAdapter(list, getContext(), false, 1);
        lv_cut_list.setAdapter(adapter);
        lv_cut_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In edit mode a tap flips that item's selection and then recomputes whether
                // delete is enabled.
                if (select_state) {
                    list.get(position).setSelect(!list.get(position).getSelect());
                    tv_cut_delete.setTextColor(list.get(position).getSelect() ? getResources().getColor(R.color.mine_tab_color) : getResources().getColor(R.color.ring_name));
                    if (position - lv_cut_list.getFirstVisiblePosition() >= 0) {
                        View view1 = lv_cut_list.getChildAt(position - lv_cut_list.getFirstVisiblePosition());
                        adapter.updateView(true, false);
                    }
                    // Stops at the first selected item and enables delete. Each unselected item
                    // before it disables delete. For example, selections [false, true] disable on
                    // the first pass, then enable and break; with none selected, delete ends
                    // disabled.
                    for (SaveRingEntity entity : list) {
                        if (entity.getSelect()) {
                            tv_cut_delete.setEnabled(true);
                            tv_cut_delete.setTextColor(getResources().getColor(R.color.mine_tab_color));
                            break;
                        } else {
                            tv_cut_delete.setTextColor(getResources().getColor(R.color.ring_name));
                            tv_cut_delete.setEnabled(false);
                        }
                    }
                    // Any single toggle clears the select-all state and resets its label, since
                    // the selection may no longer be complete.
                    tv_ctu_select.setSelected(false);
                    tv_ctu_select.setText(tv_ctu_select.isSelected() ? "全不选" : "全选");
                } else {
                    // Tapping the item already playing, matched by name, stops it; any other tap
                    // plays that item and remembers it. Afterwards only the tapped row is marked
                    // with isPlay "1", and the adapter is refreshed with the player's actual
                    // state.
                    if (playerManager.isPlaying() && list.get(position).getName().equals(ringEntity.getName())) {
                        playerManager.stop();
                    } else {
                        playerManager.play(list.get(position).getUrl());
                        ringEntity = list.get(position);
                    }
                    for (int i = 0; i < list.size(); i++) {
                        list.get(i).setIsPlay("0");
                    }
                    list.get(position).setIsPlay("1");
                    adapter.updateView(false, playerManager.isPlaying());
                }
            }
        });
        // Every event stops playback first. Current item 0 with the editor flag set enters edit
        // mode. Any other combination leaves edit mode and shows the empty view if the list is
        // empty.
        RxBus.getInstance().toObservable(DiyEvent.class).subscribe(new Observer<DiyEvent>() {
            @Override
            public void onSubscribe(Disposable d) {
                diyDisposable = d;
            }

            @Override
            public void onNext(DiyEvent value) {
                if (playerManager != null && playerManager.isPlaying()) {
                    playerManager.stop();
                }
                if (value.getCurrentItem() == 0 && value.getEditer()) {
                    select_state = value.getEditer();
                    rl_cut_select.setVisibility(View.VISIBLE);
                    adapter.updateView(true, false);
                } else {
                    if (list == null || list.size() == 0) {
                        ll_null.setVisibility(View.VISIBLE);
                    }
                    select_state = value.getEditer();
                    adapter.updateView(false, false);
                    rl_cut_select.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
        // Replaces whatever listener the shared PlayerManager had. Completion and errors refresh
        // the rows so no item stays marked as playing.
        playerManager.setPlayListener(new OnPlayListener() {
            @Override
            public void onPrepared(RingEntity ringEntity) {

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onStop() {

            }

            @Override
            public void onReset() {

            }

            @Override
            public void onComplete() {
                adapter.updateView(false, playerManager.isPlaying());
            }

            @Override
            public void onError(Throwable e) {
                UIUtils.showToast("播放失败,换一首试下吧!");
                adapter.updateView(false, playerManager.isPlaying());

            }

            @Override
            public void inProgress(float rate, long mSize, int position) {

            }
        });

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When the fragment is hidden, playback stops and the play marks are cleared. Becoming
        // visible only resets select_state.
        if (!isVisibleToUser) {
            if (playerManager != null && playerManager.isPlaying()) {
                playerManager.stop();
                if (adapter != null)
                    adapter.updateView(false, false);
            }
        } else {
            select_state = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Disposing ends DiyEvent delivery so events no longer reach this destroyed view.
        if (diyDisposable != null) {
            diyDisposable.dispose();
            diyDisposable = null;
        }
        if (playerManager != null && playerManager.isPlaying()) {
            playerManager.stop();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_ctu_select:
                // Flips select-all and copies the new state to every item. Delete is enabled
                // exactly when everything is selected.
                tv_ctu_select.setSelected(!tv_ctu_select.isSelected());
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).setSelect(tv_ctu_select.isSelected());
                }
                tv_cut_delete.setEnabled(tv_ctu_select.isSelected());
                tv_ctu_select.setText(tv_ctu_select.isSelected() ? "全不选" : "全选");
                tv_cut_delete.setTextColor(tv_ctu_select.isSelected() ? getResources().getColor(R.color.mine_tab_color) : getResources().getColor(R.color.ring_name));
                adapter.notifyDataSetChanged();
                break;
            case R.id.tv_cut_delete:
                PromptDialog.Builder builder = new PromptDialog.Builder(getContext());
                builder.setContent(UIUtils.getString(R.string.delete_read));
                builder.setRightButtonClickListener(new PromptDialog.RightButtonClickListener() {
                    @Override
                    public void onRightButtonClicked(View view) {
                        // Removing through the iterator avoids ConcurrentModificationException. An
                        // item whose file deletion fails stays in both the list and the database,
                        // still selected.
                        for (Iterator<SaveRingEntity> ringEntityIterator = list.iterator(); ringEntityIterator.hasNext(); ) {
                            SaveRingEntity ringEntity = ringEntityIterator.next();
                            if (ringEntity.getSelect()) {
                                if (FileUtil.deleteFile(ringEntity.getUrl())) {
                                    diyDao.remove(ringEntity.getName());
                                    ringEntityIterator.remove();
                                }
                            }
                        }
                        // Once the list is empty, the edit bar is hidden, the empty view is shown,
                        // and a MyDiyActivity instance is sent over RxBus.
                        if (list.size() == 0) {
                            rl_cut_select.setVisibility(View.GONE);
                            ll_null.setVisibility(View.VISIBLE);
                            RxBus.getInstance().send(new MyDiyActivity());

                        }
                        adapter.notifyDataSetChanged();
                    }
                });
                PromptDialog dialog = builder.build();
                dialog.show();
                break;
            case R.id.tv_cut_diy:
                // Opens HomeActivity, then sends a SubjectEvent tagged "diy_tag" with page 2, and
                // reports the click to LogReportManager.
                startActivity(new Intent(getActivity(), HomeActivity.class));
                SubjectEvent subjectEvent = new SubjectEvent();
                subjectEvent.setTag("diy_tag");
                subjectEvent.setPage(2);
                RxBus.getInstance().send(subjectEvent);
                LogReportManager.getInstance().reportLog("click_make_diy_ring", "我的DIY页");
                break;
        }
    }


}
