/*
 * Reads the device's music tracks from the media store into a list of MusicEntity objects.
 * getMesicData2 wraps the private queryMusic in an Observable, so the query runs on an io thread
 * and the list is delivered on the main thread. Nothing is queried until the Observable is
 * subscribed.
 */
package com.prinedor.util;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.prinedor.data.entity.MusicEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 本地音乐扫描
 */
public class MusicUtils {

    /**
     * 查询媒体库中的歌曲，在io线程查询，主线程返回
     */
    public static Observable<List<MusicEntity>> getMesicData2(Context context) {
        // The deferred Callable captures only the application context, never the caller's Context,
        // which may be an activity.
        final Context appContext = context.getApplicationContext();
        return Observable.fromCallable(new Callable<List<MusicEntity>>() {
            @Override
            public List<MusicEntity> call() {
                return queryMusic(appContext);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    private static List<MusicEntity> queryMusic(Context context) {
        List<MusicEntity> list = new ArrayList<>();
        String[] projection = {MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.DATA};
        // Only rows whose IS_MUSIC equals 1 are selected, in the store's default order. The
        // projection order fixes the column indexes 0, 1 and 2 read below.
        Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection,
                MediaStore.Audio.Media.IS_MUSIC + "=?", new String[]{"1"}, MediaStore.Audio.Media.DEFAULT_SORT_ORDER);
        // A null cursor yields an empty list instead of an error.
        if (cursor == null) {
            return list;
        }
        try {
            while (cursor.moveToNext()) {
                MusicEntity entity = new MusicEntity();
                entity.setSong(cursor.getString(0));
                entity.setSinger(cursor.getString(1));
                entity.setPath(cursor.getString(2));
                list.add(entity);
            }
        } finally {
            cursor.close();
        }
        return list;
    }
}
