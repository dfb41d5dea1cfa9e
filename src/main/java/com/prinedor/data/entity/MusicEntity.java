/*
 * Mutable record of one local track: song, singer, file path and a play-state flag stored as a
 * String.
 */
package com.prinedor.data.entity;

/**
 * 本地音乐实体类
 */
public class MusicEntity {
    private String song;
    private String singer;
    /**
     * Absolute file path.
     */
    private String path;
    /**
     * "1" for the row being played, "0" otherwise.
     */
    private String state;

    public String getSong() {
        return song;
    }

    public void setSong(String song) {
        this.song = song;
    }

    public String getSinger() {
        return singer;
    }

    public void setSinger(String singer) {
        this.singer = singer;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getState() {
        return state;
    }

    /**
     * Takes any String; compare state as text with "1" or "0", since it is not an int and nothing
     * checks it.
     */
    public void setState(String state) {
        this.state = state;
    }
}
