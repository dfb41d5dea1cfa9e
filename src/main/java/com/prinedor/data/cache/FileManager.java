/*
 * Hands out paths of folders under the Constant.Path locations and creates each folder with mkdirs
 * when it is missing, so callers can write into the returned path at once. The singleton holds no
 * state.
 */
package com.prinedor.data.cache;

import com.prinedor.util.Constant;

import java.io.File;

/**
 * The app's folders on external storage; each is created when asked for.
 */
public class FileManager {
    private static final String IMG_CACHE_PATH = Constant.Path.DEFAULT_DATA_CACHEPATH + "/IMG";

    private static FileManager instance;

    public static FileManager getInstance() {
        if (instance == null) {
            synchronized (FileManager.class) {
                if (instance == null) {
                    instance = new FileManager();
                }
            }
        }
        return instance;
    }

    public String getMusicPath() {
        return makeDir(Constant.Path.DEFAULT_DATA_MUSICPATH);
    }

    /**
     * Ends with a separator: callers append file names directly.
     */
    public String getCachePath() {
        return makeDir(Constant.Path.DEFAULT_DATA_CACHEPATH) + File.separator;
    }

    public String getImgCachePath() {
        return makeDir(IMG_CACHE_PATH);
    }

    /**
     * Returns the path as given even when mkdirs fails, so a caller only finds a missing folder
     * when it writes.
     */
    private String makeDir(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return path;
    }
}
