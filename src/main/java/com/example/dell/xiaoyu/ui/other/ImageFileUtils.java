/*
 * Static helpers that write bitmaps to files as JPEG, read an image file's pixel size without
 * decoding its pixels, and copy a content URI's data to one fixed file in the app's private files
 * directory. The save methods print exceptions and return normally. saveUriToFile reports failure
 * by returning the text "null".
 */
package com.example.dell.xiaoyu.ui.other;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ImageFileUtils {

    public static void saveJpeg(Bitmap bm, File file) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // Compresses into memory first at quality 80, so the file is opened only after compression
        // is done.
        bm.compress(Bitmap.CompressFormat.JPEG, 80, stream);

        try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
            fileOutputStream.write(stream.toByteArray());
            fileOutputStream.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void saveScaledJpeg(Bitmap bm, File file) {
        int divisor = 8;
        // Each side is divided by 8 with integer division, so a 1000x750 bitmap gives 125x93. A
        // side under 8 pixels gives 0, and createBitmap throws IllegalArgumentException for a zero
        // width or height.
        Bitmap thumb = Bitmap.createBitmap(bm.getWidth() / divisor, bm.getHeight() / divisor, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(thumb);
        // A null source rect draws the whole bitmap, scaled down into the smaller destination
        // rect.
        canvas.drawBitmap(bm, null, new Rect(0, 0, bm.getWidth() / divisor, bm.getHeight() / divisor), null);

        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        thumb.compress(Bitmap.CompressFormat.JPEG, 100, stream); //压缩后的thumb

        try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
            fileOutputStream.write(stream.toByteArray());
            fileOutputStream.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 图片大小
    public static int[] getImageSize(String filename) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the bounds are decoded, so no pixel memory is allocated and the sizes are read from
        // options. If decoding fails, both sizes are -1.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filename, options);
        int height = options.outHeight;
        int width = options.outWidth;
        return new int[]{width, height};
    }

    //Bitmap 转成path
    public static void saveBitmapToPath(String filepath, Bitmap bm) {
        File file = new File(filepath);
        try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file))) {
            bm.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    //将uri 保存成file
    public static String saveUriToFile(Context context, Uri uriFile) {
        // Every call writes to the same file.png path, so each call overwrites the previous copy.
        final String filePath = context.getFilesDir() + "/file.png";
        File decodedFile = new File(filePath);
        try (InputStream inputStream = context.getContentResolver().openInputStream(uriFile)) {

            // Returns the literal text "null", not a null reference, so callers must compare
            // against that string.
            if (inputStream == null) return "null";

            try (OutputStream output = new FileOutputStream(decodedFile)) {
                copyStream(inputStream, output);
            }
            return filePath;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "null";
    }

    private static void copyStream(InputStream input, OutputStream output) {
        final int BUFFER_SIZE = 2048;
        byte[] buffer = new byte[BUFFER_SIZE];
        BufferedInputStream in = new BufferedInputStream(input, BUFFER_SIZE);
        BufferedOutputStream out = new BufferedOutputStream(output, BUFFER_SIZE);
        try {
            int count;
            while ((count = in.read(buffer, 0, BUFFER_SIZE)) != -1) {
                out.write(buffer, 0, count);
            }
            out.flush();
            out.close();
            in.close();
        } catch (IOException e) {
            // The IOException is rethrown unchecked, and the catch of Exception in saveUriToFile
            // catches it.
            throw new RuntimeException(e);
        }
    }

}
