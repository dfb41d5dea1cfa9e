/*
 * Gaussian-blurs a bitmap with RenderScript's intrinsic blur, reached through one lazily created
 * shared instance. The source is first scaled to the requested output size, blurred into a copy of
 * that scaled image, and all RenderScript objects are destroyed before the result is returned.
 */
package com.prinedor.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

/**
 * 高斯模糊处理
 */
public class BlurBitmapUtils {
    /**
     * 获取单例
     */
    public static BlurBitmapUtils instance(){
        if(sInstance == null){
            synchronized (BlurBitmapUtils.class){
                if(sInstance == null){
                    sInstance = new BlurBitmapUtils();
                }
            }
        }
        return sInstance;
    }
    private static BlurBitmapUtils sInstance = null;
    private BlurBitmapUtils(){}

    /**
     * 高斯模糊图片
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public Bitmap blurBitmap(Context context, Bitmap source, float radius, int outWidth, int outHeight) {
        //先进行图片的缩放，
        Bitmap inputBitmap = Bitmap.createScaledBitmap(source, outWidth, outHeight, false);
        //创建一个和缩放后图片一样大小的图片
        Bitmap outputBitmap = Bitmap.createBitmap(inputBitmap);
        //创建RenderScript
        RenderScript rs = RenderScript.create(context);
        //设置的高斯模糊具体方法
        ScriptIntrinsicBlur intrinsicBlur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        // Both allocations are built from bitmaps of the scaled size, so the blurred result keeps
        // the requested output dimensions.
        Allocation tmpIn = Allocation.createFromBitmap(rs, inputBitmap);
        Allocation tmpOut = Allocation.createFromBitmap(rs, outputBitmap);

        // On older versions the radius argument is ignored and the script keeps its own default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){//API 17以上的可以指定模糊度
            intrinsicBlur.setRadius(radius);
        }
        //设置BitMap到具体的方法中
        intrinsicBlur.setInput(tmpIn);
        //执行模糊方法
        intrinsicBlur.forEach(tmpOut);
        // The blurred pixels reach outputBitmap only through this copy, so it must come before the
        // allocations are destroyed.
        tmpOut.copyTo(outputBitmap);
        tmpIn.destroy();
        tmpOut.destroy();
        intrinsicBlur.destroy();
        rs.destroy();
        return outputBitmap;
    }

}
