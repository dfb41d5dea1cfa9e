/*
 * Stores string values on disk, keyed by any string. Each key maps to one file in data_cache under
 * the app's cache directory, named by CommonUtils.toMd5 of the key's UTF-8 bytes, so keys of any
 * length or character become file names. The lazily built singleton holds the directory, and every
 * public method is synchronized on it, so reads, writes, size and clearing never interleave. A
 * failed read returns null, and a failed write is only printed.
 */
package com.prinedor.data.cache;

import com.prinedor.util.CommonUtils;
import com.prinedor.util.UIUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Response bodies cached by key, one file per key in the app's cache dir.
 */
public class CacheManager {
    private static final String DIR_NAME = "data_cache";

    private static CacheManager instance;

    private final File cacheDir;

    private CacheManager() {
        // The folder is not created here; put creates it on its first write.
        cacheDir = new File(UIUtils.getContext().getCacheDir(), DIR_NAME);
    }

    public static CacheManager getInstance() {
        if (instance == null) {
            synchronized (CacheManager.class) {
                if (instance == null) {
                    instance = new CacheManager();
                }
            }
        }
        return instance;
    }

    public synchronized void put(String key, String value) {
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        // Opening the stream truncates the file, so a second put of the same key replaces the
        // earlier value.
        try (OutputStream os = new FileOutputStream(fileFor(key))) {
            os.write(value.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * @return the cached value, or null when there is none
     */
    public synchronized String get(String key) {
        File file = fileFor(key);
        if (!file.isFile()) {
            return null;
        }
        byte[] bytes = new byte[(int) file.length()];
        try (InputStream is = new FileInputStream(file)) {
            int off = 0;
            int len;
            // Reads in a loop because one read may return fewer bytes than asked. If the stream
            // ends early, off marks how much was read and trims the string to it.
            while (off < bytes.length && (len = is.read(bytes, off, bytes.length - off)) != -1) {
                off += len;
            }
            return new String(bytes, 0, off, StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * @return the bytes held by the cache
     */
    public synchronized long size() {
        long size = 0;
        File[] files = cacheDir.listFiles();
        if (files != null) {
            for (File file : files) {
                size += file.length();
            }
        }
        return size;
    }

    /**
     * Only the files inside are removed, and the folder itself stays.
     */
    public synchronized void delete() {
        File[] files = cacheDir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    private File fileFor(String key) {
        return new File(cacheDir, CommonUtils.toMd5(key.getBytes(StandardCharsets.UTF_8)));
    }
}
