package com.prinedor.player.audioinfo;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.DecimalFormat;

/**
 * The constructor opens the file and calls parseAudio() before any subclass field initializer
 * runs. Fields set during parsing must therefore have no initializer, or they are overwritten. If
 * opening or parsing fails, the file is closed and the constructor throws. close() releases it.
 */
public abstract class AudioInfo {

    protected long playLength;

    protected  long fileLength;//文件长度

    protected RandomAccessFile file;

    protected String path;

    public AudioInfo(String filePath, long playLength) throws IOException {
        this.playLength = playLength;
        this.path = filePath;
        try {
            file = new RandomAccessFile(filePath, "r");
            fileLength = file.length();
            parseAudio();
        } catch (IOException e) {
            e.printStackTrace();
            if (file != null) {
                file.close();
            }
            throw e;
        }
    }

    public void close() throws IOException {
        file.close();
    }

    public abstract void parseAudio() throws IOException ;

    /**
     * This replaces playLength, the byte count treated as playable, before recomputing.
     */
    public float getDuration(long duration) {
        playLength = duration;
        return computeDuration();
    }

    protected abstract float computeDuration();

    /**
     * For example, 3.14159 formats to "3.14" and parses back to 3.14.
     */
    protected float roundToTwoDecimals(float number) {
        DecimalFormat format = new DecimalFormat("#.00");
        return Float.parseFloat(format.format(number));
    }

    public String getPath() {
        return path;
    }
}
