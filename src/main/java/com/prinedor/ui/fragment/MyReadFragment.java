/*
 * Shows saved entries loaded from DiyDao as a list that plays an entry on tap and, in an edit
 * mode, lets the user select entries and delete their files and database rows. onActivityCreated
 * looks up the views, loads and reverses the list, and installs the item listener, a PlayerManager
 * listener and a DiyEvent subscription only when the list is non-empty. The RxBus event turns edit
 * mode on or off through select_state and the bottom bar rl_dialog. Selection and play flags are
 * set on the shared entities, and the adapter is refreshed afterwards. Hiding the page, pausing or
 * destroying the view stops playback.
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

public class MyReadFragment extends Fragment implements View.OnClickListener {
    private ListView lv_read_list;
    private TextView tv_all_select;
    private RelativeLayout rl_dialog;
    private TextView tv_delete;
    /**
     * Backing data for DiylistAdapter; the adapter is built on this list, so flag changes on its
     * entries show after the next adapter refresh.
     */
    private List<com.prinedor.data.entity.SaveRingEntity> list;
    private DiyDao diyDao;
    private DiylistAdapter diylistAdapter;
    private LinearLayout ll_null;
    /**
     * True while edit mode is on; item taps then toggle selection instead of playing.
     */
    private Boolean select_state = false;
    private TextView tv_read_diy;
    private Boolean isCreate=false;
    private PlayerManager playerManager;
    private Disposable diyDisposable;
    /**
     * Last entry started by a tap, compared by name to decide whether a second tap stops playback;
     * it starts as an empty entity so the first comparison has an object to read.
     */
    private com.prinedor.data.entity.SaveRingEntity SaveRingEntity;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_read, null, false);
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isCreate=true;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are looked up through the activity's view hierarchy, which holds this fragment's
        // layout once the activity is created.
        lv_read_list = getActivity().findViewById(R.id.lv_read_list);
        tv_all_select = getActivity().findViewById(R.id.tv_all_select);
        rl_dialog = getActivity().findViewById(R.id.rl_dialog);
        tv_delete = getActivity().findViewById(R.id.tv_delete);
        ll_null = getActivity().findViewById(R.id.ll_read_null);
        tv_read_diy = getActivity().findViewById(R.id.tv_read_diy);
        tv_all_select.setOnClickListener(this);
        tv_delete.setOnClickListener(this);

        tv_read_diy.setOnClickListener(this);
        diyDao = new DiyDao(getContext());
        SaveRingEntity = new com.prinedor.data.entity.SaveRingEntity();
        playerManager = PlayerManager.getInstance();
        list = diyDao.getList("1");
        // With no entries only the empty view is shown, and the method returns before the adapter,
        // the listeners and the DiyEvent subscription exist, so diylistAdapter and diyDisposable
        // stay null in that case.
        if (list == null || list.size() == 0) {
            ll_null.setVisibility(View.VISIBLE);
            return;
        }
        // Reverses in place the order returned by getList("1") before the list is handed to the
        // adapter.
        Collections.reverse(list);
        diylistAdapter = new DiylistAdapter(list, getContext(), false, 0);
        lv_read_list.setAdapter(diylistAdapter);

        lv_read_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In edit mode a tap toggles that entry's selection and refreshes the delete and
                // select-all buttons instead of playing.
                if (select_state) {

                    list.get(position).setSelect(!list.get(position).getSelect());
                    tv_delete.setTextColor(list.get(position).getSelect() ? getResources().getColor(R.color.mine_tab_color) : getResources().getColor(R.color.ring_name));
                    int i = position - lv_read_list.getFirstVisiblePosition();
                    if (i >= 0) {
                        View vChild = lv_read_list.getChildAt(i);
                        diylistAdapter.updateView(true,false);
                    }

                    // Ends with the delete button enabled and highlighted if any entry is
                    // selected, and disabled otherwise: the first selected entry breaks out of the
                    // loop, and each unselected entry before it resets the button.
                    for (com.prinedor.data.entity.SaveRingEntity m : list) {
                        if (m.getSelect()) {
                            tv_delete.setEnabled(true);
                            tv_delete.setTextColor(getResources().getColor(R.color.mine_tab_color));
                            break;
                        }
                        tv_delete.setTextColor(getResources().getColor(R.color.ring_name));
                        tv_delete.setEnabled(false);

                    }

                    // Any single toggle clears the select-all state, so the next select-all tap
                    // selects every entry again.
                    tv_all_select.setSelected(false);
                    tv_all_select.setText(tv_all_select.isSelected() ? "全不选" : "全选");

                    return;
                }
                // A tap on the entry that is playing, matched by name, stops it; any other tap
                // plays that entry's url and remembers the entry.
                if (playerManager.isPlaying() && list.get(position).getName().equals(SaveRingEntity.getName())) {
                    playerManager.stop();
                } else {
                    playerManager.play(list.get(position).getUrl());
                    SaveRingEntity = list.get(position);
                }
                // Only the tapped entry is marked "1"; the adapter then redraws using the player's
                // current playing state.
                for (int i =0; i<list.size(); i++){
                    list.get(i).setIsPlay("0");
                }
                list.get(position).setIsPlay("1");
                diylistAdapter.updateView(false,playerManager.isPlaying());
            }
        });
        playerManager.setPlayListener(new OnPlayListener() {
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
                // Redraws the play indicators once playback ends, using the player's state at that
                // moment.
                diylistAdapter.updateView(false,playerManager.isPlaying());
            }

            @Override
            public void onError(Throwable e) {
                // A failed play shows a toast and redraws the list with the player's current
                // state.
                UIUtils.showToast("播放失败,换一首试下吧!");
                diylistAdapter.updateView(false,playerManager.isPlaying());
            }

            @Override
            public void onPrepared( RingEntity model) {
            }

            @Override
            public void inProgress(float percent, long currentDuration, int duration) {
            }
        });

        // Edit mode is driven from outside by DiyEvent; the subscription handle is kept so
        // onDestroyView can dispose it and stop updates to views that are gone.
        RxBus.getInstance().toObservable(DiyEvent.class).subscribe(new Observer<DiyEvent>() {
            @Override
            public void onSubscribe(Disposable d) {
                diyDisposable = d;
            }

            @Override
            public void onNext(DiyEvent diyEvent) {
                // Any event stops playback first, so edit mode never starts with an entry playing.
                if (playerManager != null && playerManager.isPlaying()) {
                    playerManager.stop();
                }
                // Only an event with current item 1 and editing on enables edit mode here; any
                // other event takes the editing flag it carries, redraws the list and hides the
                // bottom bar.
                if (diyEvent.getCurrentItem() == 1 && diyEvent.getEditer()){
                    select_state = diyEvent.getEditer();
                    rl_dialog.setVisibility(View.VISIBLE);
                    diylistAdapter.updateView(true,false);
                    return;
                }
                if (list == null || list.size() == 0) {
                    ll_null.setVisibility(View.VISIBLE);

                }

                select_state = diyEvent.getEditer();
                diylistAdapter.updateView(false,false);
                rl_dialog.setVisibility(View.GONE);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser) {

            // The adapter check also covers calls before onActivityCreated or with an empty list;
            // rl_dialog is looked up before the adapter is created, so it is set whenever the
            // adapter is.
            if (diylistAdapter != null) {
                diylistAdapter.updateView(false,false);
                rl_dialog.setVisibility(View.GONE);
            }
            if (playerManager != null && playerManager.isPlaying()) {
                playerManager.stop();
            }

        }else {
            // Becoming visible always starts outside edit mode.
            select_state=false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (playerManager != null && playerManager.isPlaying()) {
            playerManager.stop();
            if (diylistAdapter != null) {
                diylistAdapter.updateView(false,false);
            }

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (diyDisposable != null) {
            diyDisposable.dispose();
            diyDisposable = null;
        }
        if (playerManager != null && playerManager.isPlaying()) {
            playerManager.stop();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_all_select:
                tv_all_select.setSelected(!tv_all_select.isSelected());
                // Select-all flips its own selected flag and copies it to every entry, so each tap
                // either selects all or clears all; the delete button follows the same flag.
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).setSelect(tv_all_select.isSelected());
                }
                diylistAdapter.notifyDataSetChanged();
                tv_all_select.setText(tv_all_select.isSelected() ? "全不选" : "全选");

                tv_delete.setEnabled(tv_all_select.isSelected());
                tv_delete.setTextColor(tv_all_select.isSelected() ? getResources().getColor(R.color.mine_tab_color) : getResources().getColor(R.color.ring_name));
                break;
            case R.id.tv_delete:
                PromptDialog.Builder builder = new PromptDialog.Builder(getContext());
                builder.setContent(UIUtils.getString(R.string.delete_read));
                builder.setRightButtonClickListener(new PromptDialog.RightButtonClickListener() {
                    @Override
                    public void onRightButtonClicked(View button) {
                        // Only entries whose file was actually deleted leave the database and the list
                        Iterator<com.prinedor.data.entity.SaveRingEntity> iterator = list.iterator();
                        // The iterator lets entries be removed while the list is walked; removing
                        // through the list itself here would throw
                        // ConcurrentModificationException.
                        while (iterator.hasNext()){
                            com.prinedor.data.entity.SaveRingEntity m = iterator.next();
                            if (m.getSelect()){
                                if (FileUtil.deleteFile(m.getUrl())) {
                                    diyDao.remove(m.getName());
                                    iterator.remove();
                                }
                            }
                        }
                        // When nothing is left the bottom bar is hidden, the empty view is shown
                        // and a new MyDiyActivity object is posted on RxBus.
                        if (list.size() == 0) {
                            rl_dialog.setVisibility(View.GONE);
                            ll_null.setVisibility(View.VISIBLE);
                            RxBus.getInstance().send(new MyDiyActivity());
                        }
                        tv_delete.setTextColor(getResources().getColor(R.color.ring_name));
                        diylistAdapter.notifyDataSetChanged();
                    }
                });
                builder.build().show();
                break;
            case R.id.tv_read_diy:
                // Opens HomeActivity, posts a SubjectEvent tagged "diy_tag" with page 2, then
                // reports the click.
                startActivity(new Intent(getActivity(), HomeActivity.class));
                SubjectEvent event = new SubjectEvent();
                event.setTag("diy_tag");
                event.setPage(2);
                RxBus.getInstance().send(event);
                LogReportManager.getInstance().reportLog("click_make_diy_ring");
                break;
        }
    }

}
