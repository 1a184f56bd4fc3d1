/*
 * Crops a bitmap to a circle with its diameter equal to the shorter side, centred on the source.
 */
package com.evrovan.preciousmetal.util;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

/**
 * 圆形图片工具类
 */
public class CircleBitmapUtils {

    /** 以短边为直径，从图片中心裁出圆形 */
    public static Bitmap toCircleBitmap(Bitmap source) {
        // A null source gives a null result.
        if (source == null) {
            return null;
        }
        int size = Math.min(source.getWidth(), source.getHeight());
        Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Matrix matrix = new Matrix();
        // For a 200x100 source, size is 100 and the shader shifts by (-50, 0). The middle 100x100
        // square lands on the output, and the circle of radius 50 at (50, 50) cuts the round shape
        // from it.
        matrix.setTranslate(-(source.getWidth() - size) / 2f, -(source.getHeight() - size) / 2f);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
        float r = size / 2f;
        new Canvas(result).drawCircle(r, r, r, paint);
        return result;
    }
}
