/*
 * Static file helpers that resolve a Uri to a filesystem path, load a whole file into memory, and
 * create a directory when it is missing. The three methods are independent and keep no state.
 */
package com.example.dell.xiaoyu.ui.other;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class FileUtils {

    /**
     * 根据文件URI返回文件路径
     */
    public static String getFilePath(Context context, Uri fileUri) {
        String filePath = null;
        if (fileUri == null)
            return null;
        // A Uri without a scheme is treated like a file Uri, and its path is used directly.
        String scheme = fileUri.getScheme();
        if (scheme == null) {
            filePath = fileUri.getPath();
        } else if (ContentResolver.SCHEME_FILE.equalsIgnoreCase(scheme)) {
            filePath = fileUri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equalsIgnoreCase(scheme)) {
            // For content Uris the path comes from the MediaStore DATA column of the first row.
            // Any other scheme, an empty cursor or a missing column leaves the result null.
            Cursor cursor = context.getContentResolver().query(fileUri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        filePath = cursor.getString(index);
                    }
                }
                cursor.close();
            }
        }
        return filePath;
    }

    /**
     * 根据路径读取文件
     */
    public static byte[] readFileBytes(String path) throws IOException {
        File file = new File(path);
        if (!file.exists()) {
            throw new FileNotFoundException(path);
        }

        // Sizing the output buffer to the file length up front avoids regrowth while the file is
        // copied in 1 KB chunks.
        ByteArrayOutputStream bos = new ByteArrayOutputStream((int) file.length());
        BufferedInputStream in = null;
        try {
            in = new BufferedInputStream(new FileInputStream(file));
            int buf_size = 1024;
            byte[] buffer = new byte[buf_size];
            int len;
            // read returns -1 only at end of stream; each shorter read writes just the bytes it
            // got.
            while (-1 != (len = in.read(buffer, 0, buf_size))) {
                bos.write(buffer, 0, len);
            }
            return bos.toByteArray();
        } finally {
            // A failure while closing the input is printed and swallowed, so it cannot replace the
            // returned bytes or an earlier exception; closing a ByteArrayOutputStream has no
            // effect.
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            bos.close();
        }
    }

    /**
     * 判断文件夹是否存在，不存在就创建一个
     */
    public static String ensureDirectory(String dir) {
        // null or empty input returns an empty string without touching the filesystem; otherwise
        // the same string is returned once mkdirs has been attempted.
        if (TextUtils.isEmpty(dir)) {
            return "";
        }
        File file = new File(dir);
        if (!file.exists()) {
            file.mkdirs();
        }
        return dir;
    }
}
