/*
 * Callbacks for loading a ring: start, buffering progress by id, completion, error and readiness.
 */
package com.prinedor.player;

import com.prinedor.data.entity.RingEntity;

public interface OnBufferListener {
    void onStart();
    void onBuffering(long id,long progress);
    void onComplete(RingEntity ringEntity);
    void onError(Throwable throwable);
    void onPrepared(RingEntity entity);
}
