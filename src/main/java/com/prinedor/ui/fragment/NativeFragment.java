/*
 * Lists music found on the device and plays a tapped track through the shared PlayerManager. Two
 * layouts are stacked in one FrameLayout, the track list and a scan prompt, and a stored
 * "musicData" flag decides at start whether tracks load at once or the list stays hidden until the
 * user taps scan. Both loading paths assign musicData and the adapter together and then bind the
 * adapter, so item taps only occur after both are set. Playback is reset when the page is hidden
 * or the fragment is destroyed.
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
import com.prinedor.player.OnPlayListener;
import com.prinedor.player.PlayerManager;
import com.prinedor.util.MusicUtils;
import com.prinedor.util.SPUtils;
import com.prinedor.util.UIUtils;

import io.reactivex.functions.Consumer;

import java.util.List;

public class NativeFragment extends Fragment implements View.OnClickListener {
    private FrameLayout fl_native_music;
    private ListView lv_native_ringlist;
    private View native_ring_list_view;
    private View scan_ring_list_view;
    private TextView tv_scan;
    private NativeMusiclistAdapter adapter;
    /**
     * Tracks shown by the adapter; tap handling indexes into it by list position.
     */
    private List<MusicEntity> musicData;
    /**
     * Last track started by a tap, compared by song to decide whether a second tap resets
     * playback; it starts empty so the first comparison has an object to read.
     */
    private MusicEntity musicEntity;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
       View view=inflater.inflate(R.layout.frag_nativemusic, null);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
    }

    private void initView() {
        fl_native_music = getActivity().findViewById(R.id.fl_native_music);
        // Both layouts are inflated here and added to fl_native_music, and their visibility alone
        // decides which one shows.
        native_ring_list_view = LayoutInflater.from(getActivity()).inflate(R.layout.native_ring_list, null);
        scan_ring_list_view = LayoutInflater.from(getActivity()).inflate(R.layout.scan_ring_list, null);
        tv_scan = scan_ring_list_view.findViewById(R.id.tv_scan);
        fl_native_music.addView(native_ring_list_view);
        fl_native_music.addView(scan_ring_list_view);
        lv_native_ringlist = native_ring_list_view.findViewById(R.id.lv_native_ringlist);
        musicEntity = new MusicEntity();
        // Both loaders write this flag as whether their load found any tracks; when it is true,
        // tracks are reloaded without a scan tap.
        if (SPUtils.getBooleanValue("musicData")) {
            MusicUtils.getMesicData2(getContext())
                    .subscribe(new Consumer<List<MusicEntity>>() {
                        @Override
                        public void accept(List<MusicEntity> list) throws Exception {
                            // An empty result returns before any view change, so the adapter stays
                            // unset; past this check the size is non-zero, so the flag is
                            // rewritten as true.
                            if (list.size() == 0) {
                                return;
                            }
                           SPUtils.putBooleanValue("musicData",list.size()>0);
                            musicData = list;
                            native_ring_list_view.setVisibility(View.VISIBLE);
                            scan_ring_list_view.setVisibility(View.GONE);
                            adapter = new NativeMusiclistAdapter(getActivity(), list,
                                    RingFragment.RING_TYPE,false);
                            lv_native_ringlist.setAdapter(adapter);
                        }
                    });
        } else {
            // With the flag false the list view is hidden, leaving the scan prompt to show.
            native_ring_list_view.setVisibility(View.GONE);
        }

        tv_scan.setOnClickListener(this);

        lv_native_ringlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping the track that is playing, matched by song, resets the player; any other
                // tap plays its path and remembers the track.
                if (PlayerManager.getInstance().isPlaying() && musicData.get(position).getSong().equals(musicEntity.getSong())) {
                    PlayerManager.getInstance().reset();
                } else {
                    PlayerManager.getInstance().play(musicData.get(position).getPath());
                    musicEntity = musicData.get(position);
                }
                // Only the tapped track keeps state "1"; the adapter then redraws using whether
                // the player is now playing.
                for (int i = 0; i < musicData.size(); i++) {
                    musicData.get(i).setState("0");
                }
                musicData.get(position).setState("1");
                adapter.updataView(PlayerManager.getInstance().isPlaying());
            }
        });

        // Registers on the shared PlayerManager instance; only completion is handled, clearing the
        // playing indicator once the adapter exists.
        PlayerManager.getInstance().setPlayListener(new OnPlayListener() {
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
                if (adapter != null) {
                    adapter.updataView(false);
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onPrepared(RingEntity model) {

            }

            @Override
            public void inProgress(float percent, long currentDuration, int duration) {

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resets only while something plays and the list was loaded, then clears the indicator.
        if (PlayerManager.getInstance().isPlaying() && adapter!=null) {
            PlayerManager.getInstance().reset();
            adapter.updataView(false);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Hiding the page does the same reset, so a track stops once this page is no longer
        // visible.
        if (!isVisibleToUser && PlayerManager.getInstance().isPlaying() && adapter!=null) {
            PlayerManager.getInstance().reset();
            adapter.updataView(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_scan:
                MusicUtils.getMesicData2(getContext())
                        .subscribe(new Consumer<List<MusicEntity>>() {
                            @Override
                            public void accept(List<MusicEntity> list) throws Exception {
                                // A non-null result, even an empty one, replaces the list and
                                // swaps the scan prompt for it, storing whether any tracks were
                                // found; only a null result shows the toast.
                                if (list != null) {

                                    SPUtils.putBooleanValue("musicData",list.size()>0);
                                    musicData = list;
                                    native_ring_list_view.setVisibility(View.VISIBLE);
                                    scan_ring_list_view.setVisibility(View.GONE);
                                    adapter = new NativeMusiclistAdapter(getActivity(), list,
                                            RingFragment.RING_TYPE,false);
                                    lv_native_ringlist.setAdapter(adapter);
                                } else {
                                    UIUtils.showToast("未检测到本地音乐！");
                                }

                            }
                        });
                break;

        }
    }
}
