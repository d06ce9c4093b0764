/*
 * Two image-shrinking helpers. calculateInSampleSize picks a power-of-two decode factor from the
 * image dimensions, and scaleBitmap resizes a decoded Bitmap so its shorter side equals a target.
 */
package com.belletix.mp3songsdownloader.util;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;

public class BitmapUtils {
    /**
     * 通过给定的高宽和采样尺寸计算{@link android.graphics.BitmapFactory.Options#inSampleSize}
     * @param h 图像高度
     * @param w 图像宽度
     * @param sampleSize 希望的采样尺寸
     * @return 推荐的 {@link android.graphics.BitmapFactory.Options#inSampleSize}
     *
     */
    public static int calculateInSampleSize(int h, int w, int sampleSize) {
        // The long side is divided by the short side with integer division, then multiplied by
        // sampleSize: h=3000, w=1000, sampleSize=100 gives 3*100=300. A zero w or h throws
        // ArithmeticException.
        int reqSize = w < h ? h / w * sampleSize : w / h * sampleSize;
        int inSampleSize = 1;
        if (h > reqSize || w > reqSize) {
            final int halfHeight = h / 2;
            final int halfWidth = w / 2;
            // Doubles while both halves still exceed reqSize. For 3000x1000 and reqSize 300: step
            // 1 has 1500>300 and 500>300, so it becomes 2; then 250>300 fails, so 2 is returned.
            while ((halfHeight / inSampleSize) > reqSize && (halfWidth / inSampleSize) > reqSize) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * 将Bitmap的较短边缩放到给定尺寸, 此方法将保持宽高比
     * @param input 输入的Bitmap
     * @param maxSize 较短边的目标尺寸, 较短边不大于此尺寸时返回原Bitmap
     * @return 缩放后的Bitmap
     */
    public static Bitmap scaleBitmap(@NonNull Bitmap input, int maxSize) {
        int width = input.getWidth();
        int height = input.getHeight();
        // A portrait 400x800 with maxSize 200 gives height round(800/400*200)=400 and width 200;
        // square images take the else branch.
        if (width < height) {
            if (maxSize >= width)
                return input;
            height = Math.round((float) height / width * maxSize);
            width = maxSize;
        } else {
            if (maxSize >= height)
                return input;
            width = Math.round((float) width / height * maxSize);
            height = maxSize;
        }
        return Bitmap.createScaledBitmap(input, width, height, false);
    }
}
