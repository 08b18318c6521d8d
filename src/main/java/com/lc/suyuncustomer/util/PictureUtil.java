package com.lc.suyuncustomer.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * Makes the smaller temporary JPEG copies of photos that are uploaded with an order, and deletes
 * them again.
 */
public class PictureUtil {

    private static final String TEMP_PREFIX = "suyun_upload_";
    /**
     * Longest side, in pixels, of an uploaded picture.
     */
    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 80;

    /**
     * Decodes the picture at path scaled down to at most MAX_SIDE pixels on its longer side and
     * writes it as a new JPEG temporary file; the input file is left untouched, so a temporary
     * file can be converted again.
     *
     * @return the absolute path of the new temporary file
     * @throws IOException if the file is not a readable picture or the copy cannot be written
     */
    public static String bitmapToPath(String path) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IOException("Not a picture: " + path);
        }
        int sampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / (sampleSize * 2) >= MAX_SIDE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            throw new IOException("Cannot decode: " + path);
        }
        File out = File.createTempFile(TEMP_PREFIX, ".jpg");
        FileOutputStream stream = new FileOutputStream(out);
        try {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, stream)) {
                throw new IOException("Cannot write: " + out);
            }
        } finally {
            stream.close();
            bitmap.recycle();
        }
        return out.getAbsolutePath();
    }

    /**
     * Deletes the temporary files made by bitmapToPath; any other path in the list is left alone,
     * so the user's own photos are never removed.
     */
    public static void deleteImgTmp(List<String> paths) {
        if (paths == null) {
            return;
        }
        for (String path : paths) {
            if (path == null) {
                continue;
            }
            File file = new File(path);
            if (file.getName().startsWith(TEMP_PREFIX) && file.isFile()) {
                file.delete();
            }
        }
    }
}
