/*
 * Shrinks image files above 512,000 bytes by decoding them at half width and height and writing
 * the result to a cache file, repeating the halving until the file is no larger than that. Smaller
 * files come back untouched, and a missing file yields null.
 */
package com.fentavik.imageupload;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.fentavik.utils.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片压缩类
 */

public class ImageCompressor {
    public static String TAG = ImageCompressor.class.getSimpleName();

    @SuppressWarnings("deprecation")
    public static File compressImage(File oldFile, String path, String fileName) throws IOException {
        if (oldFile.exists()) {
            //压缩图片尺寸并且保存
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Decodes the full pixels, not just the bounds; with inSampleSize 2 each decode halves
            // both sides, e.g. 4000x3000 becomes 2000x1500.
            options.inJustDecodeBounds = false;
            String oldPath = oldFile.getAbsolutePath();
            long length = oldFile.length();
            if (length > 512 * 1000) {
                options.inSampleSize = 2;
                Bitmap oldBitmap = BitmapFactory.decodeFile(oldPath, options);
                // The first pass is saved as PNG under path/fileName; saveBitmap recycles
                // oldBitmap, so it must not be used after this call.
                String newPath = saveBitmap(oldBitmap, path, fileName);
                File newFile = new File(newPath);
                if (newFile.exists()) {
                    length = newFile.length();
                }
                //如果质量压缩结束后图片尺寸还是过大，则继续进行质量压缩
                while (length > 512 * 1000) {
                    Bitmap newBitmap = BitmapFactory.decodeFile(newPath, options);
                    if (newFile != null && newFile.exists()) {
                        newFile.delete();
                    }
                    FileOutputStream fos = new FileOutputStream(newFile);
                    newBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    if (newFile.exists()) {
                        length = newFile.length();
                    }
                    if (newBitmap != null && (!newBitmap.isRecycled())) {
                        newBitmap.recycle();
                    }
                    if (fos != null) {
                        fos.flush();
                        fos.close();
                    }
                    // Re-read after close, since the length read above is taken before the stream
                    // is flushed.
                    length = newFile.length();
                    Logger.log("ZoomBitmap", "length = " + length);
                }
                return new File(newPath);
            }
        } else {
            oldFile = null;
        }
        return oldFile;
    }

    public static String saveBitmap(Bitmap bos, String path, String fileName) throws IOException {
        Logger.log(TAG, "saveImg  path = " + path);
        File file = null;
        if (!(new File(path)).exists()) {
            (new File(path)).mkdirs();
        }
        file = new File(path, fileName);
        file.createNewFile();
        //创建文件
        FileOutputStream fos = new FileOutputStream(file);
        bos.compress(Bitmap.CompressFormat.PNG, 100, fos);
        fos.flush();
        fos.close();
        bos.recycle();
        System.gc();
        return file.getPath();
    }

}
