/*
 * Converts bitmaps to and from JPEG and Base64, shrinks them to a size limit, renders views and
 * writes JPEG files. Every path uses JPEG at quality 100, so the sizes scaleBitmap measures match
 * what bitmapToBase64 and saveBitmap produce.
 */
package com.brisatro.jbt.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Environment;
import android.util.Base64;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {

    private static byte[] toJpeg(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return out.toByteArray();
    }

    public static String bitmapToBase64(Bitmap bitmap) {
        // NO_WRAP keeps the result on one line, with no newline every 76 characters.
        return Base64.encodeToString(toJpeg(bitmap), Base64.NO_WRAP);
    }

    /**
     * 按比例缩小图片，直到压缩后不超过maxKb千字节
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, double maxKb) {
        double kb = toJpeg(bitmap).length / 1024.0;
        while (kb > maxKb && bitmap.getWidth() > 1 && bitmap.getHeight() > 1) {
            // File size roughly follows pixel count, which falls with the square of the scale, so
            // the square root is used. For example, 400 KB against a 100 KB limit gives a scale of
            // 0.5. The 0.9 cap makes each round shrink by at least 10%: 110 KB against 100 KB
            // would otherwise give 0.95.
            double scale = Math.min(0.9, Math.sqrt(maxKb / kb));
            // Each side is floored at 1, so a limit of 0 collapses the image to a 1×1 bitmap and
            // the loop stops there.
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)),
                    Math.max(1, (int) (bitmap.getHeight() * scale)), true);
            kb = toJpeg(bitmap).length / 1024.0;
        }
        return bitmap;
    }

    public static Bitmap base64ToBitmap(String base64) {
        byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * 将界面绘制成同样大小的图片
     */
    public static Bitmap viewToBitmap(View view) {
        // The view must already be laid out, because createBitmap rejects a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * 保存图片到相册目录，失败时返回null
     */
    public static File saveBitmap(Context context, Bitmap bitmap) {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), context.getPackageName());
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        try {
            if (!dir.exists() && !dir.mkdirs()) {
                return null;
            }
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
