/*
 * Reads and deletes byte values stored as files in a cache directory, one file per key named by
 * the key's hash code. Each value may carry a text header that gives it an expiry. Instances are
 * shared per directory and process id through a static map. The constructor creates the directory
 * and a CacheStore, which scans existing files on a background thread and stamps a file's modified
 * time on every access. get reads the whole file and deletes it when its saved time plus lifetime
 * has passed.
 */
package com.example.dell.xiaoyu.ui.other;

import android.content.Context;
import android.os.Process;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public class GesturePasswordStore {
    /**
     * Keys are the absolute directory path plus _pid, so each process gets its own instance for
     * the same folder.
     */
    private static Map<String, GesturePasswordStore> mInstanceMap = new HashMap<>();
    private CacheStore mCache;

    public static GesturePasswordStore getInstance(Context ctx) {
        return getInstance(ctx, "ACache");
    }

    public boolean remove(String key) {
        return mCache.remove(key);
    }

    public static GesturePasswordStore getInstance(Context ctx, String cacheName) {
        File f = new File(ctx.getCacheDir(), cacheName);
        // Default limits of 50,000,000 bytes and Integer.MAX_VALUE files are passed down.
        return getInstance(f, 1000 * 1000 * 50, Integer.MAX_VALUE);
    }

    public static GesturePasswordStore getInstance(File cacheDir, long max_zise, int max_count) {
        GesturePasswordStore manager = mInstanceMap.get(cacheDir.getAbsoluteFile() + getProcessSuffix());
        if (manager == null) {
            manager = new GesturePasswordStore(cacheDir, max_zise, max_count);
            mInstanceMap.put(cacheDir.getAbsolutePath() + getProcessSuffix(), manager);
        }
        return manager;
    }

    private static String getProcessSuffix(){
        return "_" + Process.myPid();
    }

    private GesturePasswordStore(File cacheDir, long max_size, int max_count) {
        // mkdirs is tried only when the folder is missing; if it fails, getInstance throws an
        // unchecked exception.
        if (!cacheDir.exists() && !cacheDir.mkdirs()) {
            throw new RuntimeException("can't make dirs in " + cacheDir.getAbsolutePath());
        }
        mCache = new CacheStore(cacheDir, max_size, max_count);
    }

    public byte[] get(String key) {
        RandomAccessFile raf = null;
        try {
            // touch refreshes the modified time and access record even when the file does not yet
            // exist.
            File file = mCache.touch(key);
            if (!file.exists()){
                return null;
            }
            raf = new RandomAccessFile(file, "r");
            byte[] byteArray = new byte[(int) raf.length()];
            raf.read(byteArray);
            if (!CacheValueCodec.isExpired(byteArray)) {
                return CacheValueCodec.extractPayload(byteArray);
            } else {
                remove(key);
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (raf != null) {
                try {
                    raf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Parses the optional header: a 13-character save time in milliseconds, a dash, a lifetime in
     * seconds, then a space before the payload.
     */
    private static class CacheValueCodec {

        private static byte[] extractPayload(byte[] byteArray) {
            return hasHeader(byteArray) ? copyRange(byteArray,indexOfByte(byteArray,' ') + 1,byteArray.length) : byteArray;
        }

        private static String[] splitHeader(byte[] byteArray) {
            if (!hasHeader(byteArray)){
                return null;
            }

            // Example: 0000000001000-60 abc splits into save time 0000000001000 and lifetime 60,
            // with payload abc.
            String date = new String(copyRange(byteArray,0,13));
            String duration = new String(copyRange(byteArray,14, indexOfByte(byteArray, ' ')));
            return new String[]{date,duration};
        }

        private static boolean hasHeader(byte[] data){
            // Needs more than 15 bytes, a dash at index 13 and a first space after index 14; any
            // other data is returned whole as payload and never expires.
            return data != null
                    && data.length > 15
                    && data[13] == '-'
                    && indexOfByte(data, ' ') > 14;
        }

        /* 判断缓存数据是否过期 */
        private static boolean isExpired(byte[] body) {
            String[] head = splitHeader(body);
            if (head != null && head.length == 2) {
                String saveTimeStr = head[0];
                while (saveTimeStr.startsWith("0")) {
                    saveTimeStr = saveTimeStr.substring(1, saveTimeStr.length());
                }
                long saveTime = Long.valueOf(saveTimeStr);
                long deleteAfter = Long.valueOf(head[1]);
                // Lifetime is in seconds, hence the factor 1000: saved at 1000 ms with lifetime
                // 60, the value expires after 61000 ms.
                if (System.currentTimeMillis() > saveTime + deleteAfter * 1000) {
                    return true;
                }
            }
            return false;
        }

        private static int indexOfByte(byte[] data, char token){
            for (int i = 0; i < data.length; i++) {
                if (data[i] == token) {
                    return i;
                }
            }
            return -1;
        }
        private static byte[] copyRange(byte[] original, int from, int to) {
            // Works like Arrays.copyOfRange: an end beyond the array leaves the extra tail as zero
            // bytes.
            int newLength = to - from;
            if (newLength < 0)
                throw new IllegalArgumentException(from + " > " + to);
            byte[] copy = new byte[newLength];
            System.arraycopy(original, from, copy, 0,
                    Math.min(original.length - from, newLength));
            return copy;
        }
    }

    public class CacheStore{
        /**
         * Records the last time each file was touched or found by the scan; it is synchronized
         * because the scan thread and callers write to it concurrently.
         */
        private final Map<File, Long> fileTimes = Collections.synchronizedMap(new HashMap<File, Long>());
        private final AtomicLong totalSize;
        private final AtomicInteger fileCount;
        protected File cacheDir;

        private CacheStore(File cacheDir, long maxSize, int maxFileNum) {
            this.cacheDir = cacheDir;
            totalSize = new AtomicLong();
            fileCount = new AtomicInteger();
            scanExistingFiles();
        }

        private boolean remove(String key) {
            // Deleting also goes through touch, so the access map keeps an entry for the removed
            // file.
            return touch(key).delete();
        }

        private File fileFor(String key) {
            // Keys with equal hashCode map to the same file.
            return new File(cacheDir, key.hashCode() + "");
        }

        private void scanExistingFiles() {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    File[] files = cacheDir.listFiles();
                    if (files != null) {
                        // These locals shadow the fields and are published to the atomics only
                        // after the loop, so readers see zero until the scan ends.
                        int totalSize = 0;
                        int fileCount = 0;
                        for (File file : files) {
                            totalSize += fileSize(file);
                            ++fileCount;
                            fileTimes.put(file, file.lastModified());
                        }
                        CacheStore.this.totalSize.set(totalSize);
                        CacheStore.this.fileCount.set(fileCount);
                    }
                }
            }).start();
        }

        private File touch(String key) {
            File file = fileFor(key);

            Long now = System.currentTimeMillis();
            file.setLastModified(now);
            fileTimes.put(file, now);

            return file;
        }

        private long fileSize(File file) {
            return file.length();
        }
    }
}
