/*
 * Lists audio found on the device and plays it on tap through the shared PlayerManager. initView
 * stacks a list view and a scan prompt inside one FrameLayout. A stored "musicData" flag decides
 * whether to query for music right away, and the scan button runs the same query on demand. Each
 * accepted result replaces the list and the adapter and swaps the prompt for the list. The item
 * click handler and the player listener keep the tapped row, the remembered musicEntity and the
 * adapter's play state in step. Playback stops when the page becomes invisible or when a
 * LocalMusicFragment signal arrives on RxBus.
 */
package com.prinedor.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.prinedor.R;
import com.prinedor.adapter.NativeMusiclistAdapter;
import com.prinedor.data.entity.MusicEntity;
import com.prinedor.data.entity.RingEntity;
import com.prinedor.event.RxBus;
import com.prinedor.player.OnPlayListener;
import com.prinedor.player.PlayerManager;
import com.prinedor.util.MusicUtils;
import com.prinedor.util.SPUtils;
import com.prinedor.util.UIUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;

public class LocalMusicFragment extends Fragment implements View.OnClickListener {
    private FrameLayout fl_native_music;
    private View native_ring_list_view;
    private View scan_ring_list_view;
    private ListView lv_native_ringlist;
    private TextView tv_scan;
    private List<MusicEntity> list;
    NativeMusiclistAdapter musicAdapter;
    /**
     * Holds the entry last started by a tap; its song is compared so that a second tap on the same
     * row stops playback. It starts as an empty MusicEntity, so the first comparison has an object
     * to compare against.
     */
    private MusicEntity musicEntity;
    private PlayerManager manager;
    private Disposable busDisposable;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_nativemusic, null);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
    }

    private void initView() {
        fl_native_music = (FrameLayout)getActivity().findViewById(R.id.fl_native_music);
        native_ring_list_view = LayoutInflater.from(getActivity()).inflate(R.layout.native_ring_list,null);
        scan_ring_list_view = LayoutInflater.from(getActivity()).inflate(R.layout.scan_ring_list, null);
        tv_scan = (TextView)scan_ring_list_view.findViewById(R.id.tv_scan);

        // Both views are added to the same frame, and their visibility decides which one is shown.
        fl_native_music.addView(native_ring_list_view);
        fl_native_music.addView(scan_ring_list_view);
        lv_native_ringlist = (ListView) native_ring_list_view.findViewById(R.id.lv_native_ringlist);
        musicEntity = new MusicEntity();
        manager = PlayerManager.getInstance();

        // The flag is written true only after a query has returned at least one item, so if no
        // query has yet found music, the list stays hidden until the scan button is used.
        if(SPUtils.getBooleanValue("musicData")){
            MusicUtils.getMesicData2(getContext()).subscribe(new Consumer<List<MusicEntity>>() {
                @Override
                public void accept(List<MusicEntity> musicList) throws Exception {
                    // An empty result changes nothing, so the flag stays true and the next start
                    // queries again.
                    if(musicList.size() != 0) {
                        SPUtils.putBooleanValue("musicData", musicList.size() > 0);
                        list = musicList;
                        native_ring_list_view.setVisibility(View.VISIBLE);
                        scan_ring_list_view.setVisibility(View.GONE);
                        musicAdapter = new NativeMusiclistAdapter(getActivity(), musicList, RingFragment.RING_TYPE, true);
                        lv_native_ringlist.setAdapter(musicAdapter);
                    }
                }
            });
        }else{
            native_ring_list_view.setVisibility(View.GONE);
        }
        tv_scan.setOnClickListener(this);
        lv_native_ringlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // A tap on the song that is currently playing stops it; any other tap plays the
                // tapped file and remembers it. For example, tapping row 2 plays it, tapping row 2
                // again while it plays stops it, and tapping row 5 then plays row 5.
                if (manager.isPlaying() && list.get(position).getSong().equals(musicEntity.getSong())) {
                    manager.stop();
                } else {
                    manager.play(list.get(position).getPath());
                    musicEntity = list.get(position);
                }
                // Afterwards exactly one row is marked "1", even when playback was just stopped,
                // and the adapter redraws using the player's current state.
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).setState("0");
                }
                list.get(position).setState("1");
                musicAdapter.updataView(manager.isPlaying());

            }
        });
        // onSubscribe stores the subscription in busDisposable so that onDestroy can dispose it.
        RxBus.getInstance().toObservable(LocalMusicFragment.class).subscribe(new Observer<LocalMusicFragment>() {
            @Override
            public void onSubscribe(Disposable d) {
                busDisposable = d;
            }

            @Override
            public void onNext(LocalMusicFragment tabEntity) {
                if (manager != null && manager.isPlaying()) {
                    manager.stop();
                }

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });

        // Installs this fragment's listener on the shared singleton player; on completion and on
        // error the adapter redraws using the player's current state.
        manager.setPlayListener(new OnPlayListener() {
            @Override
            public void onPrepared(RingEntity ringEntity) {

            }

            @Override
            public void inProgress(float percent, long currentPosition, int bufferPercent) {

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
                musicAdapter.updataView(manager.isPlaying());
            }

            @Override
            public void onError(Throwable e) {
                UIUtils.showToast("播放失败,换一首试下吧!");
                musicAdapter.updataView(manager.isPlaying());
            }
        });
    }

    @Override
    public void onDestroy() {
        if (busDisposable != null) {
            busDisposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only the change to hidden matters, and becoming visible does nothing; the adapter check
        // covers the case where no list was ever loaded.
        if (!isVisibleToUser) {
            if (manager != null && manager.isPlaying()) {
                manager.stop();
                if (musicAdapter != null) {
                    musicAdapter.updataView(false);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_scan:
                MusicUtils.getMesicData2(getContext()).subscribe(new Consumer<List<MusicEntity>>() {
                    @Override
                    public void accept(List<MusicEntity> musicList) throws Exception {
                        // A null result shows a toast. A non-null empty list stores false in the
                        // flag, yet the list view still replaces the scan prompt.
                        if (musicList != null) {
                            SPUtils.putBooleanValue("musicData", musicList.size() > 0);
                            list = musicList;
                            native_ring_list_view.setVisibility(View.VISIBLE);
                            scan_ring_list_view.setVisibility(View.GONE);
                            musicAdapter = new NativeMusiclistAdapter(getActivity(), musicList, RingFragment.RING_TYPE, true);
                            lv_native_ringlist.setAdapter(musicAdapter);
                        } else {
                            UIUtils.showToast("未检测到本地音乐！");
                        }
                    }
                });
                break;
        }
    }

}
