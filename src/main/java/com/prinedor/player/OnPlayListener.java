/*
 * Playback callbacks: start, stop, reset, progress with total and position, completion, error and
 * readiness.
 */
package com.prinedor.player;

import com.prinedor.data.entity.RingEntity;

public interface OnPlayListener {
    void onStart();
    void onStop();
    void onReset();
    void inProgress(float progress,long total,int postion);
    void onComplete();
    void onError(Throwable throwable);
    void onPrepared(RingEntity entity);
}
