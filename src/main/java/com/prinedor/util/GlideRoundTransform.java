/*
 * Center-crops to the target size, then rounds the corners with a radius given in dp and converted
 * to pixels once in the constructor. equals, hashCode and the disk-cache key all include that
 * pixel radius. Different radii are cached apart, while equal radii share entries.
 */
package com.prinedor.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * 居中裁剪后圆角，radius单位为dp
 */
public class GlideRoundTransform extends BitmapTransformation {
    private static final String ID = "com.prinedor.util.GlideRoundTransform";
    private static final byte[] ID_BYTES = ID.getBytes(CHARSET);

    private final int radius;

    public GlideRoundTransform(Context context, int dp) {
        // Rounds to the nearest pixel. 4dp at density 2.75 is 11.0 + 0.5, giving 11; 5dp at
        // density 1.5 is 7.5 + 0.5, giving 8.
        radius = (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Cropping first fills outWidth by outHeight, so the corners are rounded on the final
        // bitmap's edges rather than the source's.
        Bitmap cropped = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        return TransformationUtils.roundedCorners(pool, cropped, radius);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideRoundTransform && ((GlideRoundTransform) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() * 31 + radius;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
        // The radius follows the ID bytes as four big-endian bytes. For example, radius 11 appends
        // 00 00 00 0B.
        messageDigest.update(ByteBuffer.allocate(4).putInt(radius).array());
    }
}
