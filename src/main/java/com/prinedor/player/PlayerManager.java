/*
 * Wraps one shared PlayerEngieImpl behind a lazily created singleton, which callers use to play,
 * pause, stop and reset rings. play(RingEntity) picks a source: the ring's own playUrl, a cached
 * file recorded in the ring database, or a URL fetched through GetFileUrlList. It hands that
 * source to play(url, id), which chooses WAV or MP3 for the engine. Engine callbacks reach caller
 * listeners through the inner adapter classes, so listeners can be swapped at any time, and a
 * completed buffer whose file exists is saved to the database for later plays. A phone-state
 * listener pauses playback during calls and resumes it afterwards through the static
 * UPDATE_PLAY_STOP_STATE flag.
 */
package com.prinedor.player;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.prinedor.R;
import com.prinedor.data.cache.FileManager;
import com.prinedor.data.db.dao.RingEntityDao;
import com.prinedor.data.entity.DataEntity;
import com.prinedor.data.entity.FileUrlEntity;
import com.prinedor.data.entity.RingEntity;
import com.prinedor.manager.DBManager;
import com.prinedor.usecase.GetFileUrlList;
import com.prinedor.util.Constant;
import com.prinedor.util.LogUtil;
import com.prinedor.util.NetWorkUtils;
import com.prinedor.util.SPUtils;
import com.prinedor.util.UIUtils;

import io.reactivex.observers.DisposableObserver;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

/**
 * 播放器管理类，对PlayerEngieImpl进行封装。
 */
public class PlayerManager {

    /**
     * Created once in the constructor with the cache directory; every playback method below
     * delegates to it.
     */
    private  PlayerEngieImpl playerEngie;
    /**
     * Set by getInstance() on first use; all callers share this one manager and its listeners.
     */
    private static PlayerManager instance;


    /**
     * Caller-supplied listeners, each possibly null; the adapters and the download callback check
     * for null, so an unset listener just drops its events.
     */
    private OnPlayListener mOnPlayListener;
    private OnBufferListener mOnBufferListener;
    private OnDownListener mOnDownListener;

    private AudioManager mAudioManager;

    /**
     * The ring most recently passed to play(RingEntity); play(url, id), the URL response check and
     * the reset log all read it.
     */
    private RingEntity ringEntity;

    private PlayerManager() {
        playerEngie = new PlayerEngieImpl(FileManager.getInstance().getCachePath());

        // Instance field initializers run before the constructor body wherever they appear in the
        // class, so mTelephonyManager and mPhoneStateListener, declared further down, are already
        // set here.
        mTelephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);

        // The adapters are registered once and read the listener fields on every event, so the
        // setters below take effect without touching the engine.
        playerEngie.setOnPlayListener(new OnPlayListenerImpl());
        playerEngie.setOnBufferListener(new OnBufferListenerImpl());
        playerEngie.setOnDownListener(new OnDownListener() {
            @Override
            public void inProgress(float progress, long max, int done) {
                if(mOnDownListener!=null){
                    mOnDownListener.inProgress(progress,max,done);
                }
            }
        });
        if (mAudioManager == null) {
            mAudioManager = (AudioManager) UIUtils.getContext().getSystemService(Context.AUDIO_SERVICE);
        }
    }

    public static PlayerManager getInstance() {
        if (instance == null) {
            synchronized (PlayerManager.class) {
                // The second check inside the lock keeps a thread that waited on the lock from
                // building a second manager.
                if (instance == null) {
                    instance = new PlayerManager();
                }
            }
        }
        return instance;
    }


    /**
     * Resolution order: a non-empty playUrl is used directly. Otherwise a database row with the
     * same ringid is tried, and otherwise a URL is requested. A non-empty playUrl that is neither
     * under the external storage root nor "http" plays nothing.
     */
    public void play(RingEntity ringEntity){
        LogUtil.e("ringlistview player","Play onComplete: playerEngie.isPlaying()="+ playerEngie.isPlaying());
        // Stored before any branch, so a later call replaces the ring that a pending URL request
        // compares against.
        this.ringEntity = ringEntity;
        String playUrl = ringEntity.getPlayUrl();
        if (TextUtils.isEmpty(playUrl)) {
            // Looks up a previously cached copy by ringid; rows get there through
            // OnBufferListenerImpl.onComplete.
            List<RingEntity> ringEntities = DBManager.getInstance().getDaoSession(true).getRingEntityDao().queryBuilder().where(RingEntityDao.Properties.Ringid.eq(this.ringEntity.getRingid())).list();
            // Exactly one match is required; zero or several rows, or a recorded file that no
            // longer exists, fall through to the network path.
            if (ringEntities != null && ringEntities.size() == 1) {
                String path = ringEntities.get(0).getPlayUrl();
                File file = new File(path);
                if (file.exists()) {
                    this.ringEntity.setPlayUrl(path);
                    play(path,this.ringEntity.getRingid());
                    return;
                }
            }

            // With "allow playing on mobile network" off (wifi_network stored true), nothing is
            // fetched off wifi; the user is told why.
            if (SPUtils.getBooleanValue(SPUtils.ONLY_USE_WIFI_NETWORK) && NetWorkUtils.getNetworkType() != NetWorkUtils.NETWORK_WIFI) {
                UIUtils.showToast("当前非Wi-Fi环境，继续播放会消耗流量");
                return;
            }
            // Network types 11 and 12 only add a loading toast; the request still goes ahead.
            if(NetWorkUtils.getNetworkType()==11||NetWorkUtils.getNetworkType()==12){
                UIUtils.showToast(R.string.loading_data);
            }

            final RingEntity requestedRing = ringEntity;
            // The request is keyed by source and by ringid when getPlayurl() is empty, otherwise
            // by reringid; only the first URL in the reply is used, and an empty list plays
            // nothing and shows nothing.
            new GetFileUrlList().execute(new DisposableObserver<DataEntity<FileUrlEntity>>() {
                @Override
                public void onNext(DataEntity<FileUrlEntity> entity) {
                    List<FileUrlEntity> urlEntities = entity.getList();
                    if (urlEntities != null && urlEntities.size() > 0) {
                        FileUrlEntity fileUrlEntity = urlEntities.get(0);
                        String url = fileUrlEntity.getUrl();
                        // The URL plays only if the ring that started the request is still the
                        // current one when the response arrives.
                        RingEntity ringEntity = PlayerManager.this.ringEntity;
                        if (ringEntity == requestedRing) {
                            play(url,ringEntity.getRingid());
                        }
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // A failed request only shows a toast; no engine call is made.
                    UIUtils.showToast(R.string.load_data_error);
                }

                @Override
                public void onComplete() {

                }
            }, GetFileUrlList.Params.params(ringEntity.getSource(), TextUtils.isEmpty(ringEntity.getPlayurl()) ? ringEntity.getRingid() : ringEntity.getReringid()));
        } else {
            // The app's own cache lies under the external storage root, which is "/storage/..." on a
            // device; a file cached there is played from that path.
            if (playUrl.startsWith("/storage") || playUrl.startsWith(Constant.Path.RootPath)) {
                play(playUrl,this.ringEntity.getRingid());
            } else if (playUrl.startsWith("http")) {
                play(playUrl,this.ringEntity.getRingid());
            }
        }
    }


    /**
     * 播放指定的URL的RING
     */
    public void play(String url,String id) {
        // The ring id becomes the engine's file name.
        playerEngie.setFileName(id);
        playerEngie.setPlayUrl(url);

        PlayerEngieImpl.AudioType audioType = PlayerEngieImpl.AudioType.UNKNOWN;
        // Reads this.ringEntity, so play(RingEntity) must have run first or this throws
        // NullPointerException. sourcetype 1 picks WAV before source is checked; otherwise source
        // 2 or 5 picks WAV and any other source MP3. Example: sourcetype 0 with source 5 gives
        // WAV, sourcetype 0 with source 3 gives MP3.
        if(ringEntity.getSourcetype() ==1)
            audioType = PlayerEngieImpl.AudioType.WAV;
        else if(ringEntity.getSource()==2||ringEntity.getSource()==5)
            audioType = PlayerEngieImpl.AudioType.WAV;
        else
            audioType = PlayerEngieImpl.AudioType.MP3;

        playerEngie.setAudioType(audioType);
        playerEngie.setRingEntity(ringEntity);
        playerEngie.play();
    }

    /**
     * Plays a URL as WAV without setting a file name or ring entity on the engine.
     */
    public void play(String url) {
        playerEngie.setPlayUrl(url);

        PlayerEngieImpl.AudioType audioType = PlayerEngieImpl.AudioType.UNKNOWN;
        audioType = PlayerEngieImpl.AudioType.WAV;

        playerEngie.setAudioType(audioType);
        playerEngie.play();
    }

    public  void pause() {
        playerEngie.pause();
    }

    public void stop() {
        playerEngie.stop();
    }

    public void reset() {
        playerEngie.reset();
    }

    public boolean isPlaying() {
        return playerEngie.isPlaying();
    }

    public void setBufferListener(OnBufferListener onBufferListener){
        this.mOnBufferListener = onBufferListener;
    }

    public  void setPlayListener(OnPlayListener onPlayListener){
        this.mOnPlayListener = onPlayListener;
    }

    public void setDownListener(OnDownListener onDownListener){
        this.mOnDownListener = onDownListener;
    }


    /**
     * Forwards each engine play event unchanged to mOnPlayListener, dropping it when none is set;
     * onReset also logs the current ring's name.
     */
    public class OnPlayListenerImpl implements OnPlayListener {
        @Override
        public void onPrepared(RingEntity ringEntity) {
            if(mOnPlayListener!=null){
                mOnPlayListener.onPrepared(ringEntity);
            }
        }

        @Override
        public void onStart() {
            if(mOnPlayListener!=null){
                mOnPlayListener.onStart();
            }
        }

        @Override
        public void onStop() {
            LogUtil.e("playermanager","OnPlayListenerImpl onStop==");
            if(mOnPlayListener!=null){
                mOnPlayListener.onStop();
            }
        }

        @Override
        public void onReset() {
            if(ringEntity!=null){
                LogUtil.e("playermanager","OnPlayListenerImpl onReset=="+ringEntity.getName());
            }
            if(mOnPlayListener!=null){
                mOnPlayListener.onReset();
            }
        }

        @Override
        public void onComplete() {
            LogUtil.e("player manager","OnPlayListenerImpl onComplete==");
            if(mOnPlayListener!=null){
                mOnPlayListener.onComplete();
            }
        }

        @Override
        public void onError(Throwable error) {
            LogUtil.e("playermanager","OnPlayListenerImpl onError=="+error.getMessage());
            if(mOnPlayListener!=null){
                mOnPlayListener.onError(error);
            }
        }

        @Override
        public void inProgress(float progress, long max, int done) {
            if (mOnPlayListener != null) {
                mOnPlayListener.inProgress(progress, max, done);
            }
        }
    }

    /**
     * Forwards buffer events to mOnBufferListener; on completion it first records the ring in the
     * database.
     */
    public class OnBufferListenerImpl implements OnBufferListener {

        @Override
        public void onPrepared(RingEntity ringEntity) {
            LogUtil.e("player","OnBufferListenerImpl onPrepared==ringEntity:"+ringEntity);
            if(mOnBufferListener!=null){
                mOnBufferListener.onPrepared(ringEntity);
            }
        }

        @Override
        public void onStart() {
            LogUtil.e("player","OnBufferListenerImpl onStart==");
            if(mOnBufferListener!=null){
                mOnBufferListener.onStart();
            }
        }

        @Override
        public void onBuffering(long current, long total) {
            if(mOnBufferListener!=null){
                mOnBufferListener.onBuffering(current,total);
            }
        }

        @Override
        public void onComplete(RingEntity ringEntity) {
            LogUtil.e("player","OnBufferListenerImpl onComplete=="+ringEntity);
            if(ringEntity!=null){
                String path = ringEntity.getPlayUrl();
                // Only a ring whose playUrl names an existing file is stored, and insertOrReplace
                // overwrites a row with the same key; this is the row play(RingEntity) later finds
                // by ringid when its playUrl is empty.
                if(!TextUtils.isEmpty(path)&&new File(path).exists()){
                    DBManager.getInstance().getDaoSession(false).getRingEntityDao().insertOrReplace(ringEntity);
                }
            }

            if(mOnBufferListener!=null){
                mOnBufferListener.onComplete(ringEntity);
            }
        }

        @Override
        public void onError(Throwable error) {
            LogUtil.e("player","OnBufferListenerImpl onError=="+error.getMessage());
            if(mOnBufferListener!=null){
                mOnBufferListener.onError(error);
            }
        }
    }

    /**
     * Ringing and off-hook both pause the engine but set UPDATE_PLAY_STOP_STATE only when it was
     * playing; idle resumes only when the flag is set, then clears it. Example: a ring is playing
     * when a call comes in, so the flag becomes true and playback pauses; answering reaches
     * off-hook with nothing playing, which leaves the flag true; hanging up reaches idle, playback
     * resumes and the flag returns to false. With nothing playing before the call, idle resumes
     * nothing.
     */
    private PhoneStateListener mPhoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            if (state == TelephonyManager.CALL_STATE_IDLE) { //空闲
                if (playerEngie != null && PlayerManager.UPDATE_PLAY_STOP_STATE) {
                    playerEngie.play();
                    PlayerManager.UPDATE_PLAY_STOP_STATE = false;
                }
            } else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {// 摘机（拨打电话）
                if (playerEngie != null) {
                    if (playerEngie.isPlaying()) {
                        PlayerManager.UPDATE_PLAY_STOP_STATE = true;
                    }
                    playerEngie.pause();
                }
            } else if (state == TelephonyManager.CALL_STATE_RINGING) { //来电及通话未接
                if (playerEngie != null) {
                    if (playerEngie.isPlaying()) {
                        PlayerManager.UPDATE_PLAY_STOP_STATE = true;
                    }
                    playerEngie.pause();
                }
            }
        }
    };

    /**
     * Set before the constructor body runs, which registers mPhoneStateListener with it.
     */
    private TelephonyManager mTelephonyManager =  (TelephonyManager) UIUtils.getContext().getSystemService(Context.TELEPHONY_SERVICE);

    /**
     * Static and public, so the flag outlives any single call and any class can change it; the
     * listener sets it only while a playback paused by a call waits to resume.
     */
    public static boolean UPDATE_PLAY_STOP_STATE = false;

    public RingEntity getRingEntity() {
        return ringEntity;
    }

    /**
     * Returns the file's length in milliseconds as MediaPlayer reports it after a synchronous
     * prepare; an empty url, a missing file or any IOException returns 0.
     */
    public static long getDuration(Context context, String url){
        int duration =0;
        if(!TextUtils.isEmpty(url)){
            try {
                FileInputStream fileInputStream = new FileInputStream(new File(url));
                MediaPlayer mp = new MediaPlayer();
                mp.setDataSource(fileInputStream.getFD());
                mp.prepare();
                duration = mp.getDuration();
                mp.release();
                fileInputStream.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return duration;
    }

}
