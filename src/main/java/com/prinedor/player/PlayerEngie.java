/*
 * Playback control contract: play, pause, stop, reset, and a query for whether playing.
 */
package com.prinedor.player;

public interface PlayerEngie {
    void play();

    void pause();

    boolean isPlaying();

    void stop();

    void reset();
}
